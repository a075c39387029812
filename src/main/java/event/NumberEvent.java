/*
 * An immutable refresh notice keyed by a number and carrying a success flag; TWO and THREE are
 * named values a poster may use as that number.
 */
package event;

import base.BaseResult;

/**
 * 按编号的刷新通知
 */
public class NumberEvent extends BaseResult {

    public static final int TWO = 2;
    public static final int THREE = 3;

    private final boolean isSuccess;
    private final int number;

    public NumberEvent(boolean isSuccess, int number) {
        this.isSuccess = isSuccess;
        this.number = number;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public int getNumber() {
        return number;
    }
}
