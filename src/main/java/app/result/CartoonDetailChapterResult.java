/*
 * Wraps the result of fetching a ChapterBean together with a success flag, message, numeric code
 * and nameStr. pullSuccess stamps code 200 and passes the caller's flag and bean through
 * unchanged. pullFale sets the flag to false and the bean to null while keeping whatever code the
 * caller supplies. Code and bean remain settable after construction, so a handler may adjust them
 * before passing the object on.
 */
package app.result;

import base.BaseResult;
import com.ellara.light.mainpage.bean.ChapterBean;

public class CartoonDetailChapterResult extends BaseResult {
    private final boolean isSuccess; //是否成功
    private final String message; //信息
    private int code; //信息编码
    private final String nameStr;
    private ChapterBean cartoonDetailChapterBean; //数据对象

    /**
     * Payload comes third and code last, which is the opposite side of nameStr from
     * AllNumberBuyChapterResult's constructor.
     */
    public CartoonDetailChapterResult(boolean isSuccess, String message, ChapterBean cartoonDetailChapterBean, String nameStr, int code) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.cartoonDetailChapterBean = cartoonDetailChapterBean;
        this.nameStr = nameStr;
        this.code = code;
    }

    public static CartoonDetailChapterResult pullSuccess(boolean isSuccess, String message, ChapterBean cartoonDetailChapterBean, String nameStr) {
        return new CartoonDetailChapterResult(isSuccess, message, cartoonDetailChapterBean, nameStr, 200);
    }
    /**
     * A failure never carries a bean, so getCartoonDetailChapterBean returns null for any object
     * built here.
     */
    public static CartoonDetailChapterResult pullFale(String message, String nameStr, int code) {
        return new CartoonDetailChapterResult(false, message, null, nameStr, code);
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

    public ChapterBean getCartoonDetailChapterBean() {
        return cartoonDetailChapterBean;
    }

    public void setCartoonDetailChapterBean(ChapterBean cartoonDetailChapterBean) {
        this.cartoonDetailChapterBean = cartoonDetailChapterBean;
    }
}
