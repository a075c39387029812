/*
 * Holds a result as a final success flag, message and nameStr plus a settable code. pullSuccess
 * keeps isSuccess as given and fixes code at 200. pullFale sets isSuccess to false and takes the
 * code from the caller. For example, pullFale("err", "n", 404) gives isSuccess false and code 404.
 */
package app.result;

import base.BaseResult;

public class SimpleCodeResult extends BaseResult {
    public static SimpleCodeResult pullSuccess(boolean isSuccess, String message, String nameStr) {
        return new SimpleCodeResult(isSuccess, message, nameStr,200);
    }

    private final boolean isSuccess;
    private final String message;
    private final String nameStr;
    private int code;

    /**
     * Each value is stored as passed, with no validation.
     */
    public SimpleCodeResult(boolean isSuccess, String message,String nameStr,int code) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.nameStr = nameStr;
        this.code = code;
    }

    public static SimpleCodeResult pullFale(String message, String nameStr,int code) {
        return new SimpleCodeResult(false, message,nameStr,code);
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public String getNameStr() {
        return nameStr;
    }

    public int getCode() {
        return code;
    }

    /**
     * code is the only field that can be reset after construction.
     */
    public void setCode(int code) {
        this.code = code;
    }
}
