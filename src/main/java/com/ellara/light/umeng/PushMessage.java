/*
 * Holds one push message's type, title, body text and extra key/value strings, all filled through
 * setters; only the title and the extras have getters.
 */
package com.ellara.light.umeng;

import com.ellara.light.base.BaseBean;
import java.util.Map;

/**
 * A push message as the push services hand it to MessageDetailActivity.
 */
public class PushMessage extends BaseBean {
    private String msmType;
    private String title;
    private String msmcontent;
    private Map<String,String> extra;

    public void setMsmType(String msmType) {
        this.msmType = msmType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMsmcontent(String msmcontent) {
        this.msmcontent = msmcontent;
    }

    public Map<String,String> getExtra() {
        return extra;
    }

    /**
     * The map passed in is stored as it is, not copied.
     */
    public void setExtra(Map<String,String> extra) {
        this.extra = extra;
    }
}
