/*
 * Shows a full-width, content-height dialog whose title is the string passed under SHOW_MSG, with
 * a fixed status icon next to it. It registers no buttons or listeners of its own.
 */
package com.ellara.light.mainpage.activity.mine;

import android.app.ActionBar;
import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.base.StepNoSetBarBgActivity;
import com.ellara.light.publicutils.AppUiHelper;

public class GetMoneyDialogActivity extends StepNoSetBarBgActivity {
    public static final String TAG = "GetMoneyDialogActivity";
    TextView titleText;
    TextView statusText;
    /**
     * Key for the string extra. If it is absent, getStringExtra returns null, and
     * TextView.setText(null) shows an empty title.
     */
    public static final String SHOW_MSG ="show_msg";
    String  showMsg;
    @Override
    protected void handleMessage2(Message message) {
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);

    }

    @Override
    protected void initInflater() {
        setContentView(R.layout.activity_dialog_get_money);
    }

    @Override
    protected void initData3() {
        // The views are assigned here and used by initListeners, so this step has to run first.
        titleText = (TextView) generateFindViewById(R.id.tv_pay_title);
        statusText = (TextView) generateFindViewById(R.id.tv_show_status);
        statusText.setBackgroundResource(R.drawable.icon_tank);
    }

    @Override
    protected void initListeners() {
        showMsg=getIntent().getStringExtra(SHOW_MSG);
        titleText.setText(showMsg);
        AppUiHelper.setTextViewSize(titleText);
    }

    @Override
    protected void initOthers() {

    }

    @Override
    public void free() {

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
