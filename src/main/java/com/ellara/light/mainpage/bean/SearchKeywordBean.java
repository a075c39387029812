/*
 * A search-history entry with a boxed Long id, the keyword, an int type and the time of the
 * search. Every field has both a getter and a setter.
 */
package com.ellara.light.mainpage.bean;

/**
 * A search word kept in the local search history.
 */
public class SearchKeywordBean {
    /**
     * A boxed Long, so it can be null, unlike the primitive fields.
     */
    private Long id;
    private String keyword;
    private int type;
    /**
     * Seconds.
     */
    private long searchTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getSearchTime() {
        return searchTime;
    }

    public void setSearchTime(long searchTime) {
        this.searchTime = searchTime;
    }
}
