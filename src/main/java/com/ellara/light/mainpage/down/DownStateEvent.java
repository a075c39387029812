/*
 * Immutable value describing one change in a chapter's download: the progress count, the total,
 * the chapter and book ids and a status code. It is built by the constructor or by either of the
 * two factories.
 */
package com.ellara.light.mainpage.down;

import base.BaseResult;

/**
 * 下载状态的变化。status 为章节状态(1等待 2下载中 3暂停 4完成)或操作(6删除 7继续)，章节下载失败时为0。
 * 第一个参数和发送页面的名字没有页面读取，不保存。
 */
public class DownStateEvent extends BaseResult {
    private final int nowDownNumber;
    private final int allSize;
    private final String chapter_id;
    private final String book_id;
    private final int status;

    /**
     * Values are stored as given: nowDownNumber is not checked against allSize, and either id may
     * be null.
     */
    public DownStateEvent(int nowDownNumber, int allSize, String chapter_id, String book_id, int status) {
        this.nowDownNumber = nowDownNumber;
        this.allSize = allSize;
        this.chapter_id = chapter_id;
        this.book_id = book_id;
        this.status = status;
    }

    /**
     * status is passed through unchanged, so a caller that passes 0 here gets an event that reads
     * the same as one from pullFale.
     */
    public static DownStateEvent pullSuccess(boolean isMore, String nameStr, int nowDownNumber, int allSize, String chapter_id, String book_id, int status) {
        return new DownStateEvent(nowDownNumber, allSize, chapter_id, book_id, status);
    }

    public static DownStateEvent pullFale(String nameStr, int nowDownNumber, int allSize, String chapter_id, String book_id) {
        return new DownStateEvent(nowDownNumber, allSize, chapter_id, book_id, 0);
    }

    public int getNowDownNumber() {
        return nowDownNumber;
    }

    public int getAllSize() {
        return allSize;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public String getBook_id() {
        return book_id;
    }

    public int getStatus() {
        return status;
    }
}
