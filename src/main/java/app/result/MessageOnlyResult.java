/*
 * Carries just a success flag and a message. pullSuccess passes the flag through as given, so it
 * can also report failure, while pullFale always sets the flag to false. Neither field has a
 * setter, so both values are fixed once the object is built.
 */
package app.result;

import base.BaseResult;

public class MessageOnlyResult extends BaseResult {

    private boolean isSuccess;
    private String message;

    public MessageOnlyResult(boolean isSuccess, String message) {
        this.isSuccess = isSuccess;
        this.message = message;
    }
    public static MessageOnlyResult pullSuccess(boolean isSuccess,String message) {
        return new MessageOnlyResult(isSuccess, message);
    }

    public static MessageOnlyResult pullFale(String message) {
        return new MessageOnlyResult(false,message);
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

}
