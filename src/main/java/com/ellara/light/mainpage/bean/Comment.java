/*
 * Holds one comment: its content and content_main strings, user and target ids, comic and comment
 * ids, a created_at string, and two vip_widget fields.
 */
package com.ellara.light.mainpage.bean;

import com.ellara.light.base.BaseBean;

public class Comment extends BaseBean {
    /**
     * These fields have package access. touid has a getter but no setter, so it can only be
     * assigned by direct field access from this package.
     */
    String content;
    int uid;
    int touid;
    int comicid;
    int commentid;
    String created_at;
    /**
     * content and content_main are separate strings, and setting one leaves the other unchanged.
     */
    String content_main;
    /**
     * vip_widget is an int and vip_widgeturl a string. Each has its own accessors, and neither is
     * derived from the other.
     */
    int vip_widget;
    String vip_widgeturl;

    public int getVip_widget() {
        return vip_widget;
    }

    public void setVip_widget(int vip_widget) {
        this.vip_widget = vip_widget;
    }

    public String getVip_widgeturl() {
        return vip_widgeturl;
    }

    public void setVip_widgeturl(String vip_widgeturl) {
        this.vip_widgeturl = vip_widgeturl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getTouid() {
        return touid;
    }

    public int getComicid() {
        return comicid;
    }

    public void setComicid(int comicid) {
        this.comicid = comicid;
    }

    public int getCommentid() {
        return commentid;
    }

    public void setCommentid(int commentid) {
        this.commentid = commentid;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getContent_main() {
        return content_main;
    }

    public void setContent_main(String content_main) {
        this.content_main = content_main;
    }
}
