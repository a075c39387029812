/*
 * Runs a login screen with two routes: a phone number plus an SMS code, and three third-party
 * logins through the QQ, Weibo and WeChat helpers. The QQ and Weibo helpers post token messages to
 * the fragment's default handler. onHandleMessage reads the stored tokens and forwards them to
 * LoginPageManager.doOtherLoginPost. Phone login checks both fields and calls doLoginPost. Results
 * return as EventBus events, handled on the main thread between registration in onCreate and
 * unregistration in free. lastClickTime, countDownTimer and the clickable state of getCodeText are
 * shared by the click listeners, the event handlers and the timer callbacks.
 */
package com.ellara.light.loginpage.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellara.light.R;
import com.ellara.light.base.GlideHelper;
import com.ellara.light.base.StepFragment;
import com.ellara.light.loginpage.manager.LoginPageManager;
import com.ellara.light.openapi.OpenApiHelper;
import com.ellara.light.openapi.QQShareHelper;
import com.ellara.light.openapi.QqTokenReader;
import com.ellara.light.openapi.SinaLoginHelper;
import com.ellara.light.openapi.WeChatShareHelper;
import com.ellara.light.openapi.WeiboTokenReader;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.publicutils.LoadingDialog;
import com.ellara.light.publicutils.PhoneUtils;

import bus.EventBusHelper;
import app.input.AppUtils;
import app.input.TimeUtils;
import app.message.CaptchaEvent;
import app.message.LoginEvent2;
import app.result.StatusCodeResult;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Keeps every view and helper in fields, so that listeners, EventBus handlers and timer callbacks
 * can all reach them; initListener and the handlers assume initView and initData have already
 * filled these fields.
 */
public class LoginFragment extends StepFragment {
    TextView wxLoginText;
    TextView qqLoginText;
    TextView sinaLoginText;
    EditText phoneEdit;
    Button loginButton;
    EditText codeEdit;
    TextView getCodeText;


    private QQShareHelper qqLogin;
    private SinaLoginHelper sinaLogin;
    private WeChatShareHelper wechatLogin;
    // 倒计时
    CodeCountDownTimer countDownTimer;
    LinearLayout allLayout;
    ImageView titleImage;

    private LoadingDialog loadingDialog;

    /**
     * Zero means no third-party click is recorded yet; the three third-party buttons set it and
     * free puts it back to zero.
     */
    long lastClickTime = 0;


    /**
     * Handles messages from the helpers built in initData with getDefaultHandler(); any exception
     * while reading tokens or posting is passed to AppUiHelper.getException instead of
     * propagating.
     */
    @Override
    protected void onHandleMessage(Message message) {
        try {
            switch (message.what) {
                case QQShareHelper.MSG_QQ_TOKEN:
                    // Type 2 is the QQ route; openid and access token both come from the stored QQ
                    // token.
                    doOtherLogin(2, QqTokenReader.readAccessToken(getActivity()).getOpenid(), QqTokenReader.readAccessToken(getActivity()).getAccess_token(), "YOUR_QQ_APP_ID", "");
                    break;
                case SinaLoginHelper.MSG_WEIBO_TOKEN:
                    // Type 3 is the Weibo route; the uid fills the openId slot, and unionId and
                    // otherCode stay empty.
                    doOtherLogin(3, WeiboTokenReader.readAccessToken(getActivity()).getUid(), WeiboTokenReader.readAccessToken(getActivity()).getToken(), "", "");
                    break;
                // Message 8449 uses type 1 with the OpenApiHelper token; type 1 is also sent by
                // the StatusCodeResult handler, which passes a code instead of tokens.
                case 8449:
                    String tokens = OpenApiHelper.readAccessToken(getActivity()).getOpenid();
                    String accessToken = OpenApiHelper.readAccessToken(getActivity()).getAccess_token();
                    doOtherLogin(1, tokens, accessToken, "", "");
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscriber methods receive events only after this call and until free() unregisters.
        EventBusHelper.register(this);
    }

    View rootView;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated tree is cached, so a later createView call returns the same views rather
        // than inflating again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_login, null);
        }
        return rootView;
    }

