/*
 * An immutable user detail result: a success flag and a LoginUserBean, held in a field named
 * unicerseUserBean and read through getUnicerseUserBean. The bean is stored as passed.
 */
package events;

import base.BaseResult;
import com.ellara.light.loginpage.bean.LoginUserBean;

/**
 * 用户详情 返回结果
 */
public class UserDetailEvent extends BaseResult {

    private final boolean isSuccess;
    private final LoginUserBean unicerseUserBean;

    public UserDetailEvent(boolean isSuccess, LoginUserBean unicerseUserBean) {
        this.isSuccess = isSuccess;
        this.unicerseUserBean = unicerseUserBean;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public LoginUserBean getUnicerseUserBean() {
        return unicerseUserBean;
    }
}
