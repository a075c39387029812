/*
 * Holds a topic's content text, three int counts and a list of AuthorV2 entries, with plain
 * accessors and no checks.
 */
package com.ellara.light.mainpage.bean;

import com.ellara.light.base.BaseBean;
import java.util.List;

/**
 * @描述: 话题详情
 */

public class TopicDetail extends BaseBean {
    /**
     * authorV2 is private while the other four fields are package-private, so code in this package
     * can read and write the counts and content without the setters.
     */
    private List<AuthorV2> authorV2; //作者团队
    /**
     * The three counts are independent ints that default to 0. Nothing here keeps them
     * non-negative or in step with each other.
     */
    int collection_number;
    int hot_number;
    String content;
    int message_number;

    public List<AuthorV2> getAuthorV2() {
        return authorV2;
    }

    public void setAuthorV2(List<AuthorV2> authorV2) {
        this.authorV2 = authorV2;
    }

    public int getCollection_number() {
        return collection_number;
    }

    public void setCollection_number(int collection_number) {
        this.collection_number = collection_number;
    }

    public int getHot_number() {
        return hot_number;
    }

    public void setHot_number(int hot_number) {
        this.hot_number = hot_number;
    }

    public int getMessage_number() {
        return message_number;
    }

    public void setMessage_number(int message_number) {
        this.message_number = message_number;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
