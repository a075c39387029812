/*
 * A user's VIP summary for a monthly-pay view: nickname, avatar, a VIP flag, expiry, a vip_save
 * string, and a widget id with its image URL, all read-only. vip_expired_at is a string, not a
 * parsed time, so callers must format or parse it themselves.
 */
package com.ellara.light.mainpage.bean;

import com.ellara.light.base.BaseBean;

public class MainPayMonthUserBean extends BaseBean {
    private String nickname;
    private String avatar;
    private boolean is_vip;
    private String vip_expired_at;
    private String vip_save;
    private int vip_widget;
    private String vip_widgeturl;

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean isIs_vip() {
        return is_vip;
    }

    public String getVip_expired_at() {
        return vip_expired_at;
    }

    public String getVip_save() {
        return vip_save;
    }

    public int getVip_widget() {
        return vip_widget;
    }

    public String getVip_widgeturl() {
        return vip_widgeturl;
    }
}
