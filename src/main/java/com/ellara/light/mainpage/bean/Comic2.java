/*
 * Carries one comic's id, name, cover strings, counters, and a set of boolean and int fields, each
 * reached through a plain getter and setter.
 */
package com.ellara.light.mainpage.bean;

import com.ellara.light.base.BaseBean;

public class Comic2 extends BaseBean {
    /**
     * Numeric fields read 0 and string fields null until their setters run.
     */
    private int id;
    private String name;
    private String cover;
    private int hot;
    /**
     * cover_h is a second cover string kept apart from cover, and each has its own accessors.
     */
    private String cover_h;
    private boolean belong_vip;
    private int subscribe_count;
    /**
     * is_long is an int rather than a boolean, so it reads 0 until set.
     */
    private int is_long;
    /**
     * Unlike the other fields, is_serial has package access, so classes in this package can read
     * or write it without the accessors.
     */
    int is_serial;//连载
    /**
     * vip_discount is a plain int, and its setter does no range check.
     */
    private int vip_discount;
    /**
     * force_free and vip_force_free are independent booleans, both false by default, and setting
     * one does not change the other.
     */
    private boolean force_free;
    private boolean vip_force_free;
    private String stamp_img;
    private String latest_chapter_name;
    /**
     * like_count and subscribe_count are separate int counters with no link between them in this
     * class.
     */
    private int like_count;

    public String getLatest_chapter_name() {
        return latest_chapter_name;
    }

    public void setLatest_chapter_name(String latest_chapter_name) {
        this.latest_chapter_name = latest_chapter_name;
    }

    public int getIs_serial() {
        return is_serial;
    }

    public void setIs_serial(int is_serial) {
        this.is_serial = is_serial;
    }

    public String getStamp_img() {
        return stamp_img;
    }

    public void setStamp_img(String stamp_img) {
        this.stamp_img = stamp_img;
    }

    public boolean isVip_force_free() {
        return vip_force_free;
    }

    public void setVip_force_free(boolean vip_force_free) {
        this.vip_force_free = vip_force_free;
    }

    public boolean isForce_free() {
        return force_free;
    }

    public void setForce_free(boolean force_free) {
        this.force_free = force_free;
    }

    public int getVip_discount() {
        return vip_discount;
    }

    public void setVip_discount(int vip_discount) {
        this.vip_discount = vip_discount;
    }

    public int getIs_long() {
        return is_long;
    }

    public void setIs_long(int is_long) {
        this.is_long = is_long;
    }

    public int getSubscribe_count() {
        return subscribe_count;
    }

    public void setSubscribe_count(int subscribe_count) {
        this.subscribe_count = subscribe_count;
    }

    public boolean isBelong_vip() {
        return belong_vip;
    }

    public void setBelong_vip(boolean belong_vip) {
        this.belong_vip = belong_vip;
    }

    public String getCover_h() {
        return cover_h;
    }

    public void setCover_h(String cover_h) {
        this.cover_h = cover_h;
    }

    public int getHot() {
        return hot;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    public int getLike_count() {
        return like_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
