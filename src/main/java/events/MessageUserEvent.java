/*
 * An immutable chat user result carrying a success flag and the MessageUserBean. It has the same
 * shape as SocialUserEvent, and the bean is stored as passed with no null check.
 */
package events;

import base.BaseResult;
import com.ellara.light.mainpage.bean.MessageUserBean;

/**
 * 聊天用户 返回结果
 */
public class MessageUserEvent extends BaseResult {

    private final boolean isSuccess;
    private final MessageUserBean messageUserBean;

    public MessageUserEvent(boolean isSuccess, MessageUserBean messageUserBean) {
        this.isSuccess = isSuccess;
        this.messageUserBean = messageUserBean;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public MessageUserBean getMessageUserBean() {
        return messageUserBean;
    }
}
