/*
 * Message center with three entries, each opening its own list activity. Every onResume asks
 * LoginPageManager for the unread counts. The reply arrives as an UnreadCountEvent on the main
 * thread, and showCount sets each badge. The system count is computed by ChannelUtils.system(bean,
 * false), while reply and like counts are read straight from the bean. The bus registration made
 * in onCreate is undone in free.
 */
package com.ellara.light.mainpage.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.base.StepActivity;
import com.ellara.light.loginpage.bean.UnreadCountBean;
import com.ellara.light.loginpage.manager.LoginPageManager;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.publicutils.ChannelUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.message.UnreadCountEvent;
import bus.EventBusHelper;

/**
 * 消息中心：系统消息、回复我的、收到的赞三项，各自显示未读数
 */
public class MineGetAllMessageListActivity extends StepActivity {

    /**
     * The tappable rows, each opening one message list.
     */
    View systemLayout, toMeLayout, praiseLayout;
    /**
     * Unread badges, one for each row above.
     */
    TextView systemCount, toMeCount, praiseCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_mine_all_message);
    }

    @Override
    protected void initView() {
        systemLayout = generateFindViewById(R.id.ll_system);
        toMeLayout = generateFindViewById(R.id.ll_to_me);
        praiseLayout = generateFindViewById(R.id.ll_praise);
        systemCount = (TextView) generateFindViewById(R.id.tv_system_count);
        toMeCount = (TextView) generateFindViewById(R.id.tv_to_me_count);
        praiseCount = (TextView) generateFindViewById(R.id.tv_praise_count);
    }

    @Override
    protected void initListener() {
        systemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUiHelper.toMineSystemMessageListActivity(getActivity());
            }
        });
        toMeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUiHelper.toMineToMeMessageListActivity(getActivity());
            }
        });
        praiseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUiHelper.toMinePraiseMessageListActivity(getActivity());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // 从各列表回来时刷新未读数
        LoginPageManager.getInstance().doUnreadCount(getActivity());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UnreadCountEvent event) {
        // A failed reply leaves the badges as they were.
        if (event != null && event.isSuccess() && event.getLoginUserBean() != null) {
            UnreadCountBean bean = event.getLoginUserBean();
            // The system count is not a plain bean field; it is computed by ChannelUtils.system
            // with false as its flag.
            showCount(systemCount, ChannelUtils.system(bean, false));
            showCount(toMeCount, bean.getReply());
            showCount(praiseCount, bean.getLike());
        }
    }

    /**
     * Shows the badge only for a positive count. For example, 5 gives a visible "5", while 0 gives
     * a hidden view that still holds "0".
     */
    private void showCount(TextView countText, int count) {
        countText.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        // Joining with "" makes a String, because setText with a bare int would be read as a
        // string resource id.
        countText.setText("" + count);
    }

    @Override
    public void free() {
        // Undoes the registration from onCreate so no further events reach this closed screen.
        EventBusHelper.unregister(this);
    }
}
