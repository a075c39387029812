/*
 * Wraps the outcome of a request that yields a ChapterInfo, together with an integer
 * isClickChapter value, a message, a name string and an integer code. Both factories take
 * isClickChapter first and pass it through on success and failure alike, so the value survives a
 * failed request. pullSuccess fixes the code at 200, and pullFale forces the flag false and leaves
 * the ChapterInfo null.
 */
package app.result;

import base.BaseResult;
import com.ellara.light.mainpage.bean.ChapterInfo;

public class ChapterClickReadResult extends BaseResult {

    private boolean isSuccess;
    private String message;
    private int isClickChapter;
    private ChapterInfo cartoonReadBean;
    private String nameStr;
    private int code;

    public ChapterClickReadResult(int isClickChapter,boolean isSuccess, String message, ChapterInfo cartoonReadBean, String nameStr,int code) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.isClickChapter = isClickChapter;
        this.cartoonReadBean = cartoonReadBean;
        this.nameStr = nameStr;
        this.code = code;
    }
    public static ChapterClickReadResult pullSuccess(int isClickChapter,boolean isSuccess, String message, ChapterInfo cartoonReadBean,String nameStr) {
        return new ChapterClickReadResult(isClickChapter,isSuccess,message,cartoonReadBean,nameStr,200);
    }

    public static ChapterClickReadResult pullFale(int isClickChapter,String message,String nameStr,int code) {
        return new ChapterClickReadResult(isClickChapter,false,message,null,nameStr,code);
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Despite the boolean-style name, this returns the stored int unchanged rather than a flag, so
     * compare the result as a number.
     */
    public int isClickChapter() {
        return isClickChapter;
    }

    public ChapterInfo getCartoonReadBean() {
        return cartoonReadBean;
    }

    public void setCartoonReadBean(ChapterInfo cartoonReadBean) {
        this.cartoonReadBean = cartoonReadBean;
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
