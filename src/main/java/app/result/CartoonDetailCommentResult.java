/*
 * Carries a CommentBean2 payload with a success flag, message, numeric code and nameStr, produced
 * by one of two factories. The success factory fixes the code at 200 and stores the caller's flag
 * and bean. The failure factory hard-codes false and a null bean and keeps the code it is given.
 * Readers should branch on isSuccess, or test the bean for null, before dereferencing it, because
 * the failure path leaves it empty.
 */
package app.result;

import base.BaseResult;
import com.ellara.light.mainpage.bean.CommentBean2;

public class CartoonDetailCommentResult extends BaseResult {
    private final boolean isSuccess; //是否成功
    private final String message; //信息
    private int code; //信息编码
    private final String nameStr;
    private CommentBean2 cartoonDetailCommentListItemBean; //数据对象

    public CartoonDetailCommentResult(boolean isSuccess, String message, CommentBean2 cartoonDetailCommentListItemBean, String nameStr, int code) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.cartoonDetailCommentListItemBean = cartoonDetailCommentListItemBean;
        this.nameStr = nameStr;
        this.code = code;
    }

    /**
     * The code is 200 even if isSuccess is passed as false, so the flag and the code can disagree
     * on this path.
     */
    public static CartoonDetailCommentResult pullSuccess(boolean isSuccess, String message, CommentBean2 cartoonDetailCommentListItemBean, String nameStr) {
        return new CartoonDetailCommentResult(isSuccess, message, cartoonDetailCommentListItemBean, nameStr,200);
    }
    /**
     * For example, pullFale("err", name, 500) produces flag false, code 500 and a null comment
     * bean.
     */
    public static CartoonDetailCommentResult pullFale(String message,String nameStr,int code) {
        return new CartoonDetailCommentResult(false, message, null, nameStr, code);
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

    public CommentBean2 getCartoonDetailCommentListItemBean() {
        return cartoonDetailCommentListItemBean;
    }

    /**
     * Replaces the bean without touching isSuccess, so setting a bean on a failure result leaves
     * the flag at false.
     */
    public void setCartoonDetailCommentListItemBean(CommentBean2 cartoonDetailCommentListItemBean) {
        this.cartoonDetailCommentListItemBean = cartoonDetailCommentListItemBean;
    }
}
