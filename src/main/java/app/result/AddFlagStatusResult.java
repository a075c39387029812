/*
 * Carries one operation's result as a final success flag, message and nameStr, with a mutable code
 * and isAdd. pullSuccess sets code to 200 and keeps the caller's isSuccess. pullFale pins
 * isSuccess to false and leaves the code to the caller. The shape and factories match
 * AddFlagResult field for field, but the two types are unrelated apart from sharing BaseResult.
 */
package app.result;

import base.BaseResult;

public class AddFlagStatusResult extends BaseResult {
    /**
     * The isSuccess argument is stored as is; only the code is forced to 200.
     */
    public static AddFlagStatusResult pullSuccess(boolean isSuccess, String message, String nameStr, boolean isAdd) {
        return new AddFlagStatusResult(isSuccess, message, nameStr,200,isAdd);
    }

    private final boolean isSuccess;
    private final String message;
    private final String nameStr;
    private int code;
    private boolean isAdd;

    public AddFlagStatusResult(boolean isSuccess, String message, String nameStr, int code, boolean isAdd) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.nameStr = nameStr;
        this.code = code;
        this.isAdd = isAdd;
    }

    /**
     * isAdd is kept on failure too, so a receiver can tell which way the flag was heading.
     */
    public static AddFlagStatusResult pullFale(String message, String nameStr,int code,boolean isAdd) {
        return new AddFlagStatusResult(false, message,nameStr,code,isAdd);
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
