/*
 * An immutable share callback signal carrying one status flag, set at construction.
 */
package event;

import base.BaseResult;

/**
 * 分享回调
 */
public class ShareBackEvent extends BaseResult {

    private final boolean status;

    public ShareBackEvent(boolean status) {
        this.status = status;
    }

    public boolean isStatus() {
        return status;
    }
}
