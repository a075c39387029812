/*
 * One chat message: its text, a creation-time string, a fromuid and a show_time long, all
 * read-only.
 */
package com.ellara.light.mainpage.bean;

import com.ellara.light.base.BaseBean;

public class MessageContent extends BaseBean {
    private String content;
    private String created_at;
    private int fromuid;
    private long show_time;

    public String getContent() {
        return content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getFromuid() {
        return fromuid;
    }

    public long getShow_time() {
        return show_time;
    }
}
