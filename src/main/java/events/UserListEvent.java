/*
 * An immutable follower or following list result: a success flag, the poster's loadmore flag, a
 * name string and the LoginUserBean list. It has the same shape as UniversePostListEvent with
 * another bean type, and its list is held by reference.
 */
package events;

import base.BaseResult;
import com.ellara.light.loginpage.bean.LoginUserBean;

import java.util.List;

/**
 * 粉丝、关注列表 返回结果
 */
public class UserListEvent extends BaseResult {

    private final boolean isSuccess;
    private final boolean loadmore;
    private final String nameStr;
    private final List<LoginUserBean> listBeans;

    public UserListEvent(boolean isSuccess, boolean loadmore, String nameStr, List<LoginUserBean> listBeans) {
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

    public List<LoginUserBean> getListBeans() {
        return listBeans;
    }
}
