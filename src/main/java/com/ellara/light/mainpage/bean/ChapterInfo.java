/*
 * Carries one chapter's data: its sequence, names and covers, neighbouring chapter ids, counts,
 * charge, read and subscription flags, price, its Comic2, its user and its image list. Every field
 * has a plain getter and setter with no checks or conversion, so values come back exactly as they
 * were set. Because the class is Serializable, the nested objects it refers to are written along
 * with it.
 */
package com.ellara.light.mainpage.bean;

import com.ellara.light.base.BaseBean;
import java.io.Serializable;
import java.util.List;

/**
 * @描述: 章节详情
 */

public class ChapterInfo extends BaseBean implements Serializable {

    /**
     * Serializing an instance also writes assets, comic, user and images. If any of these is
     * non-null and its runtime type is not Serializable, ObjectOutputStream throws
     * NotSerializableException.
     */
    ChapterAssets assets;
    /**
     * Fields without a modifier are package-private, so classes in this package can read and write
     * them directly without going through the setters. speaker, jilishipin_coin and user are the
     * only private fields.
     */
    int sequence;
    String book_name;
    int comment_count ;
    String vip_pic;
    String comic_cover;
    int id;
    int comicid;
    String cover;
    String name;
    /**
     * The boolean flags default to false when they are never set, so a missing value reads the
     * same as an explicit false.
     */
    boolean is_subscribe;
    boolean need_charge;//是否需要收费
    boolean is_long;
    /**
     * prev_chapterid and next_chapterid are plain ints that default to 0. An unset neighbour
     * cannot be told apart from one whose id was set to 0.
     */
    int prev_chapterid;
    int next_chapterid;
    Comic2 comic;
    private String  speaker;
    /**
     * The times are raw Strings with no parsing, so their format is whatever the setter was given.
     */
    String  publish_at;
    String  created_at;
    String  updated_at;
    int   like_count;
    private int jilishipin_coin;


    boolean autobuy;
    boolean can_read;
    /**
     * price is an int that defaults to 0. Nothing ties it to need_charge or can_read, so a caller
     * must set each one.
     */
    int price;
    private UserBean user;
    List<ChapterImageBean> images;

    public int getJilishipin_coin() {
        return jilishipin_coin;
    }

    public void setJilishipin_coin(int jilishipin_coin) {
        this.jilishipin_coin = jilishipin_coin;
    }

    public String getSpeaker() {
        return speaker;
    }

    public void setSpeaker(String speaker) {
        this.speaker = speaker;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public String getVip_pic() {
        return vip_pic;
    }
    public void setVip_pic(String vip_pic) {
        this.vip_pic = vip_pic;
    }

    public ChapterAssets getAssets() {
        return assets;
    }

    public Comic2 getComic() {
        return comic;
    }

    public void setComic(Comic2 comic) {
        this.comic = comic;
    }

    public void setAssets(ChapterAssets assets) {
        this.assets = assets;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public String getComic_cover() {
        return comic_cover;
    }

    public void setComic_cover(String comic_cover) {
        this.comic_cover = comic_cover;
    }

    /**
     * Boolean getters add an "is" prefix to the field name, which gives names such as isIs_long
     * and isCan_read. Code that maps properties by accessor name sees these names.
     */
    public boolean isAutobuy() {
        return autobuy;
    }

    public void setAutobuy(boolean autobuy) {
        this.autobuy = autobuy;
    }

    public boolean isCan_read() {
        return can_read;
    }

    public void setCan_read(boolean can_read) {
        this.can_read = can_read;
    }

    public boolean isNeed_charge() {
        return need_charge;
    }

    public void setNeed_charge(boolean need_charge) {
        this.need_charge = need_charge;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public boolean isIs_long() {
        return is_long;
    }

    public void setIs_long(boolean is_long) {
        this.is_long = is_long;
    }

    public String getBook_name() {
        return book_name;
    }

    public void setBook_name(String book_name) {
        this.book_name = book_name;
    }

    public boolean isIs_subscribe() {
        return is_subscribe;
    }

    public void setIs_subscribe(boolean is_subscribe) {
        this.is_subscribe = is_subscribe;
    }



    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    /**
     * The stored list reference is returned as is, so changes made through the returned list
     * change this chapter's images.
     */
    public List<ChapterImageBean> getImages() {
        return images;
    }

    public void setImages(List<ChapterImageBean> images) {
        this.images = images;
    }

    public int getComicid() {
        return comicid;
    }

    public void setComicid(int comicid) {
        this.comicid = comicid;
    }

    public int getPrev_chapterid() {
        return prev_chapterid;
    }

    public void setPrev_chapterid(int prev_chapterid) {
        this.prev_chapterid = prev_chapterid;
    }

    public int getNext_chapterid() {
        return next_chapterid;
    }

    public void setNext_chapterid(int next_chapterid) {
        this.next_chapterid = next_chapterid;
    }

    public String getPublish_at() {
        return publish_at;
    }

    public void setPublish_at(String publish_at) {
        this.publish_at = publish_at;
    }

    public int getLike_count() {
        return like_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }
}
