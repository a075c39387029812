/*
 * One row of a list: id, title, a list of cover strings and a publish time. Only id has a setter,
 * so a row can be switched to an ad row in place.
 */
package com.ellara.light.mainpage.bean;

import com.ellara.light.base.BaseBean;
import java.util.List;

public class NewListBean extends BaseBean {
    /**
     * -1 marks an ad row in the list.
     */
    private int id;
    private String title;
    private List<String> cover;
    private String publish_at;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getCover() {
        return cover;
    }

    public String getPublish_at() {
        return publish_at;
    }
}
