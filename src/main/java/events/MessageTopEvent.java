/*
 * An immutable result of pinning a message, carrying a success flag and the int type set by the
 * poster.
 */
package events;

import base.BaseResult;

/**
 * 消息置顶 返回结果
 */
public class MessageTopEvent extends BaseResult {

    private final boolean isSuccess;
    private final int type;

    public MessageTopEvent(boolean isSuccess, int type) {
        this.isSuccess = isSuccess;
        this.type = type;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public int getType() {
        return type;
    }
}
