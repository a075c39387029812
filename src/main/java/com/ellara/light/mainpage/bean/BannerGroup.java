/*
 * Wraps a single list of BannerBean under heads, which is null until setHeads is called.
 */
package com.ellara.light.mainpage.bean;

import com.ellara.light.base.BaseBean;

import java.util.List;

public class BannerGroup extends BaseBean {
    private List<BannerBean> heads;

    public List<BannerBean> getHeads() {
        return heads;
    }

    public void setHeads(List<BannerBean> heads) {
        this.heads = heads;
    }
}
