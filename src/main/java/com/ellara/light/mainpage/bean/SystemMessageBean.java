/*
 * One system notice with an id, name, a digest text and a created_at string, all read through
 * getters only.
 */
package com.ellara.light.mainpage.bean;

import com.ellara.light.base.BaseBean;

public class SystemMessageBean extends BaseBean {
    private int id;
    private String name;
    private String digest;
    private String created_at;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDigest() {
        return digest;
    }

    public String getCreated_at() {
        return created_at;
    }
}
