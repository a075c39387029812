/*
 * Carries one ad slot's settings as plain fields with getters and setters.
 */
package com.ellara.light.mainpage.activity.ad;

import com.ellara.light.base.BaseBean;

/**
 * One ad slot: the platform (AdBeanUtils.TYPE_CSJ or TYPE_GDT), the ad type and the slot's ids and image size.
 */
public class AdConfig extends BaseBean {
    private String platform;
    private String ad_type;
    /**
     * Setter only; nothing in this class reads ad_native_type back.
     */
    private String ad_native_type;
    /**
     * Package-private: AdBeanUtils reads it directly.
     */
    String platform_id;
    private String ad_id;
    /**
     * Size for the slot's image; both width and height read 0 when never set.
     */
    private int width;
    private int height;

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

    public void setAd_native_type(String ad_native_type) {
        this.ad_native_type = ad_native_type;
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
