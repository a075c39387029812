/*
 * A header card with an id, title, desc, icon and button label, plus two flags. Only btn and
 * btn_disable have setters, so the button's text and disabled state can change in place while
 * gotobuy and the rest stay as loaded.
 */
package com.ellara.light.mainpage.bean;

import com.ellara.light.base.BaseBean;

public class VipHeaderBean extends BaseBean {
    private int id;
    private String title;
    private String desc;
    private String icon;
    private String btn;
    private boolean btn_disable;
    private boolean gotobuy;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public String getBtn() {
        return btn;
    }

    public void setBtn(String btn) {
        this.btn = btn;
    }

    public boolean isBtn_disable() {
        return btn_disable;
    }

    public void setBtn_disable(boolean btn_disable) {
        this.btn_disable = btn_disable;
    }

    public boolean isGotobuy() {
        return gotobuy;
    }
}
