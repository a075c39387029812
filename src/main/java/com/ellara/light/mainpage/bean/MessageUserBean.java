/*
 * A chat partner row: id, nickname, avatar, a VIP flag, int top and block flags, the other user as
 * a LoginUserBean and a list of image strings. Only is_top and is_block have setters, so those two
 * flags can change in place while the rest stay as loaded.
 */
package com.ellara.light.mainpage.bean;

import com.ellara.light.base.BaseBean;
import com.ellara.light.loginpage.bean.LoginUserBean;

import java.util.List;

public class MessageUserBean extends BaseBean {
    private int id;
    private String nickname;
    private String avatar;
    private boolean is_vip;
    private int is_top;
    private int is_block;
    private LoginUserBean touser;
    private List<String> images;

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

    public LoginUserBean getTouser() {
        return touser;
    }

    /**
     * Returns the list itself, so changes made by a caller reach this bean.
     */
    public List<String> getImages() {
        return images;
    }
}
