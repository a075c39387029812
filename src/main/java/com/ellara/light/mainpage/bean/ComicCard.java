/*
 * Holds one comic's id, name, cover, description, latest chapter name, a flag image string, an
 * AuthorInfo and its ComicTag list.
 */
package com.ellara.light.mainpage.bean;

import com.ellara.light.base.BaseBean;

import java.util.List;

public class ComicCard extends BaseBean {
    /**
     * id is 0 and every object field is null until its setter runs.
     */
    private int id;
    private String name;
    private String cover;
    private String description;
    private String latest_chapter_name;
    /**
     * flag_img_url is stored exactly as given, since the setter does no checking.
     */
    private String flag_img_url;
    /**
     * author is a single AuthorInfo and is null when no author was set.
     */
    private AuthorInfo author;
    /**
     * getTags returns the stored list itself, so adding to it changes this ComicCard.
     */
    private List<ComicTag> tags;

    public AuthorInfo getAuthor() {
        return author;
    }

    public void setAuthor(AuthorInfo author) {
        this.author = author;
    }

    public String getFlag_img_url() {
        return flag_img_url;
    }

    public void setFlag_img_url(String flag_img_url) {
        this.flag_img_url = flag_img_url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLatest_chapter_name() {
        return latest_chapter_name;
    }

    public void setLatest_chapter_name(String latest_chapter_name) {
        this.latest_chapter_name = latest_chapter_name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public List<ComicTag> getTags() {
        return tags;
    }

    public void setTags(List<ComicTag> tags) {
        this.tags = tags;
    }
}
