/*
 * Holds a list of CartoonDetailItem with a plain getter and setter. The list is null until set and
 * is returned as stored.
 */
package com.ellara.light.mainpage.bean;

import com.ellara.light.base.BaseBean;
import java.util.List;

/**
 * @描述: 猜你喜欢相似漫画
 */

public class SimilarComics extends  BaseBean {
    private List<CartoonDetailItem> similars;

    public List<CartoonDetailItem> getSimilars() {
        return similars;
    }

    public void setSimilars(List<CartoonDetailItem> similars) {
        this.similars = similars;
    }
}
