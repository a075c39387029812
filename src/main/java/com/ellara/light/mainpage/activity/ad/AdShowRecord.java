package com.ellara.light.mainpage.activity.ad;

import com.ellara.light.base.BaseBean;

/**
 * How often the ad error page was shown on one day, kept as JSON in the setting
 * SETTING_SHOW_AD_ERROR.
 */
public class AdShowRecord extends BaseBean {
    /**
     * Package-private: ADFailureInAnimActivity compares it directly.
     */
    int day;
    private int number;
    private int gdtShowNumber;

    public int getNumber() {
        return number;
    }

    public int getGdtShowNumber() {
        return gdtShowNumber;
    }
}
