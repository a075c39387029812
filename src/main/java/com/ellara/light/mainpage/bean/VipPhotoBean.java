/*
 * A selectable picture with an id, title and img. choose is the one field with a setter, so a list
 * can flag the picked entry without replacing it.
 */
package com.ellara.light.mainpage.bean;

import com.ellara.light.base.BaseBean;

public class VipPhotoBean extends BaseBean {
    private int id;
    private String title;
    private String img;
    private boolean choose;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
