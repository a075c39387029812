/*
 * Holds a chapter id, two chapter-name strings, a sequence number, an index and a read time.
 */
package com.ellara.light.mainpage.bean;

import com.ellara.light.base.BaseBean;

/*
chapter_sequence: 序名
index：页码
 */
public class ReadProgress extends BaseBean {
    /**
     * chapterid, index and chapter_sequence are ints that read 0 until set.
     */
    private int chapterid;
    private int index;
    /**
     * chapter_name and chaptername are separate fields with separate accessors. Setting one leaves
     * the other as it was, so code must read whichever one was filled.
     */
    private String chapter_name;
    private int chapter_sequence;
    private String chaptername;
    /**
     * read_time is kept as a String and is not parsed here.
     */
    private String read_time;

    public String getChapter_name() {
        return chapter_name;
    }

    public void setChapter_name(String chapter_name) {
        this.chapter_name = chapter_name;
    }

    public int getChapter_sequence() {
        return chapter_sequence;
    }

    public void setChapter_sequence(int chapter_sequence) {
        this.chapter_sequence = chapter_sequence;
    }

    public int getChapterid() {
        return chapterid;
    }

    public void setChapterid(int chapterid) {
        this.chapterid = chapterid;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getRead_time() {
        return read_time;
    }

    public void setRead_time(String read_time) {
        this.read_time = read_time;
    }

    public String getChaptername() {
        return chaptername;
    }

    public void setChaptername(String chaptername) {
        this.chaptername = chaptername;
    }
}
