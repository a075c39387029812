package com.ellara.light.mainpage.bean;

/**
 * A like kept in the local database, one row per key.
 */
public class LikeBean {
    private Long id;
    private String key;
    private String value;
    /**
     * 1 for a chapter, 2 for a comment.
     */
    private int type;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
