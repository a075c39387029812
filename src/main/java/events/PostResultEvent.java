/*
 * An immutable result of publishing a post, holding only a success flag set at construction.
 */
package events;

import base.BaseResult;

/**
 * 发帖 返回结果
 */
public class PostResultEvent extends BaseResult {

    private final boolean isSuccess;

    public PostResultEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public boolean isSuccess() {
        return isSuccess;
    }
}
