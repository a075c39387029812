/*
 * Returns a page of replies as a ReplyList, along with a success flag, an isMore flag, a message,
 * nameStr and a code. pullSuccess fixes code at 200 and attaches the list. pullFale sets isMore to
 * false and the list to null, but takes isSuccess from the caller. A receiver therefore has to
 * null-check getFeedBackAllListBean rather than rely on isSuccess alone.
 */
package app.result;

import base.BaseResult;

import com.ellara.light.mainpage.bean.ReplyList;

public class FeedBackResult extends BaseResult {
    public static FeedBackResult pullSuccess(boolean isSuccess,boolean isMore, String message, String nameStr, ReplyList feedBackAllListBean) {
        return new FeedBackResult(isSuccess,isMore, message, nameStr,200,feedBackAllListBean);
    }

    private final boolean isSuccess;
    /**
     * isMore is final and cannot be changed later; on the pullFale path it is false.
     */
    private final boolean isMore;
    private final String message;
    private final String nameStr;
    private int code;

    public ReplyList getFeedBackAllListBean() {
        return feedBackAllListBean;
    }

    public void setFeedBackAllListBean(ReplyList feedBackAllListBean) {
        this.feedBackAllListBean = feedBackAllListBean;
    }

    /**
     * This field is declared below its accessors. It is not final, so the setter can replace the
     * list after construction.
     */
    private ReplyList feedBackAllListBean;
    public FeedBackResult(boolean isSuccess,boolean isMore, String message,String nameStr,int code,ReplyList feedBackAllListBean) {
        this.isSuccess = isSuccess;
        this.isMore = isMore;
        this.message = message;
        this.nameStr = nameStr;
        this.code = code;
        this.feedBackAllListBean = feedBackAllListBean;
    }

    /**
     * Unlike the other failure factories, this one takes isSuccess as an argument: pullFale(true,
     * "m", "n", 0) builds a successful result with no list and isMore false.
     */
    public static FeedBackResult pullFale(boolean isSuccess, String message,String nameStr,int code) {
        return new FeedBackResult(isSuccess,false, message,nameStr,code,null);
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

    public boolean isMore() {
        return isMore;
    }
}
