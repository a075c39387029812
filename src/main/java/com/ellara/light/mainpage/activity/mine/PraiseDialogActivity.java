/*
 * Shows a praise animation as a dialog-style screen that plays its gif once and closes itself when
 * playback finishes. The public static isShow flag is set in initData and cleared in
 * closeOpration, so other code can check whether the dialog is up. Closing also clears loaded
 * images and fades the screen out, and a low-memory callback closes it early.
 */
package com.ellara.light.mainpage.activity.mine;

import bus.EventBusHelper;

import android.os.Bundle;
import android.os.Message;
import android.widget.ImageView;

import com.ellara.light.R;
import com.ellara.light.base.StepNoSetBarBgActivity;
import com.ellara.light.publicutils.CommonUtils;

public class PraiseDialogActivity extends StepNoSetBarBgActivity {
    ImageView gifView;
    /**
     * Static, so it is shared by every instance and can be read without one.
     */
    public static boolean isShow = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.dialog_praise_dialog);
    }

    @Override
    protected void findViews() {
        gifView = (ImageView) findViewById(R.id.iv_gif);
    }

    @Override
    protected void initData() {
        isShow = true;
        // A failure to start the gif is swallowed, and the dialog then stays open until it is
        // closed another way.
        try {
            // Play the gif once, then close the dialog
            CommonUtils.loadOneTimeGif(getActivity(), R.drawable.gif_praise_dialog, gifView, new CommonUtils.GifPlayCallback() {
                @Override
                public void gifPlayComplete() {
                    closeOpration();
                }
            }, 1);
        } catch (Exception e) {
        }
    }

    @Override
    protected void setListeners() {
    }


    @Override
    public void free() {
        EventBusHelper.unregister(this);
    }

    @Override
    public void closeOpration() {
        isShow = false;
        clearGlide();
        super.closeOpration();
        overridePendingTransition(0, R.anim.anim_view_show_500_out);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        closeOpration();
    }

    @Override
    protected void onMessage(Message msg) {

    }
}
