/*
 * Groups a ComicBean with two ChapterInfo values, a tag list, a speaker string, a UserBean and a
 * subscription flag. Each accessor reads or replaces one field.
 */
package com.ellara.light.mainpage.bean;

import com.ellara.light.base.BaseBean;

import java.util.List;

public class ChapterDiscussion extends BaseBean {
    private ComicBean comic;
    /**
     * latest_chapter and chapter are separate ChapterInfo fields. Setting one leaves the other
     * untouched, and both are null until set.
     */
    private ChapterInfo latest_chapter;
    private ChapterInfo chapter;
    /**
     * is_subscribe is false when it has never been set.
     */
    private boolean is_subscribe;
    /**
     * getTags returns this list itself, so changes made through it show up in the bean.
     */
    private List<ComicTag> tags;
    private String speaker;
    private UserBean user;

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

    public ChapterInfo getLatest_chapter() {
        return latest_chapter;
    }

    public void setLatest_chapter(ChapterInfo latest_chapter) {
        this.latest_chapter = latest_chapter;
    }

    public ChapterInfo getChapter() {
        return chapter;
    }

    public void setChapter(ChapterInfo chapter) {
        this.chapter = chapter;
    }

    public boolean isIs_subscribe() {
        return is_subscribe;
    }

    public void setIs_subscribe(boolean is_subscribe) {
        this.is_subscribe = is_subscribe;
    }

    public ComicBean getComic() {
        return comic;
    }

    public void setComic(ComicBean comic) {
        this.comic = comic;
    }

    public List<ComicTag> getTags() {
        return tags;
    }

    public void setTags(List<ComicTag> tags) {
        this.tags = tags;
    }
}
