package com.ellara.light.mainpage.bean;

import com.ellara.light.base.BaseBean;

/**
 * A welcome (splash) image the server offers; MainActivity downloads info.url and keeps it for the
 * next start.
 */
public class WelcomeAdItem extends BaseBean {
    private String type;
    private Info info;

    public String getType() {
        return type;
    }

    public Info getInfo() {
        return info;
    }

    public static class Info extends BaseBean {
        private int id;
        private String url;

        public int getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }
    }
}
