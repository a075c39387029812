/*
 * A work inside BookModel.items, carrying a title instead of a name, plus the shared author and
 * tag shapes.
 */
package com.ellara.light.mainpage.bean;

import com.ellara.light.base.BaseBean;
import java.util.List;

public class BookItem extends BaseBean {
    private int id;
    private String title;
    private String cover;
    private String type;
    private AuthorInfo author;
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

    public String getType() {
        return type;
    }

    public AuthorInfo getAuthor() {
        return author;
    }

    public List<ComicTag> getTags() {
        return tags;
    }
}
