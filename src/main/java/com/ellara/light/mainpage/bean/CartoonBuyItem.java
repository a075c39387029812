/*
 * One recharge tier: diamonds and price. CartoonBuyAdapter shows them, for example 100 and 6 as
 * "100钻石" and "6元".
 */
package com.ellara.light.mainpage.bean;

import com.ellara.light.base.BaseBean;

public class CartoonBuyItem extends BaseBean {
    private int id;
    private int diamond;
    /**
     * An int, so prices are whole yuan.
     */
    private int rmb;
    private int is_recommend;

    public int getId() {
        return id;
    }

    public int getDiamond() {
        return diamond;
    }

    public int getRmb() {
        return rmb;
    }

    public int getIs_recommend() {
        return is_recommend;
    }
}
