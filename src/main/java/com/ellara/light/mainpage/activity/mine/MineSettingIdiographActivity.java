/*
 * Lets the signed-in user edit their personal signature and send it to the server. findViews fills
 * the editor from the locally stored user. A TextWatcher keeps a "count/40" counter and deletes
 * input past 40 characters. The save action checks the text and posts it through LoginPageManager.
 * The reply comes back later as a UserInfoEvent on the main thread, so the activity registers with
 * the event bus in onCreate and unregisters in free. The loading indicator shown before posting is
 * hidden only by that event.
 */
package com.ellara.light.mainpage.activity.mine;

import bus.EventBusHelper;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.input.AppUtils;
import app.message.UserInfoEvent;

import com.ellara.light.R;
import com.ellara.light.base.StepActivity;
import com.ellara.light.loginpage.bean.LoginUserBean;
import com.ellara.light.loginpage.manager.LoginPageManager;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.publicutils.NetworkUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import dao.UserDao;

/**
 * 个性签名
 */
public class MineSettingIdiographActivity  extends StepActivity {

    public static final String NAMESTR = "MineSettingIdiographActivity";
    private EditText signatureEdit;

    LoginUserBean loginUser;
    
    private int maxLength = 40; // 输入字数限制

    private TextView numberText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
    }

    @Override
    protected void setupLayout() {
        setContentView(R.layout.activity_mine_setting_idiograph);
        setTitle(R.string.mine_setting_personalized_signature);
        showActionButton(R.string.txt_save);
    }

    @Override
    protected void findViews() {
        showActionButton();
        signatureEdit = (EditText) generateFindViewById(R.id.et_push_comment);
        numberText = (TextView) generateFindViewById(R.id.tv_show_number);

        numberText.setText("0/" + maxLength);
        // May return null when no user is stored; the editor then starts empty.
        loginUser = UserDao.queryUserOne();
        if(loginUser!=null) {
            signatureEdit.setText(loginUser.getSignature());
        }

    }


    @Override
    protected void setListeners() {
        signatureEdit.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int startPos;
            private int endPos;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    int number = s.length();
                    // The counter is updated before any trimming, so an overlong entry briefly
                    // shows "41/40". The setText call below fires this watcher again, and that
                    // second pass shows "40/40".
                    numberText.setText(number + "/" + maxLength);
                    startPos = signatureEdit.getSelectionStart(); // 获取开始位置
                    endPos = signatureEdit.getSelectionEnd(); // 获取结束位置
                    // Example with 40 characters and the cursor at the end: typing one more gives
                    // length 41, with startPos and endPos both 41, and delete(40, 41) removes the
                    // character just typed.
                    if (temp.length() > maxLength) { // 如果输入的字符超过被允许的最大数量
                        s.delete(startPos - 1, endPos);
                        int tempSelection = endPos;
                        // Writing the trimmed text back re-enters this watcher, which repeats the
                        // counter update and the length check on the shorter text.
                        signatureEdit.setText(s);
                        signatureEdit.setSelection(tempSelection);
                    }
                }catch(java.lang.StackOverflowError  e){
                }catch(Exception e){
                    AppUiHelper.getException(e);
                }
            }
        });
    }


    @Override
    public void free() {
        EventBusHelper.unregister(this);
        try{
            if(signatureEdit!=null) {
                AppUtils.hiddenInputMethod(getActivity()==null?this:getActivity(), signatureEdit);
            }
        }catch(Exception e){
            AppUiHelper.getException(e);
        }
    }




    @Override
    public void onAction(View view) {
        submitSignature();
    }

    private void submitSignature(){
        // Leading and trailing whitespace is dropped, so a signature made only of spaces counts as
        // empty and is rejected below.
        String signature = signatureEdit.getText().toString().trim();

        if(TextUtils.isEmpty(signature)) {
            Toast.makeText(MineSettingIdiographActivity.this,"请输入签名内容！", Toast.LENGTH_LONG).show();
            return;
        }
        AppUtils.hiddenInputMethod(getActivity(), signatureEdit);

        if(NetworkUtils.getNetworkTypeName(this)=="none"){
            Toast.makeText(MineSettingIdiographActivity.this,"没有网络！", Toast.LENGTH_LONG).show();
            return;
        }

        // A sorted concurrent map, so keys are iterated in natural order; here it carries only the
        // "signature" field.
        Map<String, String> paramsMap = new ConcurrentSkipListMap<>();
        paramsMap.put("signature",signature);
        // Stays visible until onEventMainThread receives the server's reply.
        showLoading("");
        LoginPageManager.getInstance().doPostMineUser(getActivity(),paramsMap);
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    protected void initData() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserInfoEvent event) {
        hideLoading();
        if (event != null) {
            showMsg(event.getMessage());
            if (event != null && event.isSuccess()) {
                showMsg("修改成功");
                finish();
            }
        }
    }




}
