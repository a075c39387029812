/*
 * An immutable operation result; pullSuccess keeps only its isSuccess argument and discards the
 * code and the name string.
 */
package event;

import base.BaseResult;

/**
 * 操作结果
 */
public class ResultEvent extends BaseResult {

    private final boolean isSuccess;

    public ResultEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public static ResultEvent pullSuccess(int code, boolean isSuccess, String nameStr) {
        return new ResultEvent(isSuccess);
    }

    public boolean isSuccess() {
        return isSuccess;
    }
}
