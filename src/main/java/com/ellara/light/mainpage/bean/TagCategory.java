/*
 * Groups tags under one category. The category's title lives in the type field, and items holds an
 * ArrayList of nested Tag objects. Each Tag carries an id, a name, a time string and a TagStatus
 * that starts as NONE, so a new tag reads as unselected until setStatus changes it.
 */
package com.ellara.light.mainpage.bean;

import com.ellara.light.base.BaseBean;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * @描述:    标签集合
 */

public class TagCategory extends BaseBean  implements Serializable{
    /**
     * Use the type field as the title field.
     */
    private String type;
    /**
     * items is typed as ArrayList, not List, so setItems rejects other List implementations at
     * compile time.
     */
    private ArrayList<Tag> items;


    public String getTitle() {
        return type;
    }

    public void setTitle(String type) {
        this.type = type;
    }

    public ArrayList<Tag> getItems() {
        return items;
    }

    public void setItems(ArrayList<Tag> items) {
        this.items = items;
    }



    /**
     * 标签
     * name : 热血
     * tag_id : 0
     * status : SELECTED
     * tag_time ：创建标签时间
     */

    public static class Tag extends BaseBean{
        public Tag() {
        }

        /**
         * This constructor sets only id and name. tag_time stays null and status keeps its NONE
         * default.
         */
        public Tag(int id, String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * 标签时间
         */
        private String tag_time;
        /**
         * id defaults to 0 for tags built with the empty constructor.
         */
        private int id = 0;
        private String name;
        private TagStatus status = TagStatus.NONE;


        public String getTag_time() {
            return tag_time;
        }

        public void setTag_time(String tag_time) {
            this.tag_time = tag_time;
        }

        /**
         * The accessors for id are named getTag_id and setTag_id, so name-based mapping sees a
         * tag_id property rather than id.
         */
        public int getTag_id() {
            return id;
        }

        public void setTag_id(int id) {
            this.id = id;
        }

        public String getTag_name() {
            return name;
        }

        /**
         * getName reads the same field as getTag_name. There is no setName, so a name can only be
         * set through setTag_name or the constructor.
         */
        public String getName() {
            return name;
        }

        public void setTag_name(String name) {
            this.name = name;
        }

        public TagStatus getStatus() {
            return status;
        }

        public void setStatus(TagStatus status) {
            this.status = status;
        }


        /**
         * A Tag is in exactly one of these two states, and it starts in NONE.
         */
        public enum TagStatus {
            /**
             * unSelected
             */
            NONE,
            /**
             * selected
             */
            SELECTED
        }
    }
}
