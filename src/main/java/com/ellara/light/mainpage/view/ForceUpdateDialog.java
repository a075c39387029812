package com.ellara.light.mainpage.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ellara.light.R;

/**
 * A new version the app cannot run without: one update button, and no way to close the dialog
 * otherwise.
 */
public class ForceUpdateDialog extends CommonDialog {

    public ForceUpdateDialog(Activity activity) {
        super(activity, true, false);
        setTitle(activity.getString(R.string.update_title));
        findViewById(R.id.btn_cancel).setVisibility(View.GONE);
        findViewById(R.id.btn_confirm).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.btn_confirm_one_btn)).setText(R.string.update_now);
    }

    @Override
    public CommonDialog setOnCinfirmListener(View.OnClickListener listener) {
        return setOnCinfirmListener4OnlyOneStyle(listener);
    }
}
