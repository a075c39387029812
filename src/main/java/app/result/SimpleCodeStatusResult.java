/*
 * Wraps a result in a final isSuccess, message and nameStr, with a code that receivers can
 * overwrite. pullSuccess stores the given isSuccess and code 200. pullFale fixes isSuccess at
 * false and keeps the caller's code. The class matches SimpleCodeResult field for field but is a
 * separate type.
 */
package app.result;

import base.BaseResult;

public class SimpleCodeStatusResult extends BaseResult {
    public static SimpleCodeStatusResult pullSuccess(boolean isSuccess, String message, String nameStr) {
        return new SimpleCodeStatusResult(isSuccess, message, nameStr,200);
    }

    private final boolean isSuccess;
    private final String message;
    private final String nameStr;
    private int code;

    /**
     * Arguments go straight into the fields; null message or nameStr is accepted.
     */
    public SimpleCodeStatusResult(boolean isSuccess, String message,String nameStr,int code) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.nameStr = nameStr;
        this.code = code;
    }

    public static SimpleCodeStatusResult pullFale(String message, String nameStr,int code) {
        return new SimpleCodeStatusResult(false, message,nameStr,code);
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
     * Only code can change after the object is built.
     */
    public void setCode(int code) {
        this.code = code;
    }
}
