/*
 * Serializable record of a post with its counters, attached comments, vote and image list. Every
 * field has a getter, and only like_cnt and open can also be changed through setters.
 */
package bean;

import com.ellara.light.mainpage.bean.Comment;
import java.io.Serializable;
import java.util.List;

/**
 * Serializing an instance requires the Comment and Vote objects and the lists it holds to be
 * serializable as well.
 */
public class ForumItemBean implements Serializable {
    private int id;
    private int uid;
    private String content;
    /**
     * Kept as raw text in the yyyy-MM-dd HH:mm:ss form that TimeUtils parses.
     */
    private String created_at;
    private int comicid;
    private int chapterid;
    private int albumid;
    private int status;
    private int like_cnt;
    private int comment_cnt;
    private boolean is_price;
    /**
     * The list and object fields have no initializer, so they are null until filled. Callers
     * should check them before iterating.
     */
    private List<Comment> comment;
    private Vote vote;
    private boolean open;
    private List<String> imgs;

    public int getId() {
        return id;
    }

    public int getUid() {
        return uid;
    }

    public String getContent() {
        return content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getComicid() {
        return comicid;
    }

    public int getChapterid() {
        return chapterid;
    }

    public int getAlbumid() {
        return albumid;
    }

    public int getStatus() {
        return status;
    }

    public int getLike_cnt() {
        return like_cnt;
    }

    public void setLike_cnt(int like_cnt) {
        this.like_cnt = like_cnt;
    }

    public int getComment_cnt() {
        return comment_cnt;
    }

    public boolean isIs_price() {
        return is_price;
    }

    public List<Comment> getComment() {
        return comment;
    }

    public Vote getVote() {
        return vote;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public List<String> getImgs() {
        return imgs;
    }
}
