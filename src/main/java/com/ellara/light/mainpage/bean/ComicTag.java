/*
 * A tag reduced to its name, read through a getter only.
 */
package com.ellara.light.mainpage.bean;

import com.ellara.light.base.BaseBean;

public class ComicTag extends BaseBean {
    private String name;

    public String getName() {
        return name;
    }
}
