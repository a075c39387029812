/*
 * An immutable post list result: a success flag, the poster's loadmore flag, a name string and the
 * ForumItemBean list. Every field is set once in the constructor, and the list is held by
 * reference, not copied, so subscribers see the poster's own list object.
 */
package events;

import base.BaseResult;
import bean.ForumItemBean;

import java.util.List;

/**
 * 帖子列表（帖子详情时只有一条） 返回结果
 */
public class UniversePostListEvent extends BaseResult {

    private final boolean isSuccess;
    private final boolean loadmore;
    private final String nameStr;
    private final List<ForumItemBean> listBeans;

    public UniversePostListEvent(boolean isSuccess, boolean loadmore, String nameStr, List<ForumItemBean> listBeans) {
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

    public List<ForumItemBean> getListBeans() {
        return listBeans;
    }
}
