/*
 * Shows a dialog that offers to switch between night and day display. Opening it marks the dialog
 * as shown and calls the day or night status helper with true. Confirming flips the stored
 * "setting_night_or_daytime" flag, saves it, applies the matching background, then closes.
 * Cancelling only records a false status and closes. Every way out resets the static isShow flag.
 */
package com.ellara.light.mainpage.activity.mine;

import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.base.StepNoSetBarBgActivity;
import com.ellara.light.base.ImageLoader;
import com.ellara.light.mainpage.bean.Announcement;
import com.ellara.light.publicutils.CommonUtils;

import dao.ReadHistoryDao;

public class LightOrDayDialogActivity extends StepNoSetBarBgActivity {

    ImageView topImage;

    private TextView titleText, infoText, confirmButton, cancelButton;



    /**
     * Static, so other code can check whether this dialog is up; initData sets it and
     * closeOpration clears it.
     */
    public static  boolean isShow = false;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.dialog_day_dialog);
    }

    @Override
    protected void initView() {
        topImage = (ImageView) findViewById(R.id.iv_show_sign_in);
        infoText = (TextView) findViewById(R.id.dialog_info);
        confirmButton = (TextView) findViewById(R.id.btn_confirm);
        cancelButton = (TextView) findViewById(R.id.btn_cancel);
        titleText = (TextView) findViewById(R.id.dia_title);
        CommonUtils.setTextViewSize(titleText);
        CommonUtils.setTextViewSize(confirmButton);
        CommonUtils.setTextViewSize(cancelButton);

        try {
            // The header image is optional, so a load failure is ignored and the dialog still
            // shows.
            ImageLoader.with(getActivity()).load(R.drawable.bg_light_or_day_top).into(topImage);
        } catch (Exception e) {
        }
    }

    @Override
    protected void initData() {
        isShow = true;
        CommonUtils.isNightOrDayStatusOne(true);
    }

    @Override
    protected void initListener() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Cancelling records a false status and leaves the stored setting unchanged.
                    CommonUtils.isNightOrDayStatus(false);
                    closeOpration();
                } catch (Exception e) {
                    CommonUtils.getException(e);
                }
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Announcement historyBean = ReadHistoryDao.querySetting("setting_night_or_daytime");
                    if (historyBean != null) {
                        // Flips the stored on/off flag, for example from false to true, saves it,
                        // and passes the new value to addBg so the background matches it.
                        historyBean.setIsOpen(!historyBean.getIsOpen());
                        ReadHistoryDao.updateBean(historyBean);
                        addBg(historyBean.getIsOpen());
                        CommonUtils.isNightOrDayStatus(true);
                    }
                } catch (Exception e) {
                    CommonUtils.getException(e);
                }
                // Runs outside the try block, so the dialog closes even when there is no setting
                // record or the update throws.
                closeOpration();
            }
        });
    }



    @Override
    public void free() {
        clearGlide();// 释放glide 的资源
    }

    @Override
    public void closeOpration() {
        super.closeOpration();
        // Cleared after the base close so that isShow is false on every close path, including
        // onLowMemory.
        isShow = false;
        // A zero enter animation with a 500 ms fade-out exit gives the dialog its closing effect.
        overridePendingTransition(0, R.anim.anim_view_show_500_out);
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        closeOpration();
    }
}
