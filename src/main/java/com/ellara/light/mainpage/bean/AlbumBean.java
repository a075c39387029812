/*
 * Album record that, next to the id, owner, name and cover, carries whether the album is public,
 * whether it is subscribed and a status text.
 */
package com.ellara.light.mainpage.bean;

import com.ellara.light.base.BaseBean;

public class AlbumBean extends BaseBean {
    private int id;
    private int uid;
    private String name;
    private String cover;
    /**
     * 0 is private, any other value public.
     */
    private int is_public;
    /**
     * A real boolean, unlike is_public above.
     */
    private boolean is_subscribe;
    private String status_txt;

    public int getId() {
        return id;
    }

    public int getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    /**
     * Returns the raw int rather than a boolean despite its name, so callers compare it with 0.
     */
    public int isIs_public() {
        return is_public;
    }

    public boolean isIs_subscribe() {
        return is_subscribe;
    }

    public String getStatus_txt() {
        return status_txt;
    }
}
