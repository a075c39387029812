/*
 * Links a Comic with a read_time string and an isupdate flag, and also exposes a public constant.
 */
package com.ellara.light.mainpage.bean;

import com.ellara.light.base.BaseBean;

/*
comic：漫画
isupdate：是否已更新为新话
 */
public class ComicUpdate extends BaseBean {
    /**
     * TAG_LOCKED is static and final, so other classes read it as ComicUpdate.TAG_LOCKED without
     * an instance.
     */
    public static final int TAG_LOCKED = 786;
    /**
     * isupdate is false until it is set.
     */
    private boolean isupdate;
    private Comic comic;
    private String read_time;

    public String getRead_time() {
        return read_time;
    }

    public void setRead_time(String read_time) {
        this.read_time = read_time;
    }

    public Comic getComic() {
        return comic;
    }

    public void setComic(Comic comic) {
        this.comic = comic;
    }

    public boolean isIsupdate() {
        return isupdate;
    }

    public void setIsupdate(boolean isupdate) {
        this.isupdate = isupdate;
    }
}
