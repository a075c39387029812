/*
 * Edits the remark name shown for another user, identified by the ID intent extra, and prefills
 * the field from CommonUtils.getName with that id and the NAME extra. onAction sends the entered
 * text to UniverseManager under this screen's TAG. The screen closes when a NicknameChangeEvent
 * for the same id arrives, which needs the EventBus registration made in onCreate and removed in
 * free().
 */
package com.ellara.light.universepage.activity;

import bus.EventBusHelper;

import event.NicknameChangeEvent;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ellara.light.R;
import com.ellara.light.base.StepActivity;
import com.ellara.light.publicutils.CommonUtils;
import com.ellara.light.universepage.manager.UniverseManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设置备注
 */
public class SetRemarksActivity extends StepActivity {
    public static final String TAG = "SetRemarksActivity";
    /**
     * Intent extra keys read in initData: ID holds the target user's id and NAME the current
     * remark name.
     */
    public static String ID = "id";
    public static String NAME = "name";
    String targetId;//用户ID
    ImageView closeButton;
    EditText nameEdit;
    RelativeLayout statusLayout;
    String remarkName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_set_remarks);
    }

    @Override
    protected void initViews() {
        closeButton = (ImageView) generateFindViewById(R.id.iv_close);
        nameEdit = (EditText) generateFindViewById(R.id.et_name);
        statusLayout = (RelativeLayout) generateFindViewById(R.id.rl_status);

    }

    @Override
    protected void initData() {
        targetId = getIntent().getStringExtra(ID);
        remarkName = getIntent().getStringExtra(NAME);
        nameEdit.setText(CommonUtils.getName(targetId, remarkName));
    }

    @Override
    protected void initListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clear button only empties the field; nothing is sent until onAction.
                nameEdit.setText("");
            }
        });
        statusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    public void free() {
        EventBusHelper.unregister(this);
    }


    @Override
    public void onAction(View view) {
        String name = nameEdit.getText().toString();
        // The text is sent as entered, including an empty string.
        UniverseManager.getInstance().doPostRemarkName(getActivity(), TAG, targetId, name);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NicknameChangeEvent event) {
        if (null != event) {
            String userId = event.getId();
            // Events for other ids are ignored, so only the update for this user closes the
            // screen.
            if (targetId.equals(userId)) {
                closeOpration();
            }
        }
    }
}
