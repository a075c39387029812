/*
 * Holds a comic's detail data: id, name, two cover strings, a description, hot, like and subscribe
 * counters, a stamp image, two int-coded flags and VIP fields. All members are private with
 * getters and no setters, so code that uses the bean can only read it.
 */
package com.ellara.light.mainpage.bean;

import com.ellara.light.base.BaseBean;

public class ComicBean extends BaseBean {
    private int id;
    private String name;
    private String cover;
    private String cover_h;
    private String description;
    private int hot;
    private int like_count;
    private int subscribe_count;
    private String stamp_img;
    /**
     * Not 0 when the chapter list shows chapter covers.
     */
    private int is_chapter_cover;
    /**
     * 0 when finished, otherwise still running.
     */
    private int is_serial;
    /**
     * A real boolean, unlike the int-coded is_chapter_cover and is_serial above, so test it
     * directly rather than comparing it with 0.
     */
    private boolean belong_vip;
    private int vip_discount;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getCover_h() {
        return cover_h;
    }

    public String getDescription() {
        return description;
    }

    public int getHot() {
        return hot;
    }

    public int getLike_count() {
        return like_count;
    }

    public int getSubscribe_count() {
        return subscribe_count;
    }

    public String getStamp_img() {
        return stamp_img;
    }

    public int getIs_chapter_cover() {
        return is_chapter_cover;
    }

    public int getIs_serial() {
        return is_serial;
    }

    public boolean isBelong_vip() {
        return belong_vip;
    }

    public int getVip_discount() {
        return vip_discount;
    }
}
