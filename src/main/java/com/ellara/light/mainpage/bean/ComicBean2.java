/*
 * A lighter comic record keyed by title rather than name, with a cover, a status image and its
 * tags as ComicTag items, all read-only.
 */
package com.ellara.light.mainpage.bean;

import com.ellara.light.base.BaseBean;
import java.util.List;

public class ComicBean2 extends BaseBean {
    private int id;
    private String title;
    private String cover;
    private String status_img;
    private List<ComicTag> tags;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getStatus_img() {
        return status_img;
    }

    public List<ComicTag> getTags() {
        return tags;
    }
}
