/*
 * Holds one reading entry with an id, an AuthorInfo, a ChapterBean2, a Comic2, a read time, a page
 * index, a tag list and an isDel flag.
 */
package com.ellara.light.mainpage.bean;

import com.ellara.light.base.BaseBean;

import java.util.List;

/*
 comic：漫画
 chapter：章节
 read_time：最后阅读时间
 index：最后阅读到的页码
 */
public class ReadHistory extends BaseBean {
    /**
     * id is a boxed Long, so it is null until set, unlike the int index, which starts at 0.
     */
    private Long id;
    private AuthorInfo author;
    private ChapterBean2 chapter;
    private Comic2 comic;
    private String read_time;
    private int index;
    private List<ComicTag> tag;
    private boolean isDel = false;

    /**
     * Overrides the BaseBean getter of the same name, so code holding a BaseBean gets this tag
     * list.
     */
    @Override
    public List<ComicTag> getTag() {
        return tag;
    }

    /**
     * setTag stores the given list itself, so later changes to that list show through getTag.
     */
    public void setTag(List<ComicTag> tag) {
        this.tag = tag;
    }

    public AuthorInfo getAuthor() {
        return author;
    }

    public void setAuthor(AuthorInfo author) {
        this.author = author;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public ChapterBean2 getChapter() {
        return chapter;
    }

    public void setChapter(ChapterBean2 chapter) {
        this.chapter = chapter;
    }

    public Comic2 getComic() {
        return comic;
    }

    public void setComic(Comic2 comic) {
        this.comic = comic;
    }

    public String getRead_time() {
        return read_time;
    }

    public void setRead_time(String read_time) {
        this.read_time = read_time;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
