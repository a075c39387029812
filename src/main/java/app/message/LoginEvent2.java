/*
 * Thin subclass that adds static factories, while all state lives in LoginEvent.
 */
package app.message;

import com.ellara.light.loginpage.bean.LoginUserBean;

import loginevent.LoginEvent;

/**
 * 登录 返回结果; subscribers of LoginEvent receive it as well.
 */
public class LoginEvent2 extends LoginEvent {

    public LoginEvent2(boolean isSuccess, String message, LoginUserBean loginUserBean) {
        super(isSuccess, message, loginUserBean);
    }

    public static LoginEvent2 pullSuccess(boolean isSuccess, String message, LoginUserBean data) {
        return new LoginEvent2(isSuccess, message, data);
    }

    /**
     * The failure form carries a null user bean, so subscribers must check success before reading
     * the bean.
     */
    public static LoginEvent2 pullFale(String message) {
        return new LoginEvent2(false, message, null);
    }
}
