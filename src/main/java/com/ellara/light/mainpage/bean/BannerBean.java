/*
 * Banner entry with image, type, description and hot value, plus the shared author and tag shapes.
 */
package com.ellara.light.mainpage.bean;

import com.ellara.light.base.BaseBean;
import java.util.List;

public class BannerBean extends BaseBean {
    private int id;
    private String name;
    private String img;
    private String type;
    private String description;
    /**
     * Being a primitive int, a missing value reads as 0.
     */
    private int hot;
    private AuthorInfo author;
    /**
     * Named tag here, while the other beans call the same kind of list tags.
     */
    private List<ComicTag> tag;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public int getHot() {
        return hot;
    }

    public AuthorInfo getAuthor() {
        return author;
    }

    public List<ComicTag> getTag() {
        return tag;
    }
}
