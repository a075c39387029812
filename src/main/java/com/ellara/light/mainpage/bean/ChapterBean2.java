/*
 * Holds one chapter's id, name, sequence and publish time, each with a setter. publish_at can be
 * set but has no getter here, so nothing in this class reads it back.
 */
package com.ellara.light.mainpage.bean;

import com.ellara.light.base.BaseBean;

public class ChapterBean2 extends BaseBean {
    private int id;
    private String name;
    private int sequence;
    private String publish_at;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setPublish_at(String publish_at) {
        this.publish_at = publish_at;
    }
}
