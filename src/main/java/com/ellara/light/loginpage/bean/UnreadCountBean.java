/*
 * Read-only unread counters for reply, like, feedback and system messages, each an int that is 0
 * when never set.
 */
package com.ellara.light.loginpage.bean;

import com.ellara.light.base.BaseBean;

public class UnreadCountBean extends BaseBean {
    private int reply;
    private int like;
    private int feedback;
    /**
     * Unread system messages.
     */
    private int system;

    public int getReply() {
        return reply;
    }

    public int getLike() {
        return like;
    }

    public int getFeedback() {
        return feedback;
    }

    public int getSystem() {
        return system;
    }
}
