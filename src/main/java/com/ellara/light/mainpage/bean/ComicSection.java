/*
 * Describes one block of comics: a name, description, header image, recommend id, a list of
 * PayMonthItem and two display flags. HomePageData holds instances of it for its free and
 * temporarily free blocks and for a list of other blocks.
 */
package com.ellara.light.mainpage.bean;

import com.ellara.light.base.BaseBean;
import java.util.List;

/**
 * @描述: 漫画热门最佳等区块数据
 */


public class ComicSection extends BaseBean {
    private String name;//名称
    private List<PayMonthItem> data;
    private String desc;//描述
    private String header_img_url;//头部图片
    /**
     * recommendid is an int that reads 0 until set, which cannot be told apart from an id of 0.
     */
    private int recommendid;
    /**
     * Both flags default to false. Their accessors drop the "is" (isShowTmpFree and
     * setShowTmpFree), so name-based mapping sees the properties showTmpFree and showFree, not the
     * field names.
     */
    private boolean isShowTmpFree;
    private boolean isShowFree;
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isShowTmpFree() {
        return isShowTmpFree;
    }

    public void setShowTmpFree(boolean showTmpFree) {
        isShowTmpFree = showTmpFree;
    }

    public boolean isShowFree() {
        return isShowFree;
    }

    public void setShowFree(boolean showFree) {
        isShowFree = showFree;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getHeader_img_url() {
        return header_img_url;
    }

    public void setHeader_img_url(String header_img_url) {
        this.header_img_url = header_img_url;
    }

    public int getRecommendid() {
        return recommendid;
    }

    public void setRecommendid(int recommendid) {
        this.recommendid = recommendid;
    }

    /**
     * The list is returned as stored, so edits through it change this section's data.
     */
    public List<PayMonthItem> getData() {
        return data;
    }

    public void setData(List<PayMonthItem> data) {
        this.data = data;
    }
}
