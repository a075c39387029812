/*
 * An immutable share success notice holding one boolean flag, fixed in the constructor.
 */
package event;

import base.BaseResult;

/**
 * 分享成功
 */
public class ShareSuccessEvent extends BaseResult {

    private final boolean isSuccess;

    public ShareSuccessEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public boolean isSuccess() {
        return isSuccess;
    }
}
