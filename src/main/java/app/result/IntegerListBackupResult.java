/*
 * Pairs a list of Integer values with a success flag, message, numeric code and nameStr. The
 * success factory fixes the code at 200 and keeps the list as passed. The failure factory forces
 * the flag to false and the list to null while keeping the caller's code.
 */
package app.result;

import base.BaseResult;
import java.util.List;

public class IntegerListBackupResult extends BaseResult {
    private final boolean isSuccess; //是否成功
    private final String message; //信息
    private int code; //信息编码
    private final String nameStr;
    private List<Integer> list; //数据对象

    public IntegerListBackupResult(boolean isSuccess, String message, List<Integer> list, String nameStr, int code) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.list = list;
        this.nameStr = nameStr;
        this.code = code;
    }

    public static IntegerListBackupResult pullSuccess(boolean isSuccess, String message, List<Integer> list, String nameStr) {
        return new IntegerListBackupResult(isSuccess, message, list, nameStr,200);
    }
    /**
     * Failure never supplies a list, so getList returns null until setList is called.
     */
    public static IntegerListBackupResult pullFale(String message, String nameStr, int code) {
        return new IntegerListBackupResult(false, message, null, nameStr, code);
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

    public List<Integer> getList() {
        return list;
    }

    /**
     * Swaps the list reference only; isSuccess and code keep their earlier values.
     */
    public void setList(List<Integer> list) {
        this.list = list;
    }
}
