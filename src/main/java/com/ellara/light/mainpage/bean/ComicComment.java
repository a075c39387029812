/*
 * Holds one comment on a comic: its text in two fields, the commenter's name and uid, the comic
 * and comment ids, the creation time, a UserBean and a nested ComicBean2. The accessors only store
 * and return values.
 */
package com.ellara.light.mainpage.bean;

import com.ellara.light.base.BaseBean;

/**
 * @描述: 漫画评论
 */

public class ComicComment extends BaseBean {
    /**
     * content and content_main are independent fields, so setting one leaves the other unchanged.
     * All fields are package-private, so code in the same package can change them without the
     * setters.
     */
    String content;
    String mine_name;
    /**
     * uid and user are set separately, and nothing keeps uid in step with the UserBean.
     */
    int uid;
    int comicid;
    int commentid;
    String created_at;
    String content_main;
    UserBean user;
    /**
     * comment holds a ComicBean2, not a ComicComment, so getComment does not return an instance of
     * this class.
     */
    ComicBean2 comment;

    public String getMine_name() {
        return mine_name;
    }

    public void setMine_name(String mine_name) {
        this.mine_name = mine_name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getComicid() {
        return comicid;
    }

    public void setComicid(int comicid) {
        this.comicid = comicid;
    }

    public int getCommentid() {
        return commentid;
    }

    public void setCommentid(int commentid) {
        this.commentid = commentid;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getContent_main() {
        return content_main;
    }

    public void setContent_main(String content_main) {
        this.content_main = content_main;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public ComicBean2 getComment() {
        return comment;
    }

    public void setComment(ComicBean2 comment) {
        this.comment = comment;
    }
}
