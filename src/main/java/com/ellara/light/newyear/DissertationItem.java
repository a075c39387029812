package com.ellara.light.newyear;

import com.ellara.light.base.BaseBean;

public class DissertationItem extends BaseBean {
    private int id;

    public int getId() {
        return id;
    }
}
