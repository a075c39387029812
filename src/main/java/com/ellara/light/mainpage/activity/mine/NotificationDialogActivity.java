/*
 * Shows a full-screen prompt image with a cancel button and a go button; the go button opens the
 * system settings through SystemSettingUtils.gotoSet. Both buttons close the screen with a
 * fade-out animation. While finding its views, the activity loads the prompt image and stores
 * today's date, formatted as year-month-day, under the SETTING_MAIN_NOTIFICATION key. The image
 * load and that write share one try block, so a failure in the image load skips the date write. A
 * low-memory callback also closes the screen.
 */
package com.ellara.light.mainpage.activity.mine;

import app.input.TimeUtils;

import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.base.StepNoSetBarBgActivity;
import com.ellara.light.base.ImageLoader;
import com.ellara.light.publicutils.CommonUtils;
import com.ellara.light.publicutils.SystemSettingUtils;

import dao.ReadHistoryDao;

public class NotificationDialogActivity extends StepNoSetBarBgActivity {

    ImageView ivBg;
    LinearLayout cancelButton;
    TextView nameText,goButton;
    @Override
    protected void setLayout() {
        setContentView(R.layout.dialog_notification_dialog);
    }

    @Override
    protected void findViews() {
        ivBg  = (ImageView) generateFindViewById(R.id.iv_show_bg);
        cancelButton  = (LinearLayout) generateFindViewById(R.id.btn_cancel);
        nameText = (TextView) generateFindViewById(R.id.tv_show_name);
        CommonUtils.setTextViewSize(nameText);
        goButton = (TextView) generateFindViewById(R.id.tv_go);
        try {
            ImageLoader.with(getActivity()).load(R.drawable.notification_img).into(ivBg);
            // Remember the day this prompt was shown
            ReadHistoryDao.setSettingBean("SETTING_MAIN_NOTIFICATION", TimeUtils.formatDate_yyyy_MM_dd(TimeUtils.getNowSecondNumberTwo()),
                    true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onMessage(Message msg) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListeners() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeOpration();
            }
        });
        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Settings are launched first, and this prompt is closed right after the launch
                // call returns.
                SystemSettingUtils.gotoSet(getActivity());
                closeOpration();
            }
        });
    }


    @Override
    public void free() {
        clearGlide();
    }

    @Override
    public void closeOpration() {
        super.closeOpration();
        // An enter animation of 0 means no animation for the screen being revealed; only this
        // screen plays the fade-out.
        overridePendingTransition(0,R.anim.anim_view_show_500_out);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Under memory pressure the prompt is dismissed rather than kept alive.
        closeOpration();
    }
}
