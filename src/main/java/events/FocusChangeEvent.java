/*
 * An immutable follow result with a success flag and the is_both_focus flag, whose getter is named
 * isIs_both_focus.
 */
package events;

import base.BaseResult;

/**
 * 关注 返回结果
 */
public class FocusChangeEvent extends BaseResult {

    private final boolean isSuccess;
    private final boolean is_both_focus;

    public FocusChangeEvent(boolean isSuccess, boolean is_both_focus) {
        this.isSuccess = isSuccess;
        this.is_both_focus = is_both_focus;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public boolean isIs_both_focus() {
        return is_both_focus;
    }
}
