/*
 * An immutable result of submitting a complaint, holding only a success flag.
 */
package events;

import base.BaseResult;

/**
 * 投诉 返回结果
 */
public class PostMessageTsEvent extends BaseResult {

    private final boolean isSuccess;

    public PostMessageTsEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public boolean isSuccess() {
        return isSuccess;
    }
}
