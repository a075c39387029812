/*
 * A reader colour choice filled in through setters: an id, a colour int, three image ints for the
 * day, light and non-VIP views, and a choose flag that marks the picked entry. The id can be set
 * but has no getter, so it cannot be read back through this class, while every other field has
 * both a getter and a setter.
 */
package com.ellara.light.mainpage.bean;

import com.ellara.light.base.BaseBean;

public class ReadColorBean extends BaseBean {
    private int id;
    private int color;
    private int dayImg;
    private int lightImg;
    private int noVipImg;
    private boolean choose;

    public void setId(int id) {
        this.id = id;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getDayImg() {
        return dayImg;
    }

    public void setDayImg(int dayImg) {
        this.dayImg = dayImg;
    }

    public int getLightImg() {
        return lightImg;
    }

    public void setLightImg(int lightImg) {
        this.lightImg = lightImg;
    }

    public int getNoVipImg() {
        return noVipImg;
    }

    public void setNoVipImg(int noVipImg) {
        this.noVipImg = noVipImg;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
