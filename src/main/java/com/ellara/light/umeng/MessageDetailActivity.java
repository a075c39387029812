/*
 * A pass-through activity: it reads the PushMessage stored under "messageItem", hands it to
 * AppUiHelper.toGetMessagePage, then calls closeOpration. Its other lifecycle hooks are empty.
 */
package com.ellara.light.umeng;

import android.os.Message;

import com.ellara.light.base.StepActivity;
import com.ellara.light.publicutils.AppUiHelper;

public class MessageDetailActivity extends StepActivity {
    PushMessage messageItem;
    boolean opened = false;
    public static final String TAG = MessageDetailActivity.class.getSimpleName();

    public static final String MESSAGEITEM = "messageItem";

    @Override
    protected void handleStepMessage(Message msg) {

    }

    @Override
    protected void setContentLayout() {
      setContentView(com.ellara.light.R.layout.activity_all_push);
    }

    @Override
    protected void initViews() {

    }

    @Override
    public void free() {

    }

    @Override
    protected void initData() {
        // Null when the activity starts without the extra; it then stays open showing only its
        // layout.
        messageItem = (PushMessage) getIntent().getSerializableExtra(MESSAGEITEM);
        if(messageItem!=null) {
            AppUiHelper.toGetMessagePage(getActivity(),messageItem);
            closeOpration();

        }
    }


    @Override
    protected void initListeners() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
