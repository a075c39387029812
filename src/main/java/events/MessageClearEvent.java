/*
 * An immutable result of clearing a chat history, carrying a success flag and a name string passed
 * straight through from the poster.
 */
package events;

import base.BaseResult;

/**
 * 清空聊天记录 返回结果
 */
public class MessageClearEvent extends BaseResult {

    private final boolean isSuccess;
    private final String nameStr;

    public MessageClearEvent(boolean isSuccess, String nameStr) {
        this.isSuccess = isSuccess;
        this.nameStr = nameStr;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getNameStr() {
        return nameStr;
    }
}
