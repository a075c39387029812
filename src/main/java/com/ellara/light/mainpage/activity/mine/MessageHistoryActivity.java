/*
 * Chat-history search screen that shows a fixed title and reads the user passed in by the caller.
 * The activity registers on the event bus in onCreate and unregisters in free. Its LoginEvent
 * subscriber does nothing.
 */
package com.ellara.light.mainpage.activity.mine;

import bus.EventBusHelper;

import android.os.Bundle;
import android.os.Message;

import com.ellara.light.R;
import com.ellara.light.base.StepActivity;
import com.ellara.light.loginpage.bean.LoginUserBean;
import com.ellara.light.publicutils.CommonUtils;
import com.ellara.light.publicviews.AlwaysMarqueeTextView;

import loginevent.LoginEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageHistoryActivity extends StepActivity {

    public static final String TAG = "MessageHistoryActivity";
    LoginUserBean userBean;
    /**
     * Intent extra key for the user; the value is read as a Serializable and cast to
     * LoginUserBean.
     */
    public static final String UID = "uid";
    AlwaysMarqueeTextView titleText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_mine_message_history_list);
    }

    @Override
    protected void initView() {
        titleText = (AlwaysMarqueeTextView) generateFindViewById(R.id.title);
        CommonUtils.setTextViewSize(titleText);
    }

    @Override
    protected void initData() {
        titleText.setText("查找聊天记录");
        // This is null when the caller passed no extra under UID; the cast fails if the extra
        // holds another type.
        userBean = (LoginUserBean) getIntent().getSerializableExtra(UID);
    }

    @Override
    protected void initListener() {

    }


    @Override
    public void free() {
        EventBusHelper.unregister(this);
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {

    }
}
