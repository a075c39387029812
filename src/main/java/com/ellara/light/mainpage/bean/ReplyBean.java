/*
 * One reply in a thread, with its id, uid, commentid, parentid and parentuid, the text, time, like
 * and reply counts, and a liked flag. Every field is read-only here, which sets it apart from
 * CommentBean2, where each field has a setter.
 */
package com.ellara.light.mainpage.bean;

import com.ellara.light.base.BaseBean;

public class ReplyBean extends BaseBean {
    private int id;
    private int uid;
    private int commentid;
    private int parentid;
    private int parentuid;
    private String content;
    private String created_at;
    private int like_count;
    private int reply_count;
    private boolean liked;

    public int getId() {
        return id;
    }

    public int getUid() {
        return uid;
    }

    public int getCommentid() {
        return commentid;
    }

    public int getParentid() {
        return parentid;
    }

    public int getParentuid() {
        return parentuid;
    }

    public String getContent() {
        return content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getLike_count() {
        return like_count;
    }

    public int getReply_count() {
        return reply_count;
    }

    public boolean isLiked() {
        return liked;
    }
}
