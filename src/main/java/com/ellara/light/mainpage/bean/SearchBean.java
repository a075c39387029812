package com.ellara.light.mainpage.bean;

import com.ellara.light.base.BaseBean;
import java.util.List;

public class SearchBean extends BaseBean {
    private String id;
    private String name;
    private String cover;
    private String hot;
    private String like_count;
    private AuthorInfo author;
    private List<ComicTag> tag;
    private List<ComicTag> tags;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getHot() {
        return hot;
    }

    public String getLike_count() {
        return like_count;
    }

    public AuthorInfo getAuthor() {
        return author;
    }

    public List<ComicTag> getTag() {
        return tag;
    }

    public List<ComicTag> getTags() {
        return tags;
    }
}
