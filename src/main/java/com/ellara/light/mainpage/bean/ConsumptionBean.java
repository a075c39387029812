/*
 * One spending entry with a type code, a count whose unit follows that type, a note and a creation
 * time, all read-only.
 */
package com.ellara.light.mainpage.bean;

import com.ellara.light.base.BaseBean;

public class ConsumptionBean extends BaseBean {
    /**
     * 1 for diamonds, otherwise coins.
     */
    private int type;
    private int count;
    private String note;
    private String created_at;

    public int getType() {
        return type;
    }

    public int getCount() {
        return count;
    }

    public String getNote() {
        return note;
    }

    public String getCreated_at() {
        return created_at;
    }
}
