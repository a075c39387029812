/*
 * An immutable medal list result: a success flag, a name string and the MedalItem list, all set
 * once in the constructor. The list is kept by reference, so subscribers see the same object the
 * poster built.
 */
package events;

import base.BaseResult;
import com.ellara.light.mainpage.bean.MedalItem;

import java.util.List;

/**
 * 勋章列表 返回结果
 */
public class MedalListEvent extends BaseResult {

    private final boolean isSuccess;
    private final String nameStr;
    private final List<MedalItem> listBeans;

    public MedalListEvent(boolean isSuccess, String nameStr, List<MedalItem> listBeans) {
        this.isSuccess = isSuccess;
        this.nameStr = nameStr;
        this.listBeans = listBeans;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getNameStr() {
        return nameStr;
    }

    public List<MedalItem> getListBeans() {
        return listBeans;
    }
}
