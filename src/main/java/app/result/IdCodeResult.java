/*
 * Carries a result that may include a String id, along with a final success flag, message and
 * nameStr and a settable code. pullSuccess puts the id in and fixes code at 200. pullFale sets
 * isSuccess to false and id to null, and takes the code from the caller. id stays mutable through
 * setId.
 */
package app.result;

import base.BaseResult;

public class IdCodeResult extends BaseResult {
    public static IdCodeResult pullSuccess(boolean isSuccess, String message, String id, String nameStr) {
        return new IdCodeResult(isSuccess, message, id, nameStr,200);
    }

    private final boolean isSuccess;
    private final String message;
    /**
     * id is not final, unlike message and nameStr, so setId can change it after the object is
     * built.
     */
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    private final String nameStr;
    private int code;
    public IdCodeResult(boolean isSuccess, String message, String id, String nameStr,int code) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.id = id;
        this.nameStr = nameStr;
        this.code = code;
    }

    /**
     * The failure path has no id, so getId returns null; callers should check it before use.
     */
    public static IdCodeResult pullFale(String message, String nameStr,int code) {
        return new IdCodeResult(false, message, null, nameStr,code);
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
