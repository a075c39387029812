/*
 * Thin subclass that adds static factories, while its state is held by UserInfoEditEvent.
 */
package app.message;

import com.ellara.light.loginpage.bean.LoginUserBean;

import loginevents.UserInfoEditEvent;

/**
 * 修改用户信息 返回结果; subscribers of UserInfoEditEvent receive it as well.
 */
public class UserInfoEvent extends UserInfoEditEvent {

    public UserInfoEvent(boolean isSuccess, String message, LoginUserBean loginUserBean) {
        super(isSuccess, message, loginUserBean);
    }

    public static UserInfoEvent pullSuccess(boolean isSuccess, String message, LoginUserBean data) {
        return new UserInfoEvent(isSuccess, message, data);
    }

    /**
     * The failure form passes a null user bean, so a reader must check success before using the
     * bean.
     */
    public static UserInfoEvent pullFale(String message) {
        return new UserInfoEvent(false, message, null);
    }
}
