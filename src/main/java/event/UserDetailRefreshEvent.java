/*
 * An immutable user detail refresh signal carrying one success flag, set at construction.
 */
package event;

import base.BaseResult;

/**
 * 刷新用户详情
 */
public class UserDetailRefreshEvent extends BaseResult {

    private final boolean isSuccess;

    public UserDetailRefreshEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public boolean isSuccess() {
        return isSuccess;
    }
}
