package com.ellara.light.mainpage.bean;

/**
 * A like kept in the local database, one row per key.
 */
public class LikeBean {
    private String key;
    private String value;
    /**
     * 1 for a chapter, 2 for a comment.
     */
    private int type;

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setType(int type) {
        this.type = type;
    }
}
