/*
 * Shows a dialog listing the login methods: phone, WeChat, QQ and Weibo. The phone option hands
 * off to the phone-login dialog. The three third-party buttons are throttled by isRecentlyClicked
 * and start a helper whose result comes back either as a message on the default handler, read in
 * handleMessage, or as an OpenLoginEvent carrying a code. Both paths end in postOtherLogin, which
 * asks LoginPageManager to log in with those credentials, and the LoginEvent that follows decides
 * whether to post success, open the VIP payment dialog or close. It shares
 * CartoonLastLoginDialogActivity.isShowBg, so it does not dim the screen again when opened over
 * that dialog.
 */
package com.ellara.light.mainpage.activity.cartoon;

import app.input.TimeUtils;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellara.light.BaseYZKApplication;
import com.ellara.light.R;
import com.ellara.light.base.StepNoSetBarTwoBgActivity;
import com.ellara.light.loginpage.manager.LoginPageManager;
import com.ellara.light.openapi.SinaLoginHelper;
import com.ellara.light.openapi.QQShareHelper;
import com.ellara.light.openapi.QqLoginHelper;
import com.ellara.light.openapi.WeChatLoginHelper;
import com.ellara.light.openapi.QqTokenStore;
import com.ellara.light.openapi.SinaTokenStore;
import com.ellara.light.openapi.WeChatTokenStore;
import com.ellara.light.publicutils.LoadingDialog;
import com.ellara.light.publicutils.CommonUtils;
import com.ellara.light.publicutils.NotchUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import event.OpenLoginEvent;
import event.ResultEvent;
import loginevent.LoginEvent;

public class CartoonLoginDialogActivity extends StepNoSetBarTwoBgActivity {

    public static final String STAT_SHOW_FULL = "stat_show_full";
    public static final String STAT_ID = "stat_id";
    TextView backText;
    ImageView loginImage;
    TextView titleText;
    TextView telLoginText;
    TextView qqLoginText;
    TextView wxLoginText;
    TextView sinaLoginText;
    RelativeLayout rootLayout;
    private QqLoginHelper qqHelper;
    private SinaLoginHelper sinaHelper;
    private WeChatLoginHelper weChatHelper;
    /**
     * Created lazily by loginWithWeChat and then reused; it is dismissed when an OpenLoginEvent
     * with mark 0 arrives.
     */
    private LoadingDialog loginDialog;
    boolean showFull = true;
    /**
     * Caller's stat id, default 1. With 0, a successful login posts success and closes without a
     * VIP check.
     */
    int statId = 1;

