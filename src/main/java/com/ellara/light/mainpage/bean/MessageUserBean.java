package com.ellara.light.mainpage.bean;

import com.ellara.light.base.BaseBean;

public class MessageUserBean extends BaseBean {
    private int id;
    private String nickname;
    private String avatar;
    private boolean is_vip;
    private int is_top;
    private int is_block;

    public int getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean isIs_vip() {
        return is_vip;
    }

    public int getIs_top() {
        return is_top;
    }

    public void setIs_top(int is_top) {
        this.is_top = is_top;
    }

    public int getIs_block() {
        return is_block;
    }

    public void setIs_block(int is_block) {
        this.is_block = is_block;
    }
}
