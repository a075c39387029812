package com.ellara.light.universepage.views;

import android.app.Activity;
import android.view.View;

import com.ellara.light.mainpage.view.QualityDialog;

/**
 * 隐私设置
 * Offers to hide the user's recent posts from others, or, when type is 1 (hidden now), to show
 * them again.
 */
public class PrivacyDialog extends QualityDialog {

    public PrivacyDialog(Activity activity, View.OnClickListener switchListener, int type) {
        super(activity, switchListener, null, null, type == 1 ? "公开最近动态" : "隐藏最近动态", "", "");
    }
}
