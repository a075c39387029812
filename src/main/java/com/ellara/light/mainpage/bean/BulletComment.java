/*
 * One bullet comment with text, colour and page index; content and colour have both getter and
 * setter.
 */
package com.ellara.light.mainpage.bean;

import com.ellara.light.base.BaseBean;

public class BulletComment extends BaseBean {
    private String content;
    private int color;
    private String created_at;
    private int pageidx;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * Written here but never read back, since the class has no getter for it.
     */
    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    /**
     * Like created_at, this has a setter and no getter.
     */
    public void setPageidx(int pageidx) {
        this.pageidx = pageidx;
    }
}
