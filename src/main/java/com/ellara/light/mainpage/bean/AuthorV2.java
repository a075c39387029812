/*
 * Author with a numeric id, a name and an avatar; unlike AuthorInfo it has an id and has no
 * nickname.
 */
package com.ellara.light.mainpage.bean;

import com.ellara.light.base.BaseBean;

public class AuthorV2 extends BaseBean {
    private int id;
    private String name;
    private String avatar;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }
}
