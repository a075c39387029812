/*
 * Wraps the outcome of a request that yields a ChapterDiscussion, along with a message, a name
 * string and an integer code. pullSuccess fixes the code at 200, and pullFale forces the flag
 * false, leaves the discussion null and keeps the caller's code. The discussion and the code can
 * be replaced later through their setters.
 */
package app.result;

import base.BaseResult;
import com.ellara.light.mainpage.bean.ChapterDiscussion;

public class CartoonReadResult extends BaseResult {

    private boolean isSuccess;
    private String message;
    private ChapterDiscussion cartoonReadBean;
    private String nameStr;
    private int code;

    public CartoonReadResult(boolean isSuccess, String message, ChapterDiscussion cartoonReadBean, String nameStr,int code) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.cartoonReadBean = cartoonReadBean;
        this.nameStr = nameStr;
        this.code = code;
    }
    /**
     * Because the flag is an argument, a result built here is not guaranteed to report success;
     * check isSuccess rather than the code.
     */
    public static CartoonReadResult pullSuccess(boolean isSuccess, String message, ChapterDiscussion cartoonReadBean,String nameStr) {
        return new CartoonReadResult(isSuccess,message,cartoonReadBean,nameStr,200);
    }

    public static CartoonReadResult pullFale(String message,String nameStr,int code) {
        return new CartoonReadResult(false,message,null,nameStr,code);
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public ChapterDiscussion getCartoonReadBean() {
        return cartoonReadBean;
    }

    public void setCartoonReadBean(ChapterDiscussion cartoonReadBean) {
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
