/*
 * An immutable password check result: isSuccess for the request, plus the passwork flag read
 * through isPasswork, both set by the poster.
 */
package events;

import base.BaseResult;

/**
 * 密码校验 返回结果
 */
public class PasswordCheckEvent extends BaseResult {

    private final boolean isSuccess;
    private final boolean passwork;

    public PasswordCheckEvent(boolean isSuccess, boolean passwork) {
        this.isSuccess = isSuccess;
        this.passwork = passwork;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public boolean isPasswork() {
        return passwork;
    }
}
