/*
 * A chapter choice with title and price; choose is its only changeable field.
 */
package com.ellara.light.mainpage.bean;

import com.ellara.light.base.BaseBean;

public class BuyChapterBean extends BaseBean {
    private String title;
    private int price;
    private boolean choose;

    public String getTitle() {
        return title;
    }

    public int getPrice() {
        return price;
    }

    public boolean isChoose() {
        return choose;
    }

    /**
     * The selection mark, the one value callers change.
     */
    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
