/*
 * Returns a list of ComicUpdate items with a success flag, message, isLoadmore, numeric code and
 * nameStr. pullSuccess fixes the code at 200 and stores the list. pullFale keeps the caller's
 * isLoadmore and code but sets the flag to false and the list to null. isLoadmore is therefore
 * available on both paths.
 */
package app.result;

import base.BaseResult;
import com.ellara.light.mainpage.bean.ComicUpdate;
import java.util.List;

public class MainCollectResult extends BaseResult {
    private final boolean isSuccess; //是否成功
    private final String message; //信息
    private final boolean isLoadmore;//是否加载更多
    private int code; //信息编码
    private final String nameStr;
    private List<ComicUpdate> mainCollectBaseBeanList; //数据对象

    /**
     * Parameter order starts with isLoadmore then isSuccess, two booleans the compiler cannot tell
     * apart, so swapped arguments go unnoticed.
     */
    public MainCollectResult(boolean isLoadmore, boolean isSuccess, String message, List<ComicUpdate> mainCollectBaseBeanList, String nameStr, int code) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.isLoadmore = isLoadmore;
        this.mainCollectBaseBeanList = mainCollectBaseBeanList;
        this.nameStr = nameStr;
        this.code = code;
    }

    public static MainCollectResult pullSuccess(boolean isLoadmore, boolean isSuccess, String message, List<ComicUpdate> mainCollectBaseBeanList, String nameStr) {
        return new MainCollectResult(isLoadmore, isSuccess, message, mainCollectBaseBeanList,nameStr,200);
    }
    /**
     * e.g. pullFale(false, msg, name, 503) gives isLoadmore false, isSuccess false, code 503 and a
     * null list.
     */
    public static MainCollectResult pullFale(boolean isLoadmore,String message,String nameStr,int code) {
        return new MainCollectResult(isLoadmore, false, message, null,nameStr,code);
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

    public List<ComicUpdate> getMainCollectBaseBeanList() {
        return mainCollectBaseBeanList;
    }

    /**
     * Replaces the list only; the flag and code stay as built.
     */
    public void setMainCollectBaseBeanList(List<ComicUpdate> mainCollectBaseBeanList) {
        this.mainCollectBaseBeanList = mainCollectBaseBeanList;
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
