/*
 * Holds one page of comments as a list of CommentBean, Integer-keyed maps to ChapterBean and
 * UserBean, and a total count, with plain accessors.
 */
package com.ellara.light.mainpage.bean;

import com.ellara.light.base.BaseBean;
import java.util.List;
import java.util.Map;

/**
 * @描述: 漫画评论列表页
 */

public class CommentPage extends BaseBean {

    private List<CommentBean> comments ;
    /**
     * Keys are boxed Integers, so a Long key of the same value finds no entry.
     */
    private Map<Integer,ChapterBean> chapters ;
    private Map<Integer, UserBean> users;

    public int getTotal_count() {
        return total_count;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    /**
     * total_count is declared after its accessors and is kept apart from comments. It can
     * therefore differ from comments.size(), and it is 0 until set.
     */
    private int total_count;

    public Map<Integer, ChapterBean> getChapters() {
        return chapters;
    }

    public void setChapters(Map<Integer, ChapterBean> chapters) {
        this.chapters = chapters;
    }

    public List<CommentBean> getComments() {
        return comments;
    }

    public void setComments(List<CommentBean> comments) {
        this.comments = comments;
    }

    public Map<Integer, UserBean> getUsers() {
        return users;
    }

    public void setUsers(Map<Integer, UserBean> users) {
        this.users = users;
    }
}
