/*
 * Holds the outcome of loading ReadRecord history, with a success flag, a message, a load-more
 * flag, the record list, a nameStr label and a status code. The two factories differ in how they
 * set code: pullSuccess fixes it at 200, while pullFale takes it from the caller and leaves the
 * list null. The list and the code are the only fields that can change later.
 */
package app.result;

import java.util.List;

import com.ellara.light.mainpage.bean.ReadRecord;

public class HistoryLoadResult extends base.BaseResult {
    private final boolean isSuccess;
    private final String message;
    private final boolean isLoadmore;
    private List<ReadRecord> mainHistoryBaseBeanList;
    private final String nameStr;
    /**
     * This 200 is overwritten because the constructor assigns code from its argument, so the value
     * seen comes from the factory or the caller.
     */
    private int code=200;


    public HistoryLoadResult(boolean isLoadmore, boolean isSuccess, String message, List<ReadRecord> mainHistoryBaseBeanList, String nameStr,int code) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.isLoadmore = isLoadmore;
        this.mainHistoryBaseBeanList = mainHistoryBaseBeanList;
        this.nameStr = nameStr;
        this.code=code;
    }

    public static HistoryLoadResult pullSuccess(boolean isSuccess, boolean isLoadmore, String message, List<ReadRecord> mainHistoryBaseBeanList, String nameStr) {
        return new HistoryLoadResult(isSuccess, isLoadmore, message, mainHistoryBaseBeanList, nameStr,200);
    }

    /**
     * The caller's isLoadmore is passed through on failure, so isLoadmore() still reports that
     * value, while isSuccess is fixed to false.
     */
    public static HistoryLoadResult pullFale(boolean isLoadmore, String message, String nameStr,int code) {
        return new HistoryLoadResult(isLoadmore, false, message, null, nameStr,code);
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public boolean isLoadmore() {
        return isLoadmore;
    }
    public List<ReadRecord> getMainHistoryBaseBeanList() {
        return mainHistoryBaseBeanList;
    }

    public void setMainHistoryBaseBeanList(List<ReadRecord> mainHistoryBaseBeanList) {
        this.mainHistoryBaseBeanList = mainHistoryBaseBeanList;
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
