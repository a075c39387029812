/*
 * Groups four lists of BookListItem under subscribe_recommend, recommend, created and subscribed.
 */
package com.ellara.light.mainpage.bean;

import com.ellara.light.base.BaseBean;

import java.util.List;

public class RecommendGroup extends BaseBean {
    /**
     * All four lists share one element type but are set independently, and each is null until its
     * setter runs.
     */
    private List<BookListItem> subscribe_recommend;
    private List<BookListItem> recommend;
    private List<BookListItem> created;
    private List<BookListItem> subscribed;

    /**
     * The getters return the stored list itself, so a caller that adds items changes this
     * RecommendGroup.
     */
    public List<BookListItem> getSubscribe_recommend() {
        return subscribe_recommend;
    }

    public void setSubscribe_recommend(List<BookListItem> subscribe_recommend) {
        this.subscribe_recommend = subscribe_recommend;
    }

    public List<BookListItem> getRecommend() {
        return recommend;
    }

    public void setRecommend(List<BookListItem> recommend) {
        this.recommend = recommend;
    }

    public List<BookListItem> getCreated() {
        return created;
    }

    public void setCreated(List<BookListItem> created) {
        this.created = created;
    }

    public List<BookListItem> getSubscribed() {
        return subscribed;
    }

    public void setSubscribed(List<BookListItem> subscribed) {
        this.subscribed = subscribed;
    }
}