    @Override
    public void noShiPei() {
        super.noShiPei();
        if (CommonUtils.savewOrhStatus(false)) {
            this.setShiPei(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setEnableSliding(false);
        super.onCreate(savedInstanceState);
        try {
            showFull = getIntent().getBooleanExtra(STAT_SHOW_FULL, true);
            if (showFull && !NotchUtils.hasNotchXMScreen(this) && !NotchUtils.hasNotchInScreen(this)) {
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        fullScreen(getActivity());
        bus.EventBusHelper.register(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.dialog_cartoon_pay_login);
    }

    @Override
    protected void initView() {
        rootLayout = (RelativeLayout) generateFindViewById(R.id.dia_all);
        titleText = (TextView) generateFindViewById(R.id.tv_title);
        CommonUtils.setTextViewSize(titleText);
        backText = (TextView) generateFindViewById(R.id.tv_back);
        loginImage = (ImageView) generateFindViewById(R.id.iv_show_login);
        telLoginText = (TextView) generateFindViewById(R.id.tv_to_tel);
        qqLoginText = (TextView) generateFindViewById(R.id.iv_qqlogin);
        wxLoginText = (TextView) generateFindViewById(R.id.iv_wxlogin);
        sinaLoginText = (TextView) generateFindViewById(R.id.iv_sinalogin);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {
        try {
            com.ellara.light.base.ImageLoader.with(CartoonLoginDialogActivity.this).load(R.drawable.icon_login_show_title).into(loginImage);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        statId = getIntent().getIntExtra(STAT_ID, 1);
        // The helpers are given the default handler, and messages sent on it arrive in
        // handleMessage.
        qqHelper = new QqLoginHelper(getActivity(), getDefaultHandler());
        sinaHelper = new SinaLoginHelper(getActivity(), getDefaultHandler());
        weChatHelper = new WeChatLoginHelper(getActivity(), getDefaultHandler());
        // The screen is dimmed only when CartoonLastLoginDialogActivity has not already done so.
        // The flag is then set either way, so closing either dialog clears it.
        if (!CartoonLastLoginDialogActivity.isShowBg) {
            BaseYZKApplication.getInstance().runOnUiTread(new Runnable() {
                @Override
                public void run() {
                    rootLayout.setBackgroundResource(R.color.common_half_transparent);
                }
            }, 300);
        }
        CartoonLastLoginDialogActivity.isShowBg = true;


    }

    /**
     * Time of the last accepted third-party login click, from TimeUtils.getNowSecondNumberTwo; 0
     * means no click has been accepted yet.
     */
    long lastClickTime = 0;

    // Ignores a login click that follows the previous one within 1500
    private boolean isRecentlyClicked() {
        // Example: after a click accepted at 10000, a click at 11000 (difference 1000) counts as
        // recent, while one at 11600 (difference 1600) does not. A failure reading the time
        // returns false, so the click goes through.
        boolean result = false;
        try {
            if (lastClickTime != 0) {
                if (TimeUtils.getNowSecondNumberTwo() - lastClickTime <= 1500) {
                    result = true;
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return result;
    }

    @Override
    protected void initListener() {
        telLoginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.toCartoonTelLoginDialogActivity(getActivity(), statId, showFull);
            }
        });
        // The time is recorded only for accepted clicks, so the window is measured from the last
        // login actually started, not from ignored taps.
        wxLoginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isRecentlyClicked()) {
                    lastClickTime = TimeUtils.getNowSecondNumberTwo();
                    loginWithWeChat();
                }

            }
        });
        qqLoginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isRecentlyClicked()) {
                    lastClickTime = TimeUtils.getNowSecondNumberTwo();
                    loginWithQq();
                }
            }
        });
        sinaLoginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isRecentlyClicked()) {
                    lastClickTime = TimeUtils.getNowSecondNumberTwo();
                    loginWithSina();
                }
            }
        });
    }

    @Override
    public void free() {
        bus.EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        // Only a successful event with a user bean acts. Example: statId 1 with is_vip "false"
        // opens the VIP payment dialog and closes, while statId 0 posts success and closes without
        // looking at VIP status.
        if (event != null && event.isSuccess() && null != event.getLoginUserBean()) {

            hideLoading();
            if (statId != 0) {
                if (!"false".equals(event.getLoginUserBean().getIs_vip())) {
                    bus.EventBusHelper.post(ResultEvent.pullSuccess(-1, true, "StepActivity"));
                    closeOpration();
                } else {
                    CommonUtils.toCartoonPayVipDialogActivity(getActivity(), "");
                    closeOpration();
                }
            } else {
                bus.EventBusHelper.post(ResultEvent.pullSuccess(-1, true, "StepActivity"));
                closeOpration();
            }
        }
    }

    @Override
    public void closeOpration() {
        // Clears the dim layer and resets the flag shared with CartoonLastLoginDialogActivity
        // before finishing with a slide-out toward the bottom.
        rootLayout.setBackgroundResource(0);
        CartoonLastLoginDialogActivity.isShowBg = false;
        super.closeOpration();
        overridePendingTransition(0, R.anim.slide_out_bottom);
    }

    @Override
    public void onBack(View view) {
        closeOpration();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is consumed so that the close runs through closeOpration's cleanup instead of the
        // default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeOpration();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    private void loginWithSina() {
        sinaHelper.getAccessToken();
    }

    private void loginWithQq() {
        qqHelper.getAccessToken();
    }

    private void loginWithWeChat() {
        try {
            // The loading dialog shows only when the WeChat app is present. Otherwise a message
            // asks the user to install the WeChat client, and no login starts.
            if (weChatHelper.isWeChatAppInstalled(getActivity())) {
                if (loginDialog == null && getActivity() != null) {
                    loginDialog = LoadingDialog.getDector(getActivity(), LoadingDialog.Type.NO_CLOSE_TXT);
                }
                loginDialog.show();
                weChatHelper.login();

            } else {
                showMsg("请您先安装微信客户端");
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OpenLoginEvent openLoginEvent) {
        try {
            // Only mark 0 events are handled. Status 0 sends the received code as the last
            // postOtherLogin argument with type 1, and the loading dialog is dismissed whatever
            // the status.
            if (openLoginEvent != null && openLoginEvent.getMark() == 0) {
                if (openLoginEvent.getStatus() == 0) {
                    postOtherLogin(1, "", "", "", openLoginEvent.getCode());
                }
                if (loginDialog != null) {
                    loginDialog.dismiss();
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    private void postOtherLogin(int type, String openid, String atoken, String appkey, String unionId) {
        // The arguments are reordered into the manager's order (appkey, openid, token, type,
        // unionId), and the outcome arrives as a LoginEvent.
        LoginPageManager.getInstance().doOtherLoginPost(getActivity(), appkey, openid, atoken, type, unionId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The QQ and Weibo helpers get the result of the screens they launched. The null checks
        // are needed because the helpers are only created in initData.
        if (qqHelper != null) {
            qqHelper.onActivityResult(requestCode, resultCode, data);
        }
        if (sinaHelper != null) {
            sinaHelper.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    // Token results delivered by the login helpers through the default handler
    @Override
    protected void handleMessage(Message msg) {
        try {
            // Each case reads the token store filled by the matching helper, and the store is read
            // once for each field. The types sent are 3 for Weibo, 1 for WeChat and 2 for QQ. Any
            // exception is logged, and no login request is sent.
            switch (msg.what) {
                case SinaLoginHelper.MSG_WEIBO_TOKEN:
                    postOtherLogin(3, WeChatTokenStore.readAccessToken(getActivity()).getUid(),
                            WeChatTokenStore.readAccessToken(getActivity()).getToken(), "", "");
                    break;
                case 8449:
                    postOtherLogin(1, QqTokenStore.readAccessToken(getActivity()).getOpenid(),
                            QqTokenStore.readAccessToken(getActivity()).getAccess_token(), "", "");
                    break;
                case QQShareHelper.MSG_QQ_TOKEN:
                    postOtherLogin(2, SinaTokenStore.readAccessToken(getActivity()).getOpenid(),
                            SinaTokenStore.readAccessToken(getActivity()).getAccess_token(), "YOUR_APP_ID", "");
                    break;
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

}
