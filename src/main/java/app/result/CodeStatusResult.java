/*
 * Wraps a result as a final isSuccess, message and nameStr with a code that receivers may reset.
 * pullSuccess sets code 200 and stores isSuccess as passed. pullFale fixes isSuccess at false and
 * keeps the caller's code. The type is separate from CodeResult even though the fields match.
 */
package app.result;

import base.BaseResult;

public class CodeStatusResult extends BaseResult {
    public static CodeStatusResult pullSuccess(boolean isSuccess, String message, String nameStr) {
        return new CodeStatusResult(isSuccess, message, nameStr,200);
    }

    private final boolean isSuccess;
    private final String message;
    private final String nameStr;
    private int code;
    /**
     * Each argument is stored unchanged; nothing is validated.
     */
    public CodeStatusResult(boolean isSuccess, String message,String nameStr,int code) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.nameStr = nameStr;
        this.code = code;
    }

    public static CodeStatusResult pullFale(String message, String nameStr,int code) {
        return new CodeStatusResult(false, message,nameStr,code);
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
