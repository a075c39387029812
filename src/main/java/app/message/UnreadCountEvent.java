/*
 * Immutable result for the unread-message count request, bundling a success flag, a message and an
 * UnreadCountBean that are fixed at construction.
 */
package app.message;

import base.BaseResult;
import com.ellara.light.loginpage.bean.UnreadCountBean;

/**
 * 获取未读消息数目结果
 */

public class UnreadCountEvent extends BaseResult {

    private final boolean isSuccess;
    private final String message;
    /**
     * Holds the UnreadCountBean, which callers read back through getLoginUserBean().
     */
    private final UnreadCountBean loginUserBean;

    public UnreadCountEvent(boolean isSuccess, String message, UnreadCountBean loginUserBean) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.loginUserBean = loginUserBean;
    }

    public static UnreadCountEvent pullSuccess(boolean isSuccess, String message, UnreadCountBean unreadCountBean) {
        return new UnreadCountEvent(isSuccess, message,unreadCountBean);
    }

    /**
     * Failure shorthand with a null bean, so getLoginUserBean() must be null-checked whenever
     * isSuccess() is false.
     */
    public static UnreadCountEvent pullFale(String message) {
        return new UnreadCountEvent(false, message,null);
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public UnreadCountBean getLoginUserBean() {
        return loginUserBean;
    }
}
