/*
 * Groups a list of MedalBean entries under one url. The getter hands back the list itself, not a
 * copy.
 */
package com.ellara.light.mainpage.bean;

import com.ellara.light.base.BaseBean;
import java.util.List;

public class MedalItem extends BaseBean {
    private String url;
    private List<MedalBean> list;

    public String getUrl() {
        return url;
    }

    public List<MedalBean> getList() {
        return list;
    }
}
