/*
 * Bundles a list of Comment records with two maps from Integer keys, one to UserBean and one to
 * ComicBean2 entries.
 */
package com.ellara.light.mainpage.bean;

import com.ellara.light.base.BaseBean;

import java.util.List;
import java.util.Map;

public class CommentResult extends BaseBean {
    private List<Comment> records;
    private Map<Integer, UserBean> users;
    private Map<Integer, ComicBean2> comics;

    public List<Comment> getRecords() {
        return records;
    }

    public void setRecords(List<Comment> records) {
        this.records = records;
    }

    public Map<Integer, UserBean> getUsers() {
        return users;
    }

    public void setUsers(Map<Integer, UserBean> users) {
        this.users = users;
    }

    /**
     * getComments and setComments read and write the comics map, not records. A lookup for an
     * absent key returns null.
     */
    public Map<Integer, ComicBean2> getComments() {
        return comics;
    }

    public void setComments(Map<Integer, ComicBean2> comics) {
        this.comics = comics;
    }
}