    @Override
    protected void initView() {
        phoneEdit = (EditText) rootView.findViewById(R.id.edit_tel);
        loginButton = (Button) rootView.findViewById(R.id.btn_login);
        AppUiHelper.setTextViewSize(loginButton);
        wxLoginText = (TextView) rootView.findViewById(R.id.iv_wxlogin);
        qqLoginText = (TextView) rootView.findViewById(R.id.iv_qqlogin);
        titleImage = (ImageView) rootView.findViewById(R.id.iv_show_login);
        sinaLoginText = (TextView) rootView.findViewById(R.id.iv_sinalogin);
        allLayout = (LinearLayout) rootView.findViewById(R.id.ll_all);
        codeEdit = (EditText) rootView.findViewById(R.id.edit_set_verification_code);
        getCodeText = (TextView) rootView.findViewById(R.id.edit_get_verification_code);
        try {
            // A failure loading the title image is logged and does not stop the rest of view
            // setup.
            GlideHelper.with(this).load(R.drawable.icon_login_show_title).into(titleImage);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    @Override
    protected void initData() {
        try {
            // All three helpers share the fragment's default handler, so their messages arrive in
            // onHandleMessage.
            qqLogin = new QQShareHelper(getActivity(), getDefaultHandler());
            sinaLogin = new SinaLoginHelper(getActivity(), getDefaultHandler());
            wechatLogin = new WeChatShareHelper(getActivity(), getDefaultHandler());
            // Runs 60,000 ms in 1,000 ms steps; if this block throws, the fields set after the
            // failing line stay null.
            countDownTimer = new CodeCountDownTimer(1 * 60 * 1000, 1000);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }


    /**
     * Returns true when an earlier click is recorded and the gap to now is at most 1500 in the
     * units of TimeUtils.getNowSecondNumberTwo. With lastClickTime 10,000: now 11,200 gives 1,200
     * ≤ 1500, so the click is ignored; now 11,600 gives 1,600, so it goes through. A failure
     * reading the time returns false and lets the click proceed.
     */
    private boolean shouldSkipMemoryCache() {
        try {
            if (lastClickTime != 0) {
                if ((TimeUtils.getNowSecondNumberTwo() - lastClickTime) <= 1500) {
                    return true;
                }
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
        return false;
    }

    @Override
    protected void initListener() {
        // Tapping the background hides the keyboard for both input fields.
        allLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    AppUtils.hiddenInputMethod(getActivity(), codeEdit);
                    AppUtils.hiddenInputMethod(getActivity(), phoneEdit);
                } catch (Exception e) {
                    AppUiHelper.getException(e);
                }
            }
        });
        wxLoginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three third-party buttons share one lastClickTime, so a tap on any of them
                // blocks taps on all three inside the window.
                if (!shouldSkipMemoryCache()) {
                    lastClickTime = TimeUtils.getNowSecondNumberTwo();
                    startWechatLogin();
                }
            }
        });

        qqLoginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!shouldSkipMemoryCache()) {
                    lastClickTime = TimeUtils.getNowSecondNumberTwo();
                    startQqLogin();
                }
            }
        });

        sinaLoginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!shouldSkipMemoryCache()) {
                    lastClickTime = TimeUtils.getNowSecondNumberTwo();
                    startSinaLogin();
                }
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone login button is not gated by lastClickTime.
                doLogin();
            }
        });
        getCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneNum = phoneEdit.getText().toString();
                // A valid number requests a code, passing the value 1 through; the reply arrives
                // as a CaptchaEvent.
                if (PhoneUtils.isPhoneNumber(phoneNum)) {
                    LoginPageManager.getInstance().doCaptcha(getActivity(), phoneNum, 1);
                } else {
                    // A bad number disables this button. Focus or text changes on phoneEdit,
                    // resetCodeButton and the timer's onFinish make it clickable again.
                    getCodeText.setClickable(false);
                    showMsg("请输入正确的手机号");
                }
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
                // Any focus change makes the button clickable; while the timer runs, the next
                // onTick makes it unclickable again.
                getCodeText.setClickable(true);
            }
        });
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Editing the number re-enables the code button, under the same onTick rule as the
                // focus listener.
                getCodeText.setClickable(true);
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

    /**
     * Checks the phone number first, then that the code is not empty; the dialog opens only when
     * both checks pass. The LoginEvent2 handler closes it.
     */
    private void doLogin() {
        try {
            String phoneNum = phoneEdit.getText().toString();
            if (!PhoneUtils.isPhoneNumber(phoneNum)) {
                Toast.makeText(getActivity(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                return;
            }
            String verification_code = codeEdit.getText().toString();
            if (TextUtils.isEmpty(verification_code)) {
                Toast.makeText(getActivity(), "请输入验证码", Toast.LENGTH_SHORT).show();
                return;
            }
            // Opened here and closed by the LoginEvent2 handler.
            showOprationDialogFragment("");
            LoginPageManager.getInstance().doLoginPost(getActivity(), phoneNum, verification_code);
        } catch (NullPointerException e) {
            AppUiHelper.getException(e);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }

    }

    /**
     * Ends the screen: it stops event delivery and the countdown, finishes the host activity and
     * clears the click gate. A successful LoginEvent2 calls it.
     */
    @Override
    public void free() {
        EventBusHelper.unregister(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (getActivity() != null) {
            getActivity().finish();
        }
        lastClickTime = 0;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void updateLoginState(boolean isLogin) {
    }

    private void startSinaLogin() {
        sinaLogin.getAccessToken();
    }

    private void startQqLogin() {
        qqLogin.getAccessToken();
    }

    /**
     * If WeChat is installed, shows a loading dialog that is created once and reused; the
     * StatusCodeResult handler dismisses it. If WeChat is missing, shows a message instead.
     */
    private void startWechatLogin() {
        try {
            if (wechatLogin.isWeChatAppInstalled(getActivity())) {
                if (loadingDialog == null && getActivity() != null) {
                    loadingDialog = LoadingDialog.getDector(getActivity(), LoadingDialog.DialogType.NO_CLOSE_TXT);
                }
                loadingDialog.show();
                wechatLogin.login();
            } else {
                showMsg("请您先安装微信客户端");
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent2 loginEvent) {
        // The operation dialog is closed for every event, before the null check.
        cancelOprationDialogFragment();
        if (loginEvent != null) {
            showMsg(loginEvent.getMessage());
            if (loginEvent != null && loginEvent.isSuccess()) {
                loginEvent.getLoginUserBean();
                // Success ends the screen through free, which also finishes the activity.
                free();
            }
        }
    }

    /**
     * 获取验证码接口返回数据
     *
     * @param captchaEvent 验证码结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CaptchaEvent captchaEvent) {
        // On success, shows the message, moves focus to the code field and starts the countdown.
        // On failure, restores the button at once so the user can ask again.
        if (captchaEvent != null) {
            if (captchaEvent.isSuccess()) {
                showMsg(captchaEvent.getMessage());
                if (codeEdit != null) {
                    codeEdit.setFocusable(true);
                    codeEdit.setFocusableInTouchMode(true);
                    codeEdit.requestFocus();
                }
                if (countDownTimer != null) {
                    countDownTimer.start();
                }
            } else {
                if (countDownTimer != null) {
                    resetCodeButton();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StatusCodeResult statusResult) {
        try {
            // Only events with mark 0 are handled. Status 0 sends the carried code as otherCode
            // with type 1 and empty tokens. The loading dialog is dismissed for every mark-0
            // event, whatever its status.
            if (statusResult != null && statusResult.getMark() == 0) {
                if (statusResult.getStatus() == 0) {
                    doOtherLogin(1, "", "", "", statusResult.getCode());
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * The argument order differs from doOtherLoginPost: unionId moves to the front and type moves
     * near the end, so keep both orders in mind when editing calls.
     */
    private void doOtherLogin(int type, String openId, String accessToken, String unionId, String otherCode) {
        LoginPageManager.getInstance().doOtherLoginPost(getActivity(), unionId, openId, accessToken, type, otherCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is given to both the QQ and the Sina helper before the superclass
        // sees it.
        if (qqLogin != null) {
            qqLogin.onActivityResult(requestCode, resultCode, data);
        }
        if (sinaLogin != null) {
            sinaLogin.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns 0 when the lookup fails; as an ARGB color int, that is fully transparent.
     */
    private int getColorSafe(int resId) {
        try {
            return getActivity().getResources().getColor(resId);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
        return 0;
    }

    /**
     * Cancels the timer first, so a pending tick cannot overwrite the restored text or make the
     * button unclickable again.
     */
    private void resetCodeButton() {
        try {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            if (getActivity() != null) {
                // Uses the his_text color, unlike onFinish, which uses game_blue.
                getCodeText.setTextColor(getColorSafe(R.color.his_text));
            }

            getCodeText.setText("获取验证码");
            getCodeText.setClickable(true);
        } catch (Resources.NotFoundException e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * 倒计时
     */
    private class CodeCountDownTimer extends CountDownTimer {
        /*
         * @param millisInFuture 剩余的毫秒数 * @param countDownInterval
         * 回调计时的时间 * @see android.os.CountDownTimer#CountDownTimer(long, long)
         */
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Each tick greys the button, blocks it and shows whole seconds left by integer division;
         * for example, 42,700 ms shows "42s".
         */
        @Override
        public void onTick(long millisUntilFinished) {
            if (getActivity() != null) {
                getCodeText.setTextColor(getColorSafe(R.color.bg_999999));
            }
            getCodeText.setClickable(false);
            getCodeText.setText(millisUntilFinished / 1000 + "s");

        }

        /**
         * Ends the countdown with the blue color and the retry text, and makes the button
         * clickable again.
         */
        @Override
        public void onFinish() {
            if (getActivity() != null) {
                getCodeText.setTextColor(getColorSafe(R.color.game_blue));
            }
            getCodeText.setText("重新获取验证码");
            getCodeText.setClickable(true);
        }
    }

}
