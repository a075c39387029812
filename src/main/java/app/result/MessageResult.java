/*
 * Holds a success flag and a message, both set only at construction because neither has a setter.
 * pullFale fixes the flag at false, while pullSuccess uses whatever flag it is given.
 */
package app.result;

import base.BaseResult;

public class MessageResult extends BaseResult {

    private boolean isSuccess;
    private String message;

    public MessageResult(boolean isSuccess, String message) {
        this.isSuccess = isSuccess;
        this.message = message;
    }
    public static MessageResult pullSuccess(boolean isSuccess, String message) {
        return new MessageResult(isSuccess,message);
    }

    public static MessageResult pullFale(String message) {
        return new MessageResult(false,message);
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

}
