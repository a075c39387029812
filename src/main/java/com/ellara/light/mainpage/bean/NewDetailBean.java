/*
 * One article's id, title, content and publish_at string, all read through getters only.
 */
package com.ellara.light.mainpage.bean;

import com.ellara.light.base.BaseBean;

public class NewDetailBean extends BaseBean {
    private int id;
    private String title;
    private String content;
    private String publish_at;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPublish_at() {
        return publish_at;
    }
}
