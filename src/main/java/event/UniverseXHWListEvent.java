/*
 * An immutable result for the XHW history list: a success flag, the poster's loadmore flag, a name
 * string and the UniverseXHWHistoryBean list. Every field is set once in the constructor, and the
 * list is held by reference, not copied.
 */
package event;

import base.BaseResult;
import bean.UniverseXHWHistoryBean;
import java.util.List;

/**
 * 小黑屋列表 返回结果
 */
public class UniverseXHWListEvent extends BaseResult {

    private final boolean isSuccess;
    private final boolean loadmore;
    private final String nameStr;
    private final List<UniverseXHWHistoryBean> listBeans;

    public UniverseXHWListEvent(boolean isSuccess, boolean loadmore, String nameStr, List<UniverseXHWHistoryBean> listBeans) {
        this.isSuccess = isSuccess;
        this.loadmore = loadmore;
        this.nameStr = nameStr;
        this.listBeans = listBeans;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public boolean isLoadmore() {
        return loadmore;
    }

    public String getNameStr() {
        return nameStr;
    }

    public List<UniverseXHWHistoryBean> getListBeans() {
        return listBeans;
    }
}
