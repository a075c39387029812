/*
 * A dialog-style activity that logs a user in with a phone number and an SMS verification code.
 * Tapping the get-code text checks the number and asks LoginPageManager for a code. The
 * CaptchaEvent reply either starts a 60-second countdown that locks that text or resets it. The
 * login button checks both fields, shows a loading indicator and calls doLoginPost. The result
 * comes back as a LoginEvent over EventBus, which either posts a ResultEvent or opens the VIP pay
 * dialog before closing. EventBus registration in onCreate is paired with unregistering, and
 * cancelling the timer, in free.
 */
package com.ellara.light.mainpage.activity.cartoon;

import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.base.ImageLoader;
import com.ellara.light.base.StepNoSetBarTwoBgActivity;
import com.ellara.light.loginpage.manager.LoginPageManager;
import com.ellara.light.publicutils.CommonUtils;
import com.ellara.light.publicutils.NotchUtils;
import com.ellara.light.publicutils.PhoneUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import bus.EventBusHelper;
import app.message.CaptchaEvent;
import loginevent.LoginEvent;
import event.ResultEvent;

public class CartoonTelLoginDialogActivity extends StepNoSetBarTwoBgActivity {


    /**
     * Created in initData with a 60000 ms span and 1000 ms ticks; the null checks elsewhere guard
     * any use before initData has run.
     */
    CodeCountDownTimer countDownTimer;
    RelativeLayout dialogRoot;      //对话框根布局
    TextView titleText;
    TextView loginButton;
    ImageView showLoginImage;
    EditText telEdit, codeEdit;
    TextView getCodeText, backText;
    /**
     * Intent extra keys: STAT_SHOW_FULL is read in onCreate and STAT_ID in initData.
     */
    public static final String STAT_ID = "stat_id";
    public static final String STAT_SHOW_FULL = "stat_show_full";
    /**
     * Defaults to true when the extra is absent; only when true is the fullscreen window flag
     * considered.
     */
    boolean showFull = true;
    /**
     * Read from the STAT_ID extra with a default of 1; the value 0 makes a successful login skip
     * the is_vip check.
     */
    int statId = 1;

