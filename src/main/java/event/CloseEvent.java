/*
 * An immutable signal for a screen to close; pullSuccess ignores its name argument and always
 * builds a successful event.
 */
package event;

import base.BaseResult;

/**
 * 关闭页面
 */
public class CloseEvent extends BaseResult {

    private final boolean isSuccess;

    public CloseEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public static CloseEvent pullSuccess(String name) {
        return new CloseEvent(true);
    }

    public boolean isSuccess() {
        return isSuccess;
    }
}
