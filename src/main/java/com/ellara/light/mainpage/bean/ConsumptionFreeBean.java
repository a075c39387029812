/*
 * One purchase or spending record: the comic and chapter names, which currency it cost and how
 * much, a count, an int VIP flag, a note and a time. Every field is read-only.
 */
package com.ellara.light.mainpage.bean;

import com.ellara.light.base.BaseBean;

public class ConsumptionFreeBean extends BaseBean {
    /**
     * 1 for a chapter bought, 2 for coins spent.
     */
    private int type;
    private String comic_name;
    private String chapter_name;
    /**
     * 0 for diamonds, otherwise coins.
     */
    private int cost_type;
    /**
     * The amount in the unit that cost_type picks. It is kept apart from count.
     */
    private int cost_value;
    private int count;
    private int is_vip;
    private String note;
    private String created_at;

    public int getType() {
        return type;
    }

    public String getComic_name() {
        return comic_name;
    }

    public String getChapter_name() {
        return chapter_name;
    }

    public int getCost_type() {
        return cost_type;
    }

    public int getCost_value() {
        return cost_value;
    }

    public int getCount() {
        return count;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public String getNote() {
        return note;
    }

    public String getCreated_at() {
        return created_at;
    }
}
