/*
 * Holds a list of ReplyItem and a map from Integer keys to ReplyItem, with plain accessors.
 * Nothing keeps the list and the map in step.
 */
package com.ellara.light.mainpage.bean;

import com.ellara.light.base.BaseBean;
import java.util.List;
import java.util.Map;

/**
 * @描述: 漫画评论的回复单独列表
 */

public class ReplyList extends BaseBean {

    List<ReplyItem> list;
    /**
     * Keys are boxed Integers, so a lookup with a Long of the same value returns null.
     */
    Map<Integer,ReplyItem> replies;

    public List<ReplyItem> getList() {
        return list;
    }

    public void setList(List<ReplyItem> list) {
        this.list = list;
    }

    public Map<Integer, ReplyItem> getReplies() {
        return replies;
    }

    public void setReplies(Map<Integer, ReplyItem> replies) {
        this.replies = replies;
    }
}
