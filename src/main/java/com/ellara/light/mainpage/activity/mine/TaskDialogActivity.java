/*
 * Task reward popup that shows the coin and experience amounts from the COIN and EXP intent extras
 * and plays a frame animation on the icon. It closes through closeOpration when the animation
 * helper's second callback runs, when the root layout is tapped, or on low memory.
 */
package com.ellara.light.mainpage.activity.mine;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import anim.AnimationHelper;
import com.ellara.light.R;
import com.ellara.light.base.StepNoSetBarBgActivity;
import com.ellara.light.publicutils.AppUiHelper;

public class TaskDialogActivity extends StepNoSetBarBgActivity {

    RelativeLayout rootLayout;
    ImageView taskIcon;
    TextView coinText, expText, taskThreeText;
    int coinAmount = 0, expAmount = 0;
    public static final String COIN = "to_coin";
    public static final String EXP = "to_exp";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Full width but only as tall as its content, so the popup does not fill the screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.WRAP_CONTENT );

    }
    @Override
    protected void initContentView() {
        setContentView(R.layout.dialog_task_zoom);
    }

    @Override
    protected void initViews() {
        rootLayout = (RelativeLayout) generateFindViewById(R.id.dia_all);
        taskIcon = (ImageView) generateFindViewById(R.id.iv_task);
        coinText = (TextView) generateFindViewById(R.id.tv_task_one);
        expText = (TextView) generateFindViewById(R.id.tv_task_two);
        taskThreeText = (TextView) generateFindViewById(R.id.tv_task_three);

    }

    @Override
    protected void initData() {
        try {
            // Missing extras default to 0, so the labels read 金币0 and 经验0.
            coinAmount = getIntent().getIntExtra(COIN, 0);
            expAmount = getIntent().getIntExtra(EXP, 0);
            coinText.setText("金币" + coinAmount);
            expText.setText("经验" + expAmount);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
        // The first callback given to the helper is empty; only the second one closes the popup.
        AnimationHelper.animateRawManuallyFromXML(R.drawable.anim_pull_task, taskIcon, new Runnable() {
            @Override
            public void run() {

            }
        }, new Runnable() {
            @Override
            public void run() {
                closeOpration();
            }
        });

    }

    @Override
    protected void initListeners() {
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeOpration();
            }
        });

    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    public void free() {
        if (taskIcon != null) {
            // Resource id 0 removes the drawable, so the view no longer holds the animation
            // frames.
            taskIcon.setImageResource(0);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        closeOpration();
    }

}
