/*
 * Immutable result about the signed-in user, holding a success flag and the user bean; both are
 * set once by the constructor and exposed through getters only.
 */
package loginevent;

import base.BaseResult;
import com.ellara.light.loginpage.bean.LoginUserBean;

/**
 * 登录用户 返回结果
 */
public class LoginResultEvent extends BaseResult {

    private final boolean isSuccess;
    private final LoginUserBean loginUserBean;

    public LoginResultEvent(boolean isSuccess, LoginUserBean loginUserBean) {
        this.isSuccess = isSuccess;
        this.loginUserBean = loginUserBean;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public LoginUserBean getLoginUserBean() {
        return loginUserBean;
    }
}
