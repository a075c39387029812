/*
 * Result carrying only whether clearing the book rack succeeded, with the flag fixed at
 * construction.
 */
package userevent;

import base.BaseResult;

/**
 * 清空书架
 */
public class ClearBookRackEvent extends BaseResult {

    private final boolean isSuccess;

    public ClearBookRackEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public boolean isSuccess() {
        return isSuccess;
    }
}
