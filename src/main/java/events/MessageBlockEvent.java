/*
 * An immutable result of blocking messages, carrying a success flag and an int type that the
 * poster sets and subscribers read back.
 */
package events;

import base.BaseResult;

/**
 * 屏蔽消息 返回结果
 */
public class MessageBlockEvent extends BaseResult {

    private final boolean isSuccess;
    private final int type;

    public MessageBlockEvent(boolean isSuccess, int type) {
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
