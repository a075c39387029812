/*
 * Shows one penalty record. On start it asks UniverseManager for the record whose id came in the
 * intent extra ID. When an XhwEvent named with this screen's TAG arrives on the main thread, it
 * fills the note and creation-time text views. Bus registration happens in onCreate and is undone
 * in free.
 */
package com.ellara.light.universepage.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.base.StepActivity;
import com.ellara.light.universepage.manager.UniverseManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import bus.EventBusHelper;
import events.XhwEvent;

/**
 * 小黑屋里一条处罚的详情：处罚说明和时间
 */
public class SmallBlackHouseDetailsActivity extends StepActivity {
    public static final String TAG = "SmallBlackHouseDetailsActivity";
    public static final String ID = "id";

    TextView nameText, timeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_universe_small_black_house_details);
    }

    @Override
    protected void initView() {
        nameText = (TextView) generateFindViewById(R.id.tv_xhw_name);
        timeText = (TextView) generateFindViewById(R.id.tv_xhw_time);
    }

    @Override
    protected void initData() {
        UniverseManager.getInstance().doGetUniverseXHWDetail(getActivity(), TAG, getIntent().getStringExtra(ID));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(XhwEvent event) {
        // Events named for other screens are dropped, and so are events that carry no bean.
        if (event != null && TAG.equals(event.getNameStr()) && event.getMyBean() != null) {
            nameText.setText(event.getMyBean().getBeizhu());
            timeText.setText(event.getMyBean().getCreated_at());
        }
    }

    @Override
    public void free() {
        EventBusHelper.unregister(this);
    }
}
