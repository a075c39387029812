/*
 * A section of works with title, icon and column count; setItems is its only setter, so the item
 * list is the one part callers replace.
 */
package com.ellara.light.mainpage.bean;

import com.ellara.light.base.BaseBean;
import java.util.List;

public class BookModel extends BaseBean {
    private int id;
    private String title;
    private String icon;
    private int col_count;
    private List<BookItem> items;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public int getCol_count() {
        return col_count;
    }

    public List<BookItem> getItems() {
        return items;
    }

    public void setItems(List<BookItem> items) {
        this.items = items;
    }
}
