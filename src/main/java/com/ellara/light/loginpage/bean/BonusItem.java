/*
 * Read-only bonus entry holding a lable string and an int value, exposed through getters only.
 */
package com.ellara.light.loginpage.bean;

import com.ellara.light.base.BaseBean;

public class BonusItem extends BaseBean {
    private String lable;
    private int value;

    public String getLable() {
        return lable;
    }

    public int getValue() {
        return value;
    }
}
