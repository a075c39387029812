/*
 * Carries a ChapterImageBean together with an id, a pageidx, an int color, a success flag, a
 * message, nameStr and a code. pullSuccess fixes code at 200. pullFale sets isSuccess to false,
 * uses the caller's code, sets id, pageidx and color to 0 and leaves showModel null. After
 * construction, every field except isSuccess, message and nameStr can be changed through a setter.
 */
package app.result;

import base.BaseResult;

import com.ellara.light.mainpage.bean.ChapterImageBean;

public class ShowModelPageResult extends BaseResult {
    /**
     * code is not a parameter here; it is always 200, while isSuccess comes from the caller.
     */
    public static ShowModelPageResult pullSuccess(boolean isSuccess, String message, String nameStr, int id, int pageidx, ChapterImageBean showModel, int color) {
        return new ShowModelPageResult(isSuccess, message, nameStr,200,id,pageidx,showModel,color);
    }

    private final boolean isSuccess;
    private final String message;
    private final String nameStr;
    private int code;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPageidx() {
        return pageidx;
    }

    public void setPageidx(int pageidx) {
        this.pageidx = pageidx;
    }

    /**
     * id and pageidx are declared after their accessors and stay settable after construction.
     */
    private int id;
    private int pageidx;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    private int color;
    /**
     * This field has no access modifier, so any class in app.result can read or assign it
     * directly, bypassing getShowModel and setShowModel.
     */
    ChapterImageBean showModel;
    /**
     * Parameters run isSuccess, message, nameStr, code, id, pageidx, showModel, color; the four
     * ints and the bean are placed by position, so keep the order when calling.
     */
    public ShowModelPageResult(boolean isSuccess, String message, String nameStr, int code,int id,int pageidx,ChapterImageBean showModel,int color) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.nameStr = nameStr;
        this.code = code;
        this.id = id;
        this.pageidx = pageidx;
        this.showModel = showModel;
        this.color = color;
    }

    public static ShowModelPageResult pullFale(String message, String nameStr,int code) {
        // Zero is used for all three numeric fields on failure, so a receiver cannot tell a real
        // id, page or color of 0 from a failure without checking isSuccess.
        return new ShowModelPageResult(false, message,nameStr,code,0,0,null,0);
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

    public ChapterImageBean getShowModel() {
        return showModel;
    }

    public void setShowModel(ChapterImageBean showModel) {
        this.showModel = showModel;
    }
}
