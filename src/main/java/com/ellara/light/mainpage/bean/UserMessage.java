/*
 * A conversation summary with the touid, an unread count and a MessageContent, all read-only.
 */
package com.ellara.light.mainpage.bean;

import com.ellara.light.base.BaseBean;

public class UserMessage extends BaseBean {
    private int touid;
    private int unread_cnt;
    private MessageContent message;

    public int getTouid() {
        return touid;
    }

    public int getUnread_cnt() {
        return unread_cnt;
    }

    public MessageContent getMessage() {
        return message;
    }
}
