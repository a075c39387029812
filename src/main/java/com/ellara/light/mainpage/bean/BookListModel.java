/*
 * A section of book lists with a title and a column count, holding two lists of BookListItem;
 * unlike the read-only beans, every field has a setter.
 */
package com.ellara.light.mainpage.bean;

import com.ellara.light.base.BaseBean;
import java.util.List;

public class BookListModel extends BaseBean {
    private int id;
    private String title;
    private int col_count;
    private List<BookListItem> items;
    /**
     * A second list kept apart from items; nothing in this class moves entries between the two.
     */
    private List<BookListItem> otherItems;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Column count for laying out the section; 0 when absent.
     */
    public int getCol_count() {
        return col_count;
    }

    public void setCol_count(int col_count) {
        this.col_count = col_count;
    }

    public List<BookListItem> getItems() {
        return items;
    }

    public void setItems(List<BookListItem> items) {
        this.items = items;
    }

    public List<BookListItem> getOtherItems() {
        return otherItems;
    }

    public void setOtherItems(List<BookListItem> otherItems) {
        this.otherItems = otherItems;
    }
}
