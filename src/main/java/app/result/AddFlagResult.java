/*
 * Packages the outcome of one request as an immutable success flag, message and nameStr, plus a
 * code and an isAdd flag that can still be changed afterwards. pullSuccess fixes code at 200 and
 * passes isSuccess through as given. pullFale forces isSuccess to false and takes the code from
 * the caller, so a failure can carry any status value.
 */
package app.result;

import base.BaseResult;

public class AddFlagResult extends BaseResult {
    /**
     * Only code is fixed here: calling pullSuccess(false, "x", "n", true) still yields code 200
     * with isSuccess false.
     */
    public static AddFlagResult pullSuccess(boolean isSuccess, String message, String nameStr, boolean isAdd) {
        return new AddFlagResult(isSuccess, message, nameStr,200,isAdd);
    }

    private final boolean isSuccess;
    private final String message;
    private final String nameStr;
    private int code;
    private boolean isAdd;

    public AddFlagResult(boolean isSuccess, String message,String nameStr,int code,boolean isAdd) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.nameStr = nameStr;
        this.code = code;
        this.isAdd = isAdd;
    }

    public static AddFlagResult pullFale(String message, String nameStr,int code,boolean isAdd) {
        return new AddFlagResult(false, message,nameStr,code,isAdd);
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
     * code and isAdd are the only fields a receiver can overwrite after the object is built.
     */
    public void setCode(int code) {
        this.code = code;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }
}
