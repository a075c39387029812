/*
 * A user's profile with nickname, avatar, gender and lvl as ints, a VIP flag, and a widget id with
 * its URL, all read-only. It carries the same profile fields that CommentBean2 keeps beside each
 * comment.
 */
package com.ellara.light.mainpage.bean;

import com.ellara.light.base.BaseBean;

public class UserBean extends BaseBean {
    private String nickname;
    private String avatar;
    private int gender;
    private int lvl;
    private boolean is_vip;
    private int vip_widget;
    private String vip_widgeturl;

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getGender() {
        return gender;
    }

    public int getLvl() {
        return lvl;
    }

    public boolean isIs_vip() {
        return is_vip;
    }

    public int getVip_widget() {
        return vip_widget;
    }

    public String getVip_widgeturl() {
        return vip_widgeturl;
    }
}
