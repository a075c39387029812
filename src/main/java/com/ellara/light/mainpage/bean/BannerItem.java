/*
 * Holds one banner entry's image URL, type and two identifiers, with plain getters and setters and
 * no checks on any value.
 */
package com.ellara.light.mainpage.bean;

public class BannerItem {
    /**
     * ids and id are separate fields of different types. The constructor takes ids, img_url, id
     * and type in that order, so swapping id and type still compiles.
     */
    private Long ids;
    private String img_url;
    private String id;
    private String type;


    public BannerItem(Long ids, String img_url, String id, String type) {
        this.ids = ids;
        this.img_url = img_url;
        this.id = id;
        this.type = type;
    }

    public BannerItem() {

    }

    public Long getIds() {
        return ids;
    }  //数据库id


    public void setIds(Long ids) {
        this.ids = ids;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
