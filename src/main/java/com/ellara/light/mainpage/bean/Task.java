/*
 * One task with an id, name and note, its coin and exp values and a total, all read-only. None of
 * these ints is range-checked here.
 */
package com.ellara.light.mainpage.bean;

import com.ellara.light.base.BaseBean;

public class Task extends BaseBean {
    private int id;
    private String name;
    private String note;
    private int coin;
    private int exp;
    private int total;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNote() {
        return note;
    }

    public int getCoin() {
        return coin;
    }

    public int getExp() {
        return exp;
    }

    public int getTotal() {
        return total;
    }
}
