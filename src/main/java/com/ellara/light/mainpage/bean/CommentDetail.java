/*
 * Groups one CommentBean with a list of ReplyBean and two maps keyed by Integer, one to
 * ChapterBean and one to UserBean. Each accessor stores or returns the reference it is given.
 */
package com.ellara.light.mainpage.bean;

import com.ellara.light.base.BaseBean;
import java.util.List;
import java.util.Map;

/**
 * 漫画评论详情
 */

public class CommentDetail extends BaseBean {
    /**
     * The map keys are boxed Integers, so a lookup must pass an int or an Integer. A Long or a
     * String holding the same number finds nothing.
     */
    private Map<Integer, ChapterBean> chapters;
    private CommentBean comment;
    private Map<Integer,UserBean> users;
    /**
     * replies stays null until it is set; an empty list and a missing list are different states
     * here.
     */
    private List<ReplyBean> replies;

    public Map<Integer, ChapterBean> getChapters() {
        return chapters;
    }

    public void setChapters(Map<Integer, ChapterBean> chapters) {
        this.chapters = chapters;
    }

    public CommentBean getComment() {
        return comment;
    }

    public void setComment(CommentBean comment) {
        this.comment = comment;
    }

    public Map<Integer, UserBean> getUsers() {
        return users;
    }

    public void setUsers(Map<Integer, UserBean> users) {
        this.users = users;
    }

    public List<ReplyBean> getReplies() {
        return replies;
    }

    public void setReplies(List<ReplyBean> replies) {
        this.replies = replies;
    }
}
