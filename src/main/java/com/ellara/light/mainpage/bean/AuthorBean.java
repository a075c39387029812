/*
 * Author name, nickname and avatar, with getters only; it is like AuthorInfo without the
 * background image and description.
 */
package com.ellara.light.mainpage.bean;

import com.ellara.light.base.BaseBean;

public class AuthorBean extends BaseBean {
    private String name;
    private String nickname;
    private String avatar;

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }
}
