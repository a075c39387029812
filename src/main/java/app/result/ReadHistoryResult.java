/*
 * Wraps a ReadRecord2 with a success flag, a message, a name string and an integer code.
 * pullSuccess fixes the code at 200, and pullFale forces the flag false, leaves the record null
 * and keeps the caller's code. The code and the record can be changed later.
 */
package app.result;

import base.BaseResult;
import com.ellara.light.mainpage.bean.ReadRecord2;

public class ReadHistoryResult extends BaseResult {

    private boolean isSuccess;
    private String message;
    private String nameStr;
    private int code;
    /**
     * This field has no access modifier, so other classes in app.result can reach the record
     * directly as well as through its accessors.
     */
    ReadRecord2 readHistory;


    public ReadHistoryResult(boolean isSuccess, String message, String nameStr,int code,ReadRecord2 readHistory) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.nameStr = nameStr;
        this.code = code;
        this.readHistory = readHistory;
    }
    public static ReadHistoryResult pullSuccess(boolean isSuccess, String message,String nameStr,ReadRecord2 readHistory) {
        return new ReadHistoryResult(isSuccess,message,nameStr,200,readHistory);
    }

    public static ReadHistoryResult pullFale(String message,String nameStr,int code) {
        return new ReadHistoryResult(false,message,nameStr,code,null);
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

    public ReadRecord2 getReadHistory() {
        return readHistory;
    }

    public void setReadHistory(ReadRecord2 readHistory) {
        this.readHistory = readHistory;
    }
}
