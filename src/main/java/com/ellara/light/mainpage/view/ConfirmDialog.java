package com.ellara.light.mainpage.view;

import android.app.Activity;
import android.view.View;

import com.ellara.light.R;

/**
 * Asks the user to confirm an action. Cancel only closes it, unless setOnCancelListener gives it
 * another action.
 */
public class ConfirmDialog extends CommonDialog {

    public ConfirmDialog(Activity activity) {
        super(activity);
        setCancel(activity.getString(R.string.txt_cancel));
        setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
