/*
 * Holds a result made of a final success flag, message and nameStr, plus a settable code.
 * pullSuccess stamps code 200 and keeps the given isSuccess. pullFale sets isSuccess to false with
 * a caller-chosen code, such as pullFale("x", "n", 500) giving code 500.
 */
package app.result;

import base.BaseResult;

public class CodeResult extends BaseResult {
    public static CodeResult pullSuccess(boolean isSuccess, String message, String nameStr) {
        return new CodeResult(isSuccess, message, nameStr,200);
    }

    private final boolean isSuccess;
    private final String message;
    private final String nameStr;
    private int code;
    /**
     * Every value is stored as passed, with no checks, so message and nameStr may be null.
     */
    public CodeResult(boolean isSuccess, String message,String nameStr,int code) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.nameStr = nameStr;
        this.code = code;
    }

    public static CodeResult pullFale(String message, String nameStr,int code) {
        return new CodeResult(false, message,nameStr,code);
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
}
