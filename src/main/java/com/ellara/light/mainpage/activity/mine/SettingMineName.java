/*
 * Lets the signed-in user change their nickname. The nickname of the locally stored user fills the
 * text field. The action button sends the trimmed new value to the server, and the result comes
 * back later as a UserInfoEvent on the event bus. The activity registers with the bus in onCreate
 * and unregisters in free, so the reply handler only runs between those two calls.
 */
package com.ellara.light.mainpage.activity.mine;

import bus.EventBusHelper;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import dao.UserDao;
import app.input.AppUtils;
import app.message.UserInfoEvent;

import com.ellara.light.R;
import com.ellara.light.base.StepActivity;
import com.ellara.light.loginpage.bean.LoginUserBean;
import com.ellara.light.loginpage.manager.LoginPageManager;
import com.ellara.light.publicutils.NetworkUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingMineName extends StepActivity {
    private EditText nameEditText;
    private TextView clearButton;
    /**
     * Null when no user is stored locally; the text field then starts empty, but saving still
     * works.
     */
    LoginUserBean loginUser;

    @Override
    protected void handleMessage(Message msg) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_mine_setting_name);
    }

    @Override
    protected void initViews() {
        nameEditText = generateFindViewById(R.id.et_mine_setting_change_name);
        clearButton = generateFindViewById(R.id.tv_mine_setting_change_del);
    }

    @Override
    protected void initData() {
        setTitle(R.string.mine_setting_name);
        showActionButton(R.string.text_save);
        loginUser = UserDao.queryUserOne();
        if (loginUser != null) {
            nameEditText.setText(loginUser.getNickname());
        }
    }

    @Override
    protected void initListeners() {
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only empties the field; nothing is sent until the action button is pressed.
                nameEditText.setText("");
            }
        });
    }

    @Override
    public void free() {
        EventBusHelper.unregister(this);
    }
    @Override
    public void onAction(View view) {
        super.onAction(view);
        if(nameEditText==null){
            return;
        }
        // Trimming means a name of only spaces counts as empty, so it is rejected with a toast
        // before any network work.
        String etString = nameEditText.getText().toString().trim();
        if (TextUtils.isEmpty(etString)) {
            Toast.makeText(this,"请输入需要修改的名字！",Toast.LENGTH_LONG).show();
            return;
        }
        AppUtils.hiddenInputMethod(getActivity(),nameEditText);
        String networkTypeName = NetworkUtils.getNetworkTypeName(SettingMineName.this);
        if (networkTypeName == "none") {
            Toast.makeText(this,"没有网络！",Toast.LENGTH_LONG).show();
            return;
        }
        // The request body holds the single "nickname" entry. The loading indicator shown next is
        // hidden only in onEventMainThread, so it stays until a UserInfoEvent arrives.
        Map<String,String> map=new ConcurrentSkipListMap<>();
        map.put("nickname", etString);
        showLoading("");
        LoginPageManager.getInstance().doPostMineUser(getActivity(), map);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserInfoEvent eventBus) {
        // Loading is hidden for any event, even a null one. The server message is shown whether or
        // not the change succeeded; only on success is the extra confirmation shown and the screen
        // closed.
        hideLoading();
        if (eventBus != null) {
            showMsg(eventBus.getMessage());
            if (eventBus != null && eventBus.isSuccess()) {
                showMsg("修改成功");
                finish();
            }
        }
    }
}
