/*
 * Wraps a single background value, readable through its getter only.
 */
package com.ellara.light.mainpage.bean;

import com.ellara.light.base.BaseBean;

public class ColorScheme extends BaseBean {
    private String background_;

    public String getBackground_() {
        return background_;
    }
}
