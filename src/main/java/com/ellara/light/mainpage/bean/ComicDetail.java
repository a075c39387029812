/*
 * Gathers data about one comic into a single object: the ComicBean, author data, similar items, a
 * CommentPage, reading progress, chapters, tags, a UserBean and a speaker string.
 */
package com.ellara.light.mainpage.bean;

import com.ellara.light.base.BaseBean;

import java.util.List;

/*
comic：漫画详细信息
is_subscribe：是否已收藏
authorV2：作者列表
 */
public class ComicDetail extends BaseBean {
    private ComicBean comic;
    /**
     * author holds one AuthorInfo while authorV2 holds a list of AuthorV2. The two are set
     * separately, and neither is derived from the other.
     */
    private AuthorInfo author;
    private List<AuthorV2> authorV2;
    /**
     * similars is a list of CartoonDetailItem, a different type from the ComicBean held in comic.
     */
    private List<CartoonDetailItem> similars;
    private CommentPage comments;
    /**
     * history is a ReadProgress holding a chapter id, chapter names, a sequence number and an
     * index. It is null if it was never set.
     */
    private ReadProgress history;
    /**
     * chapters and the other list getters return the stored lists themselves, not copies.
     */
    private List<ChapterBean> chapters;
    private boolean is_subscribe;
    private List<ComicTag> tags;
    private UserBean user;
    private String speaker;

    public String getSpeaker() {
        return speaker;
    }

    public void setSpeaker(String speaker) {
        this.speaker = speaker;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public List<ComicTag> getTags() {
        return tags;
    }

    public void setTags(List<ComicTag> tags) {
        this.tags = tags;
    }

    public boolean isIs_subscribe() {
        return is_subscribe;
    }

    public void setIs_subscribe(boolean is_subscribe) {
        this.is_subscribe = is_subscribe;
    }

    public List<ChapterBean> getChapters() {
        return chapters;
    }

    public void setChapters(List<ChapterBean> chapters) {
        this.chapters = chapters;
    }

    public ComicBean getComic() {
        return comic;
    }

    public void setComic(ComicBean comic) {
        this.comic = comic;
    }

    public AuthorInfo getAuthor() {
        return author;
    }

    public void setAuthor(AuthorInfo author) {
        this.author = author;
    }

    public List<CartoonDetailItem> getSimilars() {
        return similars;
    }

    public void setSimilars(List<CartoonDetailItem> similars) {
        this.similars = similars;
    }

    public CommentPage getComments() {
        return comments;
    }

    public void setComments(CommentPage comments) {
        this.comments = comments;
    }

    public ReadProgress getHistory() {
        return history;
    }

    public void setHistory(ReadProgress history) {
        this.history = history;
    }

    public List<AuthorV2> getAuthorV2() {
        return authorV2;
    }

    public void setAuthorV2(List<AuthorV2> authorV2) {
        this.authorV2 = authorV2;
    }
}
