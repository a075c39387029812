/*
 * Holds the description of one ad request: the platform, the ad type and subtype, platform and ad
 * identifiers, and a width and height. Every field is package-visible and has a matching getter
 * and setter, so the bean can be filled either directly or through the accessors.
 */
package com.ellara.light.mainpage.activity.ad;

import com.ellara.light.base.BaseBean;

public class AdInfo extends BaseBean {

    String platform;//获取那个平台广告
    String ad_type;//获取广告类型
    String ad_native_type;//获取广告子类型
    String platform_id;
    String ad_id;//广告id
    /**
     * Width and height default to 0 until they are set, and nothing here checks their range.
     */
    int width;
    int height;

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getAd_type() {
        return ad_type;
    }

    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }

    public String getAd_native_type() {
        return ad_native_type;
    }

    public void setAd_native_type(String ad_native_type) {
        this.ad_native_type = ad_native_type;
    }

    public String getPlatform_id() {
        return platform_id;
    }

    public void setPlatform_id(String platform_id) {
        this.platform_id = platform_id;
    }

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
