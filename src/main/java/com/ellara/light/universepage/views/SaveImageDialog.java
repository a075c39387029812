package com.ellara.light.universepage.views;

import android.app.Activity;
import android.view.View;

import com.ellara.light.mainpage.view.QualityDialog;

/**
 * Offers to save the image being looked at.
 */
public class SaveImageDialog extends QualityDialog {

    public SaveImageDialog(Activity activity, View.OnClickListener saveListener) {
        super(activity, saveListener, null, null, "保存图片", "", "");
    }
}
