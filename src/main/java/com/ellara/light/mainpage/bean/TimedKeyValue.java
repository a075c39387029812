/*
 * Stores one keyed string value together with its id, a save time and a validity time. All of
 * these are plain fields with accessors.
 */
package com.ellara.light.mainpage.bean;

public class TimedKeyValue {
    private Long id;
    private String key;//标记
    private String value;//保存的值
    /**
     * Both times are Strings. Nothing in this class compares them with the clock or clears value
     * once past_time is reached.
     */
    private String time;//保存时间
    private String past_time;//有效时间

    /**
     * The arguments follow field order. key, value, time and past_time are all Strings, so
     * swapping two of them compiles without any error.
     */
    public TimedKeyValue(Long id, String key, String value, String time, String past_time) {
        this.id = id;
        this.key = key;
        this.value = value;
        this.time = time;
        this.past_time = past_time;
    }

    public TimedKeyValue() {

    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPast_time() {
        return past_time;
    }

    public void setPast_time(String past_time) {
        this.past_time = past_time;
    }
}
