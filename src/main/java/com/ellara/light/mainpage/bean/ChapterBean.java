/*
 * One chapter of a comic: its place in the sequence, price, purchase state and picture count, plus
 * fields used by the download chooser. Its status and locked fields are changed by setters while a
 * chooser is in use, while the remaining values are read-only apart from id and purchased.
 */
package com.ellara.light.mainpage.bean;

import com.ellara.light.base.BaseBean;

public class ChapterBean extends BaseBean {
    private int id;
    private int comicid;
    private String name;
    private String title;
    private String cover;
    private int sequence;
    private String publish_at;
    private int like_count;
    /**
     * An int price; the unit is not shown in this class.
     */
    private int price;
    /**
     * 1 when bought.
     */
    private int purchased;
    /**
     * Number of pictures in the chapter.
     */
    private int pic_count;
    private int size;
    /**
     * In the download chooser: 4 already downloaded, 2 already queued.
     */
    private int status;
    /**
     * Picked in the download chooser.
     */
    private boolean locked;
    /**
     * Has a setter but no getter in this class, so nothing here reads it back.
     */
    private boolean mayDown;
    /**
     * Read-only here; it has no setter.
     */
    private boolean force_diamond;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getComicid() {
        return comicid;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public int getSequence() {
        return sequence;
    }

    public String getPublish_at() {
        return publish_at;
    }

    public int getLike_count() {
        return like_count;
    }

    public int getPrice() {
        return price;
    }

    public int getPurchased() {
        return purchased;
    }

    /**
     * Set to 1 to mark the chapter as bought, as the field comment says.
     */
    public void setPurchased(int purchased) {
        this.purchased = purchased;
    }

    public int getPic_count() {
        return pic_count;
    }

    public int getSize() {
        return size;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Uses the download-chooser codes from the field comment: 4 downloaded, 2 queued.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isLocked() {
        return locked;
    }

    /**
     * Toggles the chooser pick.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setMayDown(boolean mayDown) {
        this.mayDown = mayDown;
    }

    public boolean isForce_diamond() {
        return force_diamond;
    }
}
