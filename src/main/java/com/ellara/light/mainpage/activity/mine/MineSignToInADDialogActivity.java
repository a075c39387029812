/*
 * Dialog-style screen, opened when the sign-in animation closes, that asks whether to watch an ad
 * video. "No" just closes it. "Look" starts the ad video through AppUiHelper, tagged with this
 * class's TAG, and then closes it. Low memory also closes it.
 */
package com.ellara.light.mainpage.activity.mine;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.base.StepNoSetBarBgActivity;
import com.ellara.light.publicutils.AppUiHelper;

/***
 * 签到弹广告dialog
 */
public class MineSignToInADDialogActivity extends StepNoSetBarBgActivity{

    /**
     * Passed to AppUiHelper.toADVideo to name this screen as the caller.
     */
    public static final String  TAG = "MineSignToInADDialogActivity";
    TextView noLookText;
    TextView lookText;


    @Override
    protected void initData() {

    }

    @Override
    protected void setupLayout() {
        setContentView(R.layout.activity_sign_in_ad_dialog);
    }

    @Override
    protected void findViews() {
        noLookText=(TextView)generateFindViewById(R.id.tv_no_look);
        lookText=(TextView)generateFindViewById(R.id.tv_look);
    }

    @Override
    protected void setListeners() {
        noLookText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeOpration();
            }
        });
        lookText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUiHelper.toADVideo(getActivity(),0,TAG);
                closeOpration();
            }
        });
    }

    @Override
    public void free() {
        clearGlide();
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
