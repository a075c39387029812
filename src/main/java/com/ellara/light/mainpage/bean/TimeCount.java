/*
 * Pairs a time string with a count that is also kept as a String, and offers both an empty and a
 * two-argument constructor.
 */
package com.ellara.light.mainpage.bean;

public class TimeCount {
    private String time;
    /**
     * num is a String, so arithmetic needs parsing first, and Integer.parseInt throws
     * NumberFormatException on text that is not a number.
     */
    private String num;

    public TimeCount(){

    }
    public TimeCount(String time, String num) {

        this.time = time;
        this.num = num;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
