/*
 * Immutable result of editing the user's information: a success flag, a message and the updated
 * user bean, all set once in the constructor and read only through the getters below.
 */
package loginevents;

import base.BaseResult;
import com.ellara.light.loginpage.bean.LoginUserBean;

/**
 * 修改用户信息 返回结果
 */
public class UserInfoEditEvent extends BaseResult {

    private final boolean isSuccess;
    private final String message;
    private final LoginUserBean loginUserBean;

    /**
     * The values are stored as passed, with no checks, so a failed edit may still carry a bean or
     * a null message.
     */
    public UserInfoEditEvent(boolean isSuccess, String message, LoginUserBean loginUserBean) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.loginUserBean = loginUserBean;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public LoginUserBean getLoginUserBean() {
        return loginUserBean;
    }
}
