package com.ellara.light.mainpage.bean;

/**
 * A search word kept in the local search history.
 */
public class SearchKeywordBean {
    private String keyword;
    private int type;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setType(int type) {
        this.type = type;
    }
}
