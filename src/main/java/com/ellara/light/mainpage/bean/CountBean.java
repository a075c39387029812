/*
 * Wraps a single int count, all_number, with a getter and setter. It reads 0 until set.
 */
package com.ellara.light.mainpage.bean;

import com.ellara.light.base.BaseBean;

public class CountBean extends BaseBean {
    int all_number;

    public int getAll_number() {
        return all_number;
    }

    public void setAll_number(int all_number) {
        this.all_number = all_number;
    }
}
