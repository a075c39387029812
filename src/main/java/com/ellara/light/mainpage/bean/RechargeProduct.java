/*
 * Describes one recharge option as an icon string plus eight int fields for the id, channel, rmb,
 * diamond and the bonus amounts and ratios. The accessors only store and return values. No field
 * is computed from another, so a bonus coin count and its ratio can disagree unless the caller
 * sets both.
 */
package com.ellara.light.mainpage.bean;

import com.ellara.light.base.BaseBean;

/**
 * 充值套餐
 */

public class RechargeProduct extends BaseBean {
    String icon;
    /**
     * bonus_coin and bonus_coin_ratio are independent. Setting the ratio does not recompute the
     * coin amount, and the same is true of first_bonus_ratio and first_bonus_coin.
     */
    int bonus_coin;
    int bonus_coin_ratio;
    int first_bonus_ratio;
    /**
     * All fields are package-private, so code in this package can change them without the setters.
     */
    int id;
    int channel;
    /**
     * rmb is an int, so it holds whole numbers only. A fractional amount cannot be stored here.
     */
    int rmb;
    int diamond;
    int first_bonus_coin;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getBonus_coin() {
        return bonus_coin;
    }

    public void setBonus_coin(int bonus_coin) {
        this.bonus_coin = bonus_coin;
    }

    public int getBonus_coin_ratio() {
        return bonus_coin_ratio;
    }

    public void setBonus_coin_ratio(int bonus_coin_ratio) {
        this.bonus_coin_ratio = bonus_coin_ratio;
    }

    public int getFirst_bonus_ratio() {
        return first_bonus_ratio;
    }

    public void setFirst_bonus_ratio(int first_bonus_ratio) {
        this.first_bonus_ratio = first_bonus_ratio;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getRmb() {
        return rmb;
    }

    public void setRmb(int rmb) {
        this.rmb = rmb;
    }

    public int getDiamond() {
        return diamond;
    }

    public void setDiamond(int diamond) {
        this.diamond = diamond;
    }

    public int getFirst_bonus_coin() {
        return first_bonus_coin;
    }

    public void setFirst_bonus_coin(int first_bonus_coin) {
        this.first_bonus_coin = first_bonus_coin;
    }
}
