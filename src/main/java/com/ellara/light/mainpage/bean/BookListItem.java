/*
 * A book list shown inside BookListModel, with item count, public flag and status text.
 */
package com.ellara.light.mainpage.bean;

import com.ellara.light.base.BaseBean;

public class BookListItem extends BaseBean {
    private int id;
    private String name;
    private String cover;
    /**
     * Number of entries in the list, 0 when absent.
     */
    private int count;
    /**
     * 1 is public.
     */
    private int is_public;
    private String status_txt;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public int getCount() {
        return count;
    }

    /**
     * Returns the raw int; by the field comment only 1 means public.
     */
    public int getIs_public() {
        return is_public;
    }

    public String getStatus_txt() {
        return status_txt;
    }
}
