/*
 * Pairs an int rtagid with a title string. The id is 0 and the title null until set.
 */
package com.ellara.light.mainpage.bean;

import com.ellara.light.base.BaseBean;

public class RecommendTag extends BaseBean {
    private int rtagid;
    private String title;

    public int getRtagid() {
        return rtagid;
    }

    public void setRtagid(int rtagid) {
        this.rtagid = rtagid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
