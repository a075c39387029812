/*
 * Holds a bonus_coin amount together with the UserBean and the created_at string it belongs to.
 */
package com.ellara.light.mainpage.bean;

import com.ellara.light.base.BaseBean;

public class BonusRecord extends BaseBean{
    /**
     * These fields have package access, so code in this package can read them without the getters.
     */
    String created_at;
    int bonus_coin;
    UserBean user;

    public int getBonus_coin() {
        return bonus_coin;
    }

    public void setBonus_coin(int bonus_coin) {
        this.bonus_coin = bonus_coin;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }
}
