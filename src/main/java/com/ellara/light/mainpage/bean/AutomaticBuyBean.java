/*
 * An entry in an automatic-purchase list: a work with its cover, author, tags, latest chapter name
 * and chapter count.
 */
package com.ellara.light.mainpage.bean;

import com.ellara.light.base.BaseBean;
import java.util.List;

public class AutomaticBuyBean extends BaseBean {
    private int id;
    private String name;
    private String cover;
    /**
     * "album" for a book list, otherwise a comic.
     */
    private String type;
    /**
     * The shared AuthorInfo shape, which may be null when the field is absent.
     */
    private AuthorInfo author;
    /**
     * Tags of the work; this may be null when none are sent.
     */
    private List<ComicTag> tags;
    private String latest_chapter_name;
    /**
     * Chapter count, which stays 0 when absent because it is a primitive int.
     */
    private int chap_cnt;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getType() {
        return type;
    }

    public AuthorInfo getAuthor() {
        return author;
    }

    public List<ComicTag> getTags() {
        return tags;
    }

    public String getLatest_chapter_name() {
        return latest_chapter_name;
    }

    public int getChap_cnt() {
        return chap_cnt;
    }
}
