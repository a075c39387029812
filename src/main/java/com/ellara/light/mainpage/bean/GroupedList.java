/*
 * Holds a map from String keys to lists of BulletComment, with a plain getter and setter.
 */
package com.ellara.light.mainpage.bean;

import com.ellara.light.base.BaseBean;
import java.util.List;
import java.util.Map;

/**
 * 根据下标的数据集合
 */
public class GroupedList extends BaseBean {

    /**
     * The map and its lists are returned as stored, so callers that change them change this
     * object.
     */
    private Map<String, List<BulletComment>> data;

    public Map<String, List<BulletComment>> getData() {
        return data;
    }

    public void setData(Map<String, List<BulletComment>> data) {
        this.data = data;
    }
}
