/*
 * Minimal result that reports only whether a request succeeded; pullFale always yields false, and
 * pullSuccess yields whatever flag it is given.
 */
package app.message;

import base.BaseResult;

/**
 * 请求结果
 */

public class PullEvents extends BaseResult {

    private final boolean isSuccess;

    public PullEvents(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public static PullEvents pullSuccess(boolean isSuccess) {
        return new PullEvents(isSuccess);
    }

    public static PullEvents pullFale(String message) {
        return new PullEvents(false);
    }

    public boolean isSuccess() {
        return isSuccess;
    }

}
