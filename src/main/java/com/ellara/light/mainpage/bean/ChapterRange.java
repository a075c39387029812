/*
 * Pairs a first and an end ChapterBean with an int key, using plain accessors. Nothing checks that
 * either bean is non-null or that they are in order.
 */
package com.ellara.light.mainpage.bean;

import com.ellara.light.base.BaseBean;

/**
 * @描述: 章节范围
 */

public class ChapterRange extends BaseBean {

    ChapterBean firstBean;
    ChapterBean endBean;
    /**
     * key defaults to 0 until setKey is called.
     */
    int key;

    public ChapterBean getFirstBean() {
        return firstBean;
    }

    public void setFirstBean(ChapterBean firstBean) {
        this.firstBean = firstBean;
    }

    public ChapterBean getEndBean() {
        return endBean;
    }

    public void setEndBean(ChapterBean endBean) {
        this.endBean = endBean;
    }

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }
}
