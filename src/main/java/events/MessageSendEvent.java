/*
 * An immutable result of sending a private message, holding only a success flag.
 */
package events;

import base.BaseResult;

/**
 * 发私信 返回结果
 */
public class MessageSendEvent extends BaseResult {

    private final boolean isSuccess;

    public MessageSendEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public boolean isSuccess() {
        return isSuccess;
    }
}
