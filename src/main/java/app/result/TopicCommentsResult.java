/*
 * Wraps a CommentPage with a success flag, an isLoadmore flag, a message and a name string.
 * pullSuccess passes all arguments through. pullFale keeps isLoadmore, the message and the name
 * string, forces the flag false and leaves the page null. Only the page can change after
 * construction.
 */
package app.result;

import base.BaseResult;
import com.ellara.light.mainpage.bean.CommentPage;

public class TopicCommentsResult extends BaseResult {

    private final boolean isSuccess;
    private final String message;
    private final boolean isLoadmore;
    private CommentPage topicAllCommentsBean;
    private final String nameStr;

    public TopicCommentsResult(boolean isLoadmore, boolean isSuccess, String message, CommentPage topicAllCommentsBean,String nameStr) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.isLoadmore = isLoadmore;
        this.topicAllCommentsBean= topicAllCommentsBean;
        this.nameStr = nameStr;
    }
    public static TopicCommentsResult pullSuccess(boolean isLoadmore, boolean isSuccess, String message, CommentPage topicAllCommentsBean,String nameStr) {
        return new TopicCommentsResult(isLoadmore,isSuccess,message,topicAllCommentsBean,nameStr);
    }

    /**
     * isLoadmore is carried through on failure as well, so the failed result reports the same
     * value the caller passed in.
     */
    public static TopicCommentsResult pullFale(boolean isLoadmore,String message,String nameStr) {
        return new TopicCommentsResult(isLoadmore,false,message,null,nameStr);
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

    public CommentPage getTopicAllCommentsBean() {
        return topicAllCommentsBean;
    }

    public void setTopicAllCommentsBean(CommentPage topicAllCommentsBean) {
        this.topicAllCommentsBean = topicAllCommentsBean;
    }
    public String getNameStr() {
        return nameStr;
    }

}
