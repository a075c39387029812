/*
 * An immutable share result holding only whether the share succeeded, as set by the poster.
 */
package event;

import base.BaseResult;

/**
 * 分享 返回结果
 */
public class ShareResultEvent extends BaseResult {

    private final boolean isSuccess;

    public ShareResultEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public boolean isSuccess() {
        return isSuccess;
    }
}
