/*
 * A comic in a monthly list: id, name, cover, latest chapter name, remaining days and a vip_save
 * amount, all read-only.
 */
package com.ellara.light.mainpage.bean;

import com.ellara.light.base.BaseBean;

public class PayMonthItem extends BaseBean {
    private int id;
    private String name;
    private String cover;
    private String latest_chapter_name;
    private int remain_day;
    /**
     * An int here, while MainPayMonthUserBean keeps its vip_save as a String.
     */
    private int vip_save;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getLatest_chapter_name() {
        return latest_chapter_name;
    }

    public int getRemain_day() {
        return remain_day;
    }

    public int getVip_save() {
        return vip_save;
    }
}
