/*
 * Author block with name, nickname, avatar, background image and description; AutomaticBuyBean,
 * BannerBean and BookItem each hold one of these as their author.
 */
package com.ellara.light.mainpage.bean;

import com.ellara.light.base.BaseBean;

public class AuthorInfo extends BaseBean {
    private String name;
    private String nickname;
    private String avatar;
    private String bgimage;
    private String description;

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBgimage() {
        return bgimage;
    }

    public String getDescription() {
        return description;
    }
}
