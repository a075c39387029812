/*
 * Describes a block with an id, a title, a header image string, a column count, a ColorScheme and
 * a list of ComicCard entries.
 */
package com.ellara.light.mainpage.bean;

import com.ellara.light.base.BaseBean;

import java.util.List;

public class SectionBlock extends BaseBean {
    private int id;
    private String title;
    private String header_img_url;
    /**
     * col_count is a plain int with no range check, so an unset block reports 0.
     */
    private int col_count;
    private ColorScheme color;
    /**
     * data holds ComicCard items, each with its own author and tags. getData returns the stored
     * list itself.
     */
    private List<ComicCard> data;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHeader_img_url() {
        return header_img_url;
    }

    public void setHeader_img_url(String header_img_url) {
        this.header_img_url = header_img_url;
    }

    public int getCol_count() {
        return col_count;
    }

    public void setCol_count(int col_count) {
        this.col_count = col_count;
    }

    public ColorScheme getColor() {
        return color;
    }

    public void setColor(ColorScheme color) {
        this.color = color;
    }

    public List<ComicCard> getData() {
        return data;
    }

    public void setData(List<ComicCard> data) {
        this.data = data;
    }
}
