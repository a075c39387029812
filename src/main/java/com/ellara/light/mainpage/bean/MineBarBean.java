/*
 * An image string and a show flag for one bar, both read-only.
 */
package com.ellara.light.mainpage.bean;

import com.ellara.light.base.BaseBean;

public class MineBarBean extends BaseBean {
    private String img;
    private boolean show;

    public String getImg() {
        return img;
    }

    public boolean isShow() {
        return show;
    }
}
