/*
 * One comment with its id, the writer's uid, the comic and chapter ids, the text, creation time,
 * like and reply counts, and a liked flag. Only the id has a setter, so through this class only
 * the id can be changed.
 */
package com.ellara.light.mainpage.bean;

import com.ellara.light.base.BaseBean;

public class CommentBean extends BaseBean {
    private int id;
    private int uid;
    private int comicid;
    private int chapterid;
    private String content;
    private String created_at;
    private int like_count;
    private int reply_count;
    private boolean liked;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUid() {
        return uid;
    }

    public int getComicid() {
        return comicid;
    }

    public int getChapterid() {
        return chapterid;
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
