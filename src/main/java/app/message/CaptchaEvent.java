/*
 * Immutable result of a captcha request holding a success flag and a message, both fixed at
 * construction.
 */
package app.message;

import base.BaseResult;

/**
 * 获取验证码 返回结果
 */
public class CaptchaEvent extends BaseResult {

    private final boolean isSuccess;
    private final String message;

    public CaptchaEvent(boolean isSuccess, String message) {
        this.isSuccess = isSuccess;
        this.message = message;
    }

    public static CaptchaEvent pullSuccess(boolean isSuccess, String message, String captcha) {
        return new CaptchaEvent(isSuccess, message);
    }

    /**
     * Builds the failure form, with the success flag false and the given message.
     */
    public static CaptchaEvent pullFale(String message) {
        return new CaptchaEvent(false, message);
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }
}
