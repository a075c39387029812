/*
 * Joins a ComicBean2, a ChapterBean, an AuthorInfo and a first_chapterid number.
 */
package com.ellara.light.mainpage.bean;

import com.ellara.light.base.BaseBean;

public class FirstChapterItem extends BaseBean {
    private ComicBean2 comic;
    private ChapterBean chapter;
    /**
     * author is null until setAuthor runs.
     */
    private AuthorInfo author;
    /**
     * first_chapterid is a plain int kept apart from chapter. It is 0 until set and is not read
     * from the ChapterBean.
     */
    private int first_chapterid;

    public int getFirst_chapterid() {
        return first_chapterid;
    }

    public void setFirst_chapterid(int first_chapterid) {
        this.first_chapterid = first_chapterid;
    }

    public ChapterBean getChapter() {
        return chapter;
    }

    public void setChapter(ChapterBean chapter) {
        this.chapter = chapter;
    }

    public ComicBean2 getComic() {
        return comic;
    }

    public void setComic(ComicBean2 comic) {
        this.comic = comic;
    }

    public AuthorInfo getAuthor() {
        return author;
    }

    public void setAuthor(AuthorInfo author) {
        this.author = author;
    }
}
