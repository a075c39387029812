/*
 * Declares no members of its own; everything it carries comes from BaseBean.
 */
package com.ellara.light.mainpage.bean;

import com.ellara.light.base.BaseBean;

public class BuyDownChooseBean extends BaseBean {
}
