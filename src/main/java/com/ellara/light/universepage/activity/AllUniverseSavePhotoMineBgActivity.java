/*
 * Preview screen that reads an image URL string from the launching intent under the URL key and
 * lays out an image, a title and a post button. It registers with the event bus in onCreate and
 * closes itself when a successful UserDetailRefreshEvent arrives. free unregisters from the bus
 * and clears Glide.
 */
package com.ellara.light.universepage.activity;

import bus.EventBusHelper;

import event.UserDetailRefreshEvent;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.base.StepNoSlidingActivity;
import com.ellara.light.publicutils.CommonUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AllUniverseSavePhotoMineBgActivity extends StepNoSlidingActivity {
    public static final String TAG = "AllUniverseMineBgActivity";
    /**
     * Intent extra key under which the caller passes the image URL string read in initData.
     */
    public static final String URL = "url";

    ImageView imageView;
    TextView titleView;
    TextView postButton;
    String imageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_universe_get_show_update_bg);
    }

    @Override
    protected void initViews() {
        imageView = (ImageView) generateFindViewById(R.id.iv_show_img);
        titleView = (TextView) generateFindViewById(R.id.title);
        postButton = (TextView) generateFindViewById(R.id.tv_post);
        CommonUtils.setTextViewSize(titleView);
        CommonUtils.setTextViewSize(postButton);
    }

    @Override
    protected void initData() {
        // getStringExtra returns null when the extra is absent, so imageUrl may be null.
        imageUrl = getIntent().getStringExtra(URL);
    }

    @Override
    protected void initListener() {
        postButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }


    @Override
    public void free() {
        // Unregistering here stops UserDetailRefreshEvent delivery to this screen once it is being
        // freed.
        EventBusHelper.unregister(this);
        clearGlide();
    }

    /**
     * Delivered on the main thread by EventBus; only an event reporting success closes the screen,
     * while a null or failed event leaves it open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserDetailRefreshEvent event) {
        if (event != null) {
            if (event.isSuccess()) {
                closeOpration();
            }
        }
    }

}
