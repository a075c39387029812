/*
 * Holds a single name that can be read and set.
 */
package com.ellara.light.mainpage.bean;

import com.ellara.light.base.BaseBean;

public class SearchHeadBean extends BaseBean {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
