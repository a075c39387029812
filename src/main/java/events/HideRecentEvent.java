/*
 * An immutable result of hiding posts, holding a success flag and a status string passed through
 * from the poster unchanged.
 */
package events;

import base.BaseResult;

/**
 * 隐藏动态 返回结果
 */
public class HideRecentEvent extends BaseResult {

    private final boolean isSuccess;
    private final String status;

    public HideRecentEvent(boolean isSuccess, String status) {
        this.isSuccess = isSuccess;
        this.status = status;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getStatus() {
        return status;
    }
}
