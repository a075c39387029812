package com.ellara.light.loginpage.bean;

import com.ellara.light.base.BaseBean;
import java.util.List;

public class SignInInfoBean extends BaseBean {
    /**
     * Today, as an index into sign_info: 0 is Monday, 6 is Sunday.
     */
    private int day;
    /**
     * One entry per weekday, 0 where the day is not signed.
     */
    private List<Integer> sign_info;
    private List<BonusItem> bonus;
    private boolean bonus_extra;
    private List<BonusItem> bonus_extra_config;

    public int getDay() {
        return day;
    }

    public List<Integer> getSign_info() {
        return sign_info;
    }

    public List<BonusItem> getBonus() {
        return bonus;
    }

    public boolean isBonus_extra() {
        return bonus_extra;
    }

    public List<BonusItem> getBonus_extra_config() {
        return bonus_extra_config;
    }
}
