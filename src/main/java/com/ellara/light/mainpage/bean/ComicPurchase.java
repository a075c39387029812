/*
 * Holds the BuyChapterBean items, a list of rule strings and a price.
 */
package com.ellara.light.mainpage.bean;

import com.ellara.light.base.BaseBean;

import java.util.List;

public class ComicPurchase extends BaseBean {

    private List<BuyChapterBean> items;

    /**
     * rules is a plain list of strings, null until set.
     */
    private List<String> rules;

    /**
     * price is stored as a String, so no numeric check happens here.
     */
    private String price;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public List<BuyChapterBean> getItems() {
        return items;
    }

    public void setItems(List<BuyChapterBean> items) {
        this.items = items;
    }

    public List<String> getRules() {
        return rules;
    }

    public void setRules(List<String> rules) {
        this.rules = rules;
    }
}
