/*
 * Coin and diamond amounts, both read-only ints that are 0 when absent.
 */
package com.ellara.light.mainpage.bean;

import com.ellara.light.base.BaseBean;

public class ChapterAssets extends BaseBean {
    private int coin;
    private int diamond;

    public int getCoin() {
        return coin;
    }

    public int getDiamond() {
        return diamond;
    }
}
