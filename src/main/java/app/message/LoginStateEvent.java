/*
 * Immutable event that records only whether a login state change succeeded. It keeps no message or
 * user data.
 */
package app.message;

import base.BaseResult;
import com.ellara.light.loginpage.bean.LoginUserBean;

/**
 * 登录状态变化 (退出登录) 结果
 */
public class LoginStateEvent extends BaseResult {

    private final boolean isSuccess;

    public LoginStateEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public static LoginStateEvent pullSuccess(boolean isSuccess, String message, LoginUserBean data) {
        return new LoginStateEvent(isSuccess);
    }

    public boolean isSuccess() {
        return isSuccess;
    }
}
