/*
 * Holds the splash section of the config as three AdConfig entries. showAd picks baice or xzz by
 * channel and falls back to normal when that entry is null.
 */
package com.ellara.light.mainpage.activity.ad;

import com.ellara.light.base.BaseBean;

public class SplashAdConfig extends BaseBean {

    AdConfig baice;
    AdConfig normal;
    AdConfig xzz;

    public AdConfig getXzz() {
        return xzz;
    }

    public void setXzz(AdConfig xzz) {
        this.xzz = xzz;
    }

    public AdConfig getNormal() {
        return normal;
    }

    public void setNormal(AdConfig normal) {
        this.normal = normal;
    }

    public AdConfig getBaice() {
        return baice;
    }

    public void setBaice(AdConfig baice) {
        this.baice = baice;
    }
}
