/*
 * An immutable user info result: a success flag and the returned MessageUserBean. The bean is
 * stored as passed, with no null check.
 */
package event;

import base.BaseResult;
import com.ellara.light.mainpage.bean.MessageUserBean;

/**
 * 用户信息 返回结果
 */
public class SocialUserEvent extends BaseResult {

    private final boolean isSuccess;
    private final MessageUserBean messageUserBean;

    public SocialUserEvent(boolean isSuccess, MessageUserBean messageUserBean) {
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
