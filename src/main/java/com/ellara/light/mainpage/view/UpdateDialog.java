package com.ellara.light.mainpage.view;

import android.app.Activity;

import com.ellara.light.R;

/**
 * Offers a new version of the app; the user may update now or later.
 */
public class UpdateDialog extends ConfirmDialog {

    public UpdateDialog(Activity activity) {
        super(activity);
        setTitle(activity.getString(R.string.update_title));
        setConfirm(activity.getString(R.string.update_now));
        setCancel(activity.getString(R.string.update_later));
    }
}
