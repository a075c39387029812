/*
 * Holds one user profile as plain fields. Implementing Serializable lets the object go through
 * Java serialization, for example as an Intent extra. Several yes/no values are Strings, not
 * booleans, so callers compare text. Ids and counts mix String and int types.
 */
package com.ellara.light.loginpage.bean;

import java.io.Serializable;

/**
 * The signed-in user, as the server sends it and as the local database keeps it.
 */
public class LoginUserBean implements Serializable {
    /**
     * Key of the row in the local database.
     */
    private Long userId;
    /**
     * The server's user id.
     */
    private String id;
    /**
     * Has both a getter and a setter, so the token can be replaced on a user object that is kept.
     */
    private String api_token;
    /**
     * "1" while signed in.
     */
    private String status;
    private String nickname;
    private String avatar;
    private String bg_image;
    private String signature;
    /**
     * 0 unset, 1 male, 2 female.
     */
    private int gender;
    private int age;
    /**
     * lvl has a getter but no setter, unlike age; both read 0 when never set.
     */
    private int lvl;
    /**
     * "true" or "false".
     */
    private String is_vip;
    private String vip_widget;
    private String vip_widgeturl;
    /**
     * "1" for a guest account.
     */
    private String is_guest;
    private String phone;
    private String wechat;
    private String qq;
    private String weibo;
    /**
     * coin and diamond have getters only and are 0 when never set.
     */
    private int coin;
    private int diamond;
    /**
     * created_at is kept as text and not parsed into a date here.
     */
    private String created_at;
    /**
     * These counts are Strings, so they are null, not 0, when absent, and they must be parsed
     * before any arithmetic.
     */
    private String fans_cnt;
    private String focus_cnt;
    private String note_cnt;
    /**
     * "true" or "false".
     */
    private String is_focus;
    /**
     * A String flag like is_focus, with both a getter and a setter.
     */
    private String is_both_focus;
    /**
     * "1" when recent reading is hidden from others.
     */
    private String hide_recent;

    /**
     * Getter only; nothing in this class assigns userId, so it stays null unless it is set from
     * outside.
     */
    public Long getUserId() {
        return userId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getApi_token() {
        return api_token;
    }

    public void setApi_token(String api_token) {
        this.api_token = api_token;
    }

    /**
     * Setter only; status has no getter in this class.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBg_image() {
        return bg_image;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getLvl() {
        return lvl;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public String getVip_widget() {
        return vip_widget;
    }

    public String getVip_widgeturl() {
        return vip_widgeturl;
    }

    public void setVip_widgeturl(String vip_widgeturl) {
        this.vip_widgeturl = vip_widgeturl;
    }

    public String getIs_guest() {
        return is_guest;
    }

    public String getPhone() {
        return phone;
    }

    public String getWechat() {
        return wechat;
    }

    public String getQq() {
        return qq;
    }

    public String getWeibo() {
        return weibo;
    }

    public int getCoin() {
        return coin;
    }

    public int getDiamond() {
        return diamond;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getFans_cnt() {
        return fans_cnt;
    }

    public String getFocus_cnt() {
        return focus_cnt;
    }

    public String getNote_cnt() {
        return note_cnt;
    }

    public String getIs_focus() {
        return is_focus;
    }

    public void setIs_focus(String is_focus) {
        this.is_focus = is_focus;
    }

    public String getIs_both_focus() {
        return is_both_focus;
    }

    public void setIs_both_focus(String is_both_focus) {
        this.is_both_focus = is_both_focus;
    }

    public String getHide_recent() {
        return hide_recent;
    }

    public void setHide_recent(String hide_recent) {
        this.hide_recent = hide_recent;
    }
}
