/*
 * A comic entry for a category list with id, name, cover and the latest chapter's name. It has
 * getters but no setters, so its values cannot be changed through its own methods.
 */
package com.ellara.light.mainpage.bean;

import com.ellara.light.base.BaseBean;

public class ClassifyCartoonBean extends BaseBean {
    private int id;
    private String name;
    private String cover;
    private String latest_chapter_name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getLatest_chapter_name() {
        return latest_chapter_name;
    }
}
