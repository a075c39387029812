/*
 * An immutable result of a recharge, holding only a success flag set at construction.
 */
package events;

import base.BaseResult;

/**
 * 充值 返回结果
 */
public class RechargeResultEvent extends BaseResult {

    private final boolean isSuccess;

    public RechargeResultEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public boolean isSuccess() {
        return isSuccess;
    }
}
