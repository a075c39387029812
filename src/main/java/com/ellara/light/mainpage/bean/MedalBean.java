/*
 * A medal's name and url, both read through getters only.
 */
package com.ellara.light.mainpage.bean;

import com.ellara.light.base.BaseBean;

public class MedalBean extends BaseBean {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
