/*
 * One pay option: id and title, price and rmb kept as strings, and a bonus coin count as an int.
 * All are read-only, so price math needs parsing first.
 */
package com.ellara.light.mainpage.bean;

import com.ellara.light.base.BaseBean;

public class PayMonthBean extends BaseBean {
    private int id;
    private String title;
    private String price;
    private String rmb;
    private int bonus_coin;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getRmb() {
        return rmb;
    }

    public int getBonus_coin() {
        return bonus_coin;
    }
}
