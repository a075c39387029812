/*
 * Wraps the outcome of a request that yields a ComicDetail, along with a message, a name string
 * and an integer code. pullSuccess fixes the code at 200 and keeps the detail, while pullFale
 * forces the flag false and leaves the detail null. Every field is non-final, but only the detail
 * and the code have setters.
 */
package app.result;

import base.BaseResult;
import com.ellara.light.mainpage.bean.ComicDetail;

public class CartoonDetailResult extends BaseResult {

    private boolean isSuccess;
    private String message;
    private ComicDetail mainCartoonDetailBaseBean;
    private String nameStr;
    private int code;

    public CartoonDetailResult(boolean isSuccess, String message, ComicDetail mainCartoonDetailBaseBean,String nameStr,int code) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.mainCartoonDetailBaseBean = mainCartoonDetailBaseBean;
        this.nameStr = nameStr;
        this.code = code;
    }
    /**
     * The flag passes through unchanged, so only the flag tells success apart from failure; the
     * code is 200 either way.
     */
    public static CartoonDetailResult pullSuccess(boolean isSuccess, String message, ComicDetail mainCartoonDetailBaseBean,String nameStr) {
        return new CartoonDetailResult(isSuccess,message,mainCartoonDetailBaseBean,nameStr,200);
    }

    /**
     * The code is kept as the caller gives it, unlike pullSuccess, which takes no code argument at
     * all.
     */
    public static CartoonDetailResult pullFale(String message,String nameStr,int code) {
        return new CartoonDetailResult(false,message,null,nameStr,code);
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public ComicDetail getMainCartoonDetailBaseBean() {
        return mainCartoonDetailBaseBean;
    }

    public void setMainCartoonDetailBaseBean(ComicDetail mainCartoonDetailBaseBean) {
        this.mainCartoonDetailBaseBean = mainCartoonDetailBaseBean;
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
