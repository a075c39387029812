/*
 * Holds a timestamp together with lists of RecommendTag, BookModel and BannerBean entries.
 */
package com.ellara.light.mainpage.bean;

import com.ellara.light.base.BaseBean;

import java.util.List;

public class HomePage extends BaseBean {
    /**
     * timestamp is a long that reads 0 until set, and this class never reads or compares it.
     */
    private long timestamp;
    private List<RecommendTag> tags;
    private List<BookModel> recommends;
    /**
     * heads has the same List<BannerBean> type that BannerGroup uses, but the two classes keep
     * separate fields.
     */
    private List<BannerBean> heads;



    public List<RecommendTag> getTags() {
        return tags;
    }

    public void setTags(List<RecommendTag> tags) {
        this.tags = tags;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public List<BookModel> getRecommends() {
        return recommends;
    }

    public void setRecommends(List<BookModel> recommends) {
        this.recommends = recommends;
    }

    public List<BannerBean> getHeads() {
        return heads;
    }

    public void setHeads(List<BannerBean> heads) {
        this.heads = heads;
    }
}
