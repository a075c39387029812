/*
 * Shows one background image passed in as a serialized UniverseMineBgBean and lets the user submit
 * it. initData reads the bean from the intent and loads its URL into the image view. The post
 * button sends the bean's id through UniverseManager.doPostBG. The screen registers for events in
 * onCreate and closes when a successful UserDetailRefreshEvent arrives, and free unregisters and
 * clears Glide.
 */
package com.ellara.light.universepage.activity;

import bus.EventBusHelper;

import bean.UniverseMineBgBean;

import event.UserDetailRefreshEvent;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.base.StepNoSlidingActivity;
import com.ellara.light.publicutils.CommonUtils;
import com.ellara.light.universepage.manager.UniverseManager;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AllUniverseShowMineBgActivity extends StepNoSlidingActivity {
    public static final String TAG = "AllUniverseMineBgActivity";
    /**
     * Intent key under which the caller must supply a Serializable UniverseMineBgBean.
     */
    public static final String BEAN = "bean";

    ImageView imageView;
    TextView titleView;
    TextView postButton;
    UniverseMineBgBean bean;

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
        // Both this line and the post button dereference bean, so the launching intent has to
        // carry it under BEAN.
        bean = (UniverseMineBgBean) getIntent().getSerializableExtra(BEAN);
        // The image is loaded from the bean's URL into imageView; the three zero arguments are
        // passed to getBitmap as they stand.
        getBitmap(imageView, bean.getUrl(), 0, 0, 0);
    }

    @Override
    protected void initListener() {
        postButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> paraMap = new HashMap<>();
                // The id is sent as a string under the imgid key; concatenating with an empty
                // string turns, for example, id 12 into "12".
                paraMap.put("imgid", "" + bean.getId());
                UniverseManager.getInstance().doPostBG(getActivity(), null, paraMap);
            }
        });
    }


    @Override
    public void free() {
        EventBusHelper.unregister(this);
        clearGlide();
    }

    /**
     * Only a non-null event reporting success closes the screen, which is delivered here on the
     * main thread.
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
