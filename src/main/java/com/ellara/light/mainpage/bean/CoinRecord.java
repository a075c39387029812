/*
 * One balance entry: how many, which kind, a total, a note, when it was made and whether it has
 * expired. Only count and left have setters. Total, note, created_at and expired can only be read
 * here.
 */
package com.ellara.light.mainpage.bean;

import com.ellara.light.base.BaseBean;

public class CoinRecord extends BaseBean {
    private int count;
    /**
     * 1 for coins, 0 for reading tickets.
     */
    private int left;
    private int total;
    private String note;
    private String created_at;
    private boolean expired;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getTotal() {
        return total;
    }

    public String getNote() {
        return note;
    }

    public String getCreated_at() {
        return created_at;
    }

    public boolean isExpired() {
        return expired;
    }
}
