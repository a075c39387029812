/*
 * Plain bean with six int fields and one boolean, each read and written through a getter and
 * setter; it extends BaseBean and has no logic of its own. The boolean isShow is read through
 * isShow() and written through setShow(), the only accessors whose names differ from their field.
 */
package com.ellara.light.mainpage.activity.ad;

import com.ellara.light.base.BaseBean;

public class AdShowState extends BaseBean {

    int ad_random;
    int ad_max;
    int day;
    boolean isShow;
    int now_number;
    int show_number;
    int show_all_number;



    public int getShow_all_number() {
        return show_all_number;
    }

    public void setShow_all_number(int show_all_number) {
        this.show_all_number = show_all_number;
    }

    public int getNow_number() {
        return now_number;
    }

    public void setNow_number(int now_number) {
        this.now_number = now_number;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getAd_max() {
        return ad_max;
    }

    public void setAd_max(int ad_max) {
        this.ad_max = ad_max;
    }

    public int getAd_random() {
        return ad_random;
    }

    public void setAd_random(int ad_random) {
        this.ad_random = ad_random;
    }

    public int getShow_number() {
        return show_number;
    }

    public void setShow_number(int show_number) {
        this.show_number = show_number;
    }
}
