/*
 * Carries one downloaded chapter as a plain record that DownCartoonDao saves, updates, deletes and
 * queries; it does no work of its own. DownCartoonDao finds rows by book id, by user id and by
 * download state, and it looks a single chapter up by key using its chapter id. Those fields
 * therefore decide which queries see a row.
 */
package com.ellara.light.mainpage.down;

import java.util.List;

/**
 * One downloaded chapter, kept in the local database with its page urls and progress.
 */
public class DownCartoonBean {
    /**
     * Compared with the parsed book id in both queryForBookIdDownCartoonBean queries, so every
     * chapter of one book carries the same value here.
     */
    private int bookid;
    private String book_name;
    private String book_img;
    private int book_size;
    /**
     * queryForChapterIdIdDownCartoonOneBean passes the parsed chapter id to greenDAO's load, which
     * looks rows up by key, so a chapter is expected to be findable by this id.
     */
    private int chapter_id;
    private String chapter_name;
    private int sequence;
    private int prev_chapterid;
    private int next_chapterid;
    private boolean is_long;
    /**
     * The chapter's download state, 4 when done.
     */
    private int downloadState;
    /**
     * The state shown for the whole comic, 4 when all its chapters are done.
     */
    private int downloadBookState;
    /**
     * Page counters for this chapter, followed by a pair for the whole book; the setters store
     * whatever they get, so nothing here keeps a done count at or below its total.
     */
    private int all_down_page;
    private int down_page;
    private int all_book_down_number;
    private int book_down_number;
    private int size;
    /**
     * The list setters keep the caller's list object and the getters return that same object, so a
     * list changed after being set changes this record too, and a list set to null stays null.
     */
    private List<String> net_urls;
    private List<String> urls;
    private List<String> indexs;
    private List<String> w;
    private List<String> h;
    private boolean is_licked;
    private String token;
    /**
     * Matched exactly by DownCartoonDao.queryDownCartoonBean(uid), so a row is listed only for the
     * user whose id was stored here.
     */
    private String uid;

    public int getBookid() {
        return bookid;
    }

    public void setBookid(int bookid) {
        this.bookid = bookid;
    }

    public String getBook_name() {
        return book_name;
    }

    public void setBook_name(String book_name) {
        this.book_name = book_name;
    }

    public String getBook_img() {
        return book_img;
    }

    public void setBook_img(String book_img) {
        this.book_img = book_img;
    }

    public int getBook_size() {
        return book_size;
    }

    public void setBook_size(int book_size) {
        this.book_size = book_size;
    }

    public int getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(int chapter_id) {
        this.chapter_id = chapter_id;
    }

    public String getChapter_name() {
        return chapter_name;
    }

    public void setChapter_name(String chapter_name) {
        this.chapter_name = chapter_name;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public int getPrev_chapterid() {
        return prev_chapterid;
    }

    public void setPrev_chapterid(int prev_chapterid) {
        this.prev_chapterid = prev_chapterid;
    }

    public int getNext_chapterid() {
        return next_chapterid;
    }

    public void setNext_chapterid(int next_chapterid) {
        this.next_chapterid = next_chapterid;
    }

    public boolean getIs_long() {
        return is_long;
    }

    public void setIs_long(boolean is_long) {
        this.is_long = is_long;
    }

    public int getDownloadState() {
        return downloadState;
    }

    /**
     * Compared for equality in DownCartoonDao's state queries; a state changed only in memory is
     * seen by those queries after the bean is written back with update.
     */
    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public int getDownloadBookState() {
        return downloadBookState;
    }

    public void setDownloadBookState(int downloadBookState) {
        this.downloadBookState = downloadBookState;
    }

    public int getAll_down_page() {
        return all_down_page;
    }

    public void setAll_down_page(int all_down_page) {
        this.all_down_page = all_down_page;
    }

    public int getDown_page() {
        return down_page;
    }

    public void setDown_page(int down_page) {
        this.down_page = down_page;
    }

    public int getAll_book_down_number() {
        return all_book_down_number;
    }

    public void setAll_book_down_number(int all_book_down_number) {
        this.all_book_down_number = all_book_down_number;
    }

    public int getBook_down_number() {
        return book_down_number;
    }

    public void setBook_down_number(int book_down_number) {
        this.book_down_number = book_down_number;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public List<String> getNet_urls() {
        return net_urls;
    }

    public void setNet_urls(List<String> net_urls) {
        this.net_urls = net_urls;
    }

    public List<String> getUrls() {
        return urls;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }

    public List<String> getIndexs() {
        return indexs;
    }

    public void setIndexs(List<String> indexs) {
        this.indexs = indexs;
    }

    public List<String> getW() {
        return w;
    }

    public void setW(List<String> w) {
        this.w = w;
    }

    public List<String> getH() {
        return h;
    }

    public void setH(List<String> h) {
        this.h = h;
    }

    public boolean getIs_licked() {
        return is_licked;
    }

    public void setIs_licked(boolean is_licked) {
        this.is_licked = is_licked;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
