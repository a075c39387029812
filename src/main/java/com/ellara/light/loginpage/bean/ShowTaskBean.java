/*
 * Read-only task entry: an id, a name, a completed count against a total, and a take_bonus flag.
 */
package com.ellara.light.loginpage.bean;

import com.ellara.light.base.BaseBean;

public class ShowTaskBean extends BaseBean {
    private int id;
    private String name;
    /**
     * Separate ints; nothing here keeps complete_count at or below total.
     */
    private int complete_count;
    private int total;
    private boolean take_bonus;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getComplete_count() {
        return complete_count;
    }

    public int getTotal() {
        return total;
    }

    public boolean isTake_bonus() {
        return take_bonus;
    }
}
