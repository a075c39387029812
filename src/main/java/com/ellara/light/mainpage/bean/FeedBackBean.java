/*
 * A piece of feedback with its reply: the id, name, content and time of the feedback, and the
 * content and time of the reply. It is filled through setters, yet id, created_at and
 * replies_created_at have no getters, so only name, content and replies_content can be read back.
 */
package com.ellara.light.mainpage.bean;

import com.ellara.light.base.BaseBean;

public class FeedBackBean extends BaseBean {
    private int id;
    private String name;
    private String content;
    private String created_at;
    private String replies_content;
    private String replies_created_at;

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getReplies_content() {
        return replies_content;
    }

    public void setReplies_content(String replies_content) {
        this.replies_content = replies_content;
    }

    public void setReplies_created_at(String replies_created_at) {
        this.replies_created_at = replies_created_at;
    }
}
