/*
 * Result carrying only whether refreshing the book rack succeeded, with the flag fixed at
 * construction.
 */
package userevent;

import base.BaseResult;

/**
 * 刷新书架
 */
public class RefreshViewEvent extends BaseResult {

    private final boolean isSuccess;

    public RefreshViewEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public boolean isSuccess() {
        return isSuccess;
    }
}
