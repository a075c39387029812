/*
 * Packages a list of ReadRecord entries with a success flag, message, isLoadmore, numeric code and
 * nameStr. The success factory stamps code 200 and keeps the list and the caller's flags. The
 * failure factory forces isSuccess to false and the list to null while keeping isLoadmore, nameStr
 * and the given code. The list and code are mutable after construction; the remaining fields are
 * final.
 */
package app.result;

import base.BaseResult;
import com.ellara.light.mainpage.bean.ReadRecord;
import java.util.List;

public class MainHistoryListResult extends BaseResult {
    private final boolean isSuccess; //是否成功
    private final String message; //信息
    private final boolean isLoadmore;//是否加载更多
    private int code; //信息编码
    private final String nameStr;
    private List<ReadRecord> mainHistoryBaseBeanList; //数据对象

    public MainHistoryListResult(boolean isLoadmore, boolean isSuccess, String message, List<ReadRecord> mainHistoryBaseBeanList, String nameStr ,int code) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.isLoadmore = isLoadmore;
        this.mainHistoryBaseBeanList = mainHistoryBaseBeanList;
        this.nameStr = nameStr;
        this.code = code;
    }

    /**
     * The isSuccess argument is stored as given, so the code is 200 even if that flag is false.
     */
    public static MainHistoryListResult pullSuccess(boolean isLoadmore, boolean isSuccess, String message, List<ReadRecord> mainHistoryBaseBeanList,String nameStr) {
        return new MainHistoryListResult(isLoadmore, isSuccess, message, mainHistoryBaseBeanList,nameStr,200);
    }

    /**
     * A failure has no list, so readers must test isSuccess or null before iterating
     * getMainHistoryBaseBeanList.
     */
    public static MainHistoryListResult pullFale(boolean isLoadmore, String message,String nameStr,int code) {
        return new MainHistoryListResult(isLoadmore, false, message, null,nameStr,code);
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
