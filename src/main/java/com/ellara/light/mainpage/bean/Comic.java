/*
 * A comic with id, name, cover and a list of tags whose type is nested in TagCategory, all
 * read-only.
 */
package com.ellara.light.mainpage.bean;

import com.ellara.light.base.BaseBean;
import java.util.List;

public class Comic extends BaseBean {
    private int id;
    private String name;
    private String cover;
    private List<TagCategory.Tag> tags;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    /**
     * Returns the list itself, so a caller that changes it changes this bean's tags.
     */
    public List<TagCategory.Tag> getTags() {
        return tags;
    }
}