    @Override
    public void noShiPei() {
        super.noShiPei();
        // Adaptation is turned off with setShiPei(false) only when
        // CommonUtils.savewOrhStatus(false) returns true.
        if (CommonUtils.savewOrhStatus(false)){
            setShiPei(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setEnableSliding(false);
        super.onCreate(savedInstanceState);
        try {
            showFull = getIntent().getBooleanExtra(STAT_SHOW_FULL, true);
            if (showFull) {
                // The fullscreen flag is applied only when neither NotchUtils check reports a
                // notch; notched screens keep their status bar area.
                if (!NotchUtils.hasNotchXMScreen(this) && !NotchUtils.hasNotchInScreen(this)) {
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            }
        } catch (Exception ex) {
            CommonUtils.getException(ex);
        }
        fullScreen(getActivity());

        // Without this registration neither onEventMainThread handler receives LoginEvent or
        // CaptchaEvent.
        EventBusHelper.register(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.dialog_cartoon_pay_tel_login);
    }

    @Override
    protected void initView() {
        dialogRoot = (RelativeLayout) generateFindViewById(R.id.dia_all);
        titleText = (TextView) generateFindViewById(R.id.tv_title);
        loginButton = (TextView) generateFindViewById(R.id.btn_login);

        CommonUtils.setTextViewSize(loginButton);
        CommonUtils.setTextViewSize(titleText);

        getCodeText = (TextView) generateFindViewById(R.id.edit_get_verification_code);
        backText = (TextView) generateFindViewById(R.id.tv_back);
        showLoginImage = (ImageView) generateFindViewById(R.id.iv_show_login);
        telEdit = (EditText) generateFindViewById(R.id.edit_tel);
        codeEdit = (EditText) generateFindViewById(R.id.edit_set_verification_code);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {
        try {
            ImageLoader.with(this)
                    .load(R.drawable.icon_login_show_title)
                    .into(showLoginImage);

        } catch (Exception ex) {
            CommonUtils.getException(ex);
        }

        // Falls back to 1 when the extra is missing, so the VIP check runs by default.
        statId = getIntent().getIntExtra(STAT_ID, 1);
        countDownTimer = new CodeCountDownTimer(60000, 1000);    //初始化定时器
    }

    @Override
    protected void initListener() {
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doLogin();
            }
        });

        getCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = telEdit.getText().toString();
                if (PhoneUtils.isPhoneNumber(phone)) {
                    // The outcome arrives as a CaptchaEvent, which starts the countdown or resets
                    // the button.
                    LoginPageManager.getInstance().doCaptcha(getActivity(), phone, 1);
                } else {
                    // An invalid number disables the get-code text; the phone field's focus
                    // listener makes it clickable again on its next focus change.
                    getCodeText.setClickable(false);
                    showMsg("请输入正确的手机号");
                }
            }
        });
        telEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v.setBackgroundResource(R.drawable.shape_login_tel_bg);
                } else {
                    v.setBackgroundResource(R.drawable.shape_login_no_tel_bg);
                }
                // Runs on gaining and losing focus alike. During a countdown, the next onTick
                // makes the text unclickable again within a second.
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

    @Override
    public void free() {
        // Unregistering and cancelling the timer stop events and ticks from reaching views after
        // the dialog closes.
        EventBusHelper.unregister(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent result) {
        if (result != null) {
            showMsg(result.getMessage());
            // Only a successful result with a user bean closes the dialog; any other result just
            // shows its message and leaves the form open to retry.
            if (result != null && result.isSuccess() && result.getLoginUserBean() != null) {
                if (statId != 0) {
                    // Any is_vip value other than the exact string "false", null included, is
                    // treated as VIP and posts success; only "false" opens the VIP pay dialog.
                    if (!"false".equals(result.getLoginUserBean().getIs_vip())) {
                        EventBusHelper.post(ResultEvent.pullSuccess(-1, true, "StepActivity"));
                    } else {
                        CommonUtils.toCartoonPayVipDialogActivity(getActivity(), "");
                    }
                    closeOpration();
                } else {
                    EventBusHelper.post(ResultEvent.pullSuccess(-1, true, "StepActivity"));
                    closeOpration();
                }
            }
        }
    }


    @Override
    public void closeOpration() {
        super.closeOpration();
        // Replaces the exit animation with a slide out to the bottom after the base close.
        overridePendingTransition(0, R.anim.slide_out_bottom);
    }

    @Override
    public void onBack(View view){
        closeOpration();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key is always consumed, so the base handling never runs; the dialog closes only
        // while isSoftShowing reports no keyboard.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(!isSoftShowing()){
                closeOpration();
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    //获取验证码
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CaptchaEvent result) {
        if (result != null) {
            // On success, focus moves to the code field so the user can type the received code,
            // and the countdown starts.
            if (result.isSuccess()) {   //获取成功开始倒计时
                showMsg(result.getMessage());
                if (codeEdit != null){
                    codeEdit.setFocusable(true);//获取焦点
                    codeEdit.setFocusableInTouchMode(true);
                    codeEdit.requestFocus();
                }
                if (countDownTimer != null)
                    countDownTimer.start();

            } else {    //获取失败重置按钮可以继续点击
                // resetCodeButton cancels any running countdown and restores the original label
                // and clickability.
                if (countDownTimer != null) {
                    resetCodeButton();
                }
            }
        }
    }

    @Override
    protected void handleMessage(Message message) {
    }

    private void resetCodeButton() {
        try {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            if (getActivity() != null){
                getCodeText.setTextColor(getActivity().getResources().getColor(R.color.his_text));
            }
            getCodeText.setText("获取验证码");
            getCodeText.setClickable(true);
        } catch (Resources.NotFoundException e) {
            CommonUtils.getException(e);
        }
    }


    //根据可见区域判断软键盘是否弹出
    @Override
    public boolean isSoftShowing() {
        // Only returned when an exception is caught; both normal paths return directly.
        boolean flag = false;
        try {

            int height = getWindow().getDecorView().getHeight();
            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            // Integer math. For example, a decor height of 1920 gives 1280, so a visible bottom of
            // 1100 counts as keyboard shown and 1920 does not.
            if (height * 2 / 3 > rect.bottom) {
                return true;
            } else {
                return false;
            }


        } catch (Exception ex) {
            CommonUtils.getException(ex);
        }
        return flag;
    }

    /**
     * Each tick greys out and locks the get-code text and shows the seconds left. On finish, the
     * text turns blue and becomes clickable with a retry label.
     */
    private class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (getActivity() != null){
                getCodeText.setTextColor(getActivity().getResources().getColor(R.color.bg_999999));
            }
            getCodeText.setClickable(false);
            // Integer division truncates, so 45300 ms shows as "45s".
            getCodeText.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            if (getActivity() != null){
                getCodeText.setTextColor(getActivity().getResources().getColor(R.color.game_blue));
            }
            getCodeText.setText("重新获取验证码");
            getCodeText.setClickable(true);
        }
    }

    private void doLogin() {
        try {
            String phone = telEdit.getText().toString();
            // Validation failures return before showLoading, so no loading indicator is started
            // for them.
            if (!PhoneUtils.isPhoneNumber(phone)) {
                showMsg("请输入正确的手机号");
                return;
            }
            String code = codeEdit.getText().toString();
            if (TextUtils.isEmpty(code)) {
                showMsg("请输入验证码");
                return;
            }
            showLoading("");

            // The login result is delivered later as a LoginEvent to the handler above, which
            // decides whether to close.
            LoginPageManager.getInstance().doLoginPost(getActivity(), phone, code);

        } catch (NullPointerException ex) {
            CommonUtils.getException(ex);
        } catch (Exception ex) {
            CommonUtils.getException(ex);
        }


    }

}
