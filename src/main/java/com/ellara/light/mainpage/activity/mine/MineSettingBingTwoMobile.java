/*
 * Lets the user bind a phone number as a skippable step: the back control is hidden, and an action
 * button calls closeOpration without sending anything. A valid number on the send-code view
 * triggers a captcha request, and a CaptchaEvent reply starts a 60-second countdown or resets the
 * view. Submit posts the number and code to doPostMineTel, and the UserInfoEvent reply hides
 * loading, shows the server message and closes the screen on success. Event bus registration
 * happens in onCreate, and free unregisters, cancels the timer and finishes.
 */
package com.ellara.light.mainpage.activity.mine;

import bus.EventBusHelper;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.message.CaptchaEvent;
import app.message.UserInfoEvent;

import com.ellara.light.R;
import com.ellara.light.base.StepActivity;
import com.ellara.light.loginpage.manager.LoginPageManager;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.publicutils.PhoneUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineSettingBingTwoMobile extends StepActivity {

    EditText phoneEdit;
    EditText codeEdit;
    Button btnSubmit;
    TextView sendCodeView;

    /**
     * Started only by a successful captcha reply; cancelled in resetSendCodeView and free.
     */
    MineSettingBingTwoMobile.CaptchaCountDownTimer captchaTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_setting_mine_bind_mobile);
        setTitle(R.string.mine_setting_bind_mobile);
        // With back hidden, the action button added next is the only control on this screen for
        // leaving without binding.
        hideBack();
        showActionButton("跳过");

    }

    @Override
    protected void findViews() {
        phoneEdit = (EditText) generateFindViewById(R.id.edit_tel);
        btnSubmit = (Button) generateFindViewById(R.id.btn_login);
        codeEdit = (EditText) generateFindViewById(R.id.edit_set_verification_code);
        sendCodeView = (TextView) generateFindViewById(R.id.edit_get_verification_code);
    }

    @Override
    protected void initData() {
        // Creates a 60-second countdown with 1-second ticks without starting it.
        captchaTimer = new MineSettingBingTwoMobile.CaptchaCountDownTimer(60 * 1000, 1000);
    }

    @Override
    protected void initListeners() {
        // A plain click listener, so every tap while the view is clickable sends another captcha
        // request for a valid number.
        sendCodeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String phone = phoneEdit.getText().toString();
                if (PhoneUtils.isPhoneNumber(phone)) {
                    // The final argument 2 is passed to doCaptcha unchanged.
                    LoginPageManager.getInstance().doCaptcha(MineSettingBingTwoMobile.this.getActivity(), phone, 2);
                } else {
                    // Stays unclickable until the phone field's focus changes and its listener
                    // enables it again.
                    sendCodeView.setClickable(false);
                    Toast.makeText(getActivity(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v.setBackgroundResource(R.drawable.shape_login_tel_bg);
                } else {
                    v.setBackgroundResource(R.drawable.shape_login_no_tel_bg);
                }
                // Re-enables the send-code view after an invalid number; while a countdown runs,
                // the next tick disables it again.
                sendCodeView.setClickable(true);
            }
        });
        codeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v.setBackgroundResource(R.drawable.shape_login_tel_bg);
                } else {
                    v.setBackgroundResource(R.drawable.shape_login_no_tel_bg);
                }
            }
        });
    }

    private void submit() {
        String phone = phoneEdit.getText().toString();
        if (!PhoneUtils.isPhoneNumber(phone)) {
            Toast.makeText(getActivity(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }

        String code = codeEdit.getText().toString();
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(getActivity(), "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        // The spinner is cleared only in the UserInfoEvent handler, whatever the reply says.
        showLoading("");
        // A sorted map, so the keys iterate as captcha then phone.
        Map<String, String> params = new ConcurrentSkipListMap<>();
        params.put("phone", phone);
        params.put("captcha", code);
        LoginPageManager.getInstance().doPostMineTel(getActivity(), params);
    }


    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    public void free() {
        // Unregisters and cancels the timer before finishing, so no event or tick touches the
        // views afterwards.
        EventBusHelper.unregister(this);
        if (captchaTimer != null) {
            captchaTimer.cancel();
        }
        getActivity().finish();
    }

    private class CaptchaCountDownTimer extends CountDownTimer {

        public CaptchaCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            sendCodeView.setTextColor(getActivity().getResources().getColor(R.color.bg_999999));
            sendCodeView.setClickable(false);
            // Shows truncated whole seconds: 12800 ms remaining reads 12s.
            sendCodeView.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            // Once the countdown ends, shows the retry text and makes the view tappable again.
            sendCodeView.setTextColor(getActivity().getResources().getColor(R.color.game_blue));
            sendCodeView.setText("重新获取验证码");
            sendCodeView.setClickable(true);
        }
    }

    /**
     * 重置获取验证码按钮
     */
    private void resetSendCodeView() {
        try {
            if (captchaTimer != null) {
                captchaTimer.cancel();
            }
            // Shows the first-request text, since this runs after a failed captcha request rather
            // than an expired countdown.
            sendCodeView.setTextColor(getActivity().getResources().getColor(R.color.game_blue));
            sendCodeView.setText("获取验证码");
            sendCodeView.setClickable(true);
        } catch (Resources.NotFoundException e) {
            AppUiHelper.getException(e);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserInfoEvent event) {
        hideLoading();
        if (event != null) {
            // Every reply shows its server message; only success adds the confirmation and closes
            // the screen.
            showMsg(event.getMessage());
            if (event != null && event.isSuccess()) {
                showMsg("绑定成功");
                closeOpration();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CaptchaEvent event) {
        if (event != null) {
            if (event.isSuccess()) {
                showMsg(event.getMessage());
                // Focuses the code field so typing can start as soon as the code is sent.
                if (codeEdit != null) {
                    codeEdit.setFocusable(true);
                    codeEdit.setFocusableInTouchMode(true);
                    codeEdit.requestFocus();
                }
                if (captchaTimer != null) {
                    captchaTimer.start();
                }
            } else {
                // On failure, stops any countdown and restores the clickable first-request state.
                if (captchaTimer != null) {
                    resetSendCodeView();
                }
            }
        }
    }

    @Override
    public void onAction(View v) {
        super.onAction(v);
        closeOpration();

    }
}
