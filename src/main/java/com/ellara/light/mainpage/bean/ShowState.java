/*
 * Wraps one boolean show flag, which is false until setShow(true) is called.
 */
package com.ellara.light.mainpage.bean;

import com.ellara.light.base.BaseBean;

public class ShowState extends BaseBean {
    boolean isShow;

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }
}
