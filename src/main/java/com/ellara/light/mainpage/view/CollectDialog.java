package com.ellara.light.mainpage.view;

import android.app.Activity;

import com.ellara.light.R;

import dialog.BaseDialog;

/**
 * The reader's collect prompt, closed when the collect result comes back.
 */
public class CollectDialog extends BaseDialog {

    public CollectDialog(Activity activity) {
        super(activity, R.style.half_transbac);
    }
}
