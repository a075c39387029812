/*
 * Read-only bean for an item's id, name and cover; only getters are defined here, so nothing in
 * this class assigns the fields.
 */
package com.ellara.light.newyear;

import com.ellara.light.base.BaseBean;

public class DissertationItem extends BaseBean {
    private int id;
    private String name;
    private String cover;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }
}
