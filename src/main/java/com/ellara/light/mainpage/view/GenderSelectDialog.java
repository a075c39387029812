/*
 * Shows the male and female options. The third option's text is empty, so it stays hidden.
 */
package com.ellara.light.mainpage.view;

import android.app.Activity;
import android.view.View;

/**
 * 性别选择
 */
public class GenderSelectDialog extends QualityDialog {

    public GenderSelectDialog(Activity activity, View.OnClickListener maleListener, View.OnClickListener femaleListener) {
        super(activity, maleListener, femaleListener, null, "男", "女", "");
    }
}
