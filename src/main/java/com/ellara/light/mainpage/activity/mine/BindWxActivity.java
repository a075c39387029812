/*
 * Shows a prompt telling the user that a WeChat account must be bound, and can start WeChat
 * authorization to bind one. The prompt text comes from the CONTENT extra. When that extra is
 * empty, the text depends on whether the online user is a guest. The button starts WeChat login
 * only when the online user has no WeChat bound, and shows a loading dialog while it runs. A
 * WxLoginEvent carrying a successful authorization code is forwarded to LoginPageManager. The
 * LoginEvent that follows reports the result and closes the screen on success. The activity joins
 * the event bus in onCreate and leaves it in free.
 */
package com.ellara.light.mainpage.activity.mine;

import bus.EventBusHelper;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.base.StepNoSetBarBgActivity;
import com.ellara.light.loginpage.bean.LoginUserBean;
import com.ellara.light.loginpage.manager.LoginPageManager;
import com.ellara.light.openapi.WxLoginHelper;
import com.ellara.light.publicutils.LoadingDialog;
import com.ellara.light.publicutils.LoginCheckUtils;
import com.ellara.light.publicutils.CommonUtils;
import loginevent.LoginEvent;
import event.CloseEvent;
import appevent.WxLoginEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 说明 --要求绑定微信
 */

public class BindWxActivity  extends StepNoSetBarBgActivity {
    /**
     * Intent extra key for custom prompt text; when it is absent or empty the prompt is chosen
     * from the user's guest status.
     */
    public static final String CONTENT = "content";
    private LoadingDialog loadingDialog;
    TextView wxNameText, titleText;
    TextView bindWxButton, contentText;
    String content = "";
    /**
     * Created in initData with the default handler, so startWxLogin can only run after initData.
     */
    private WxLoginHelper wxLoginHelper;
    /**
     * Set only when a LoginEvent reports success, and read by closeOpration to decide whether to
     * post the close event.
     */
    boolean loginSucceeded = false;// 是否登录成功

    @Override
    protected void handleMessage(Message msg) {
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is needed for the WxLoginEvent and LoginEvent subscribers below, and is
        // undone in free.
        EventBusHelper.register(this);
    }

    @Override
    protected void setContentLayout() {
        try {
            // Locking orientation can throw on some activity configurations, so a failure is only
            // logged and the layout is still set.
            setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 设置竖屏
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.bind_wx);
    }

    @Override
    protected void initView() {
        content = getIntent().getStringExtra(CONTENT);
        contentText = (TextView) generateFindViewById(
                R.id.tv_show_content);
        wxNameText = (TextView) generateFindViewById(
                R.id.tv_show_wx_name);
        bindWxButton = (TextView) generateFindViewById(
                R.id.tv_to_wx);
        titleText = (TextView) generateFindViewById(
                R.id.tv_show_title);
        CommonUtils.setTextViewSize(wxNameText);
        CommonUtils.setTextViewSize(titleText);

        if (TextUtils.isEmpty(content)) {
            LoginCheckUtils.checkIfUserOnLine(getActivity(), new LoginCheckUtils.OnlineCallback() {
                @Override
                public String onUserOnline(LoginUserBean eUserBean) {
                    try {
                        // Comparing from the literal side means a null guest flag falls to the
                        // non-guest text instead of throwing.
                        if ("1".equals(eUserBean.getIs_guest())) {
                            contentText.setText("您现在为游客模式，此功能由于涉及提线功能，提现功能暂时只支持使用微信登录");
                        }else{
                            contentText.setText("此功能由于涉及提线功能，提现需要必须绑定微信账号");
                        }
                    } catch (Exception e) {
                        CommonUtils.getException(e);
                    }
                    return null;
                }

                @Override
                public void onUserOffline() {
                }
            });
        } else {
            // A caller-supplied text replaces the guest or non-guest prompt completely.
            contentText.setText(content);
        }
    }




    @Override
    protected void initData() {
        wxLoginHelper = new WxLoginHelper(getActivity(), getDefaultHandler());
    }

    private void startWxLogin() {
        // Without the WeChat client no login is attempted, and the user only gets a message.
        if (wxLoginHelper.isWeChatAppInstalled(getActivity())) {
            // The dialog is built once and reused, so repeated taps do not create new dialogs.
            if (loadingDialog == null) {
                loadingDialog = LoadingDialog.getDector(getActivity(), LoadingDialog.Style.NO_CLOSE_TXT);
            }
            loadingDialog.show();
            wxLoginHelper.login();
        } else {
            showMsg("请您先安装微信客户端");
        }
    }

    @Override
    protected void initListener() {
        bindWxButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginCheckUtils.checkIfUserOnLine(getActivity(), new LoginCheckUtils.OnlineCallback() {
                    @Override
                    public String onUserOnline(LoginUserBean eUserBean) {
                        try {
                            // Users who already have a WeChat account bound get no action; only an
                            // empty WeChat field starts the login.
                            if (TextUtils.isEmpty(eUserBean.getWechat())) {
                                // 引导绑定微信
                                startWxLogin();
                            }
                        } catch (Exception e) {
                            CommonUtils.getException(e);
                        }
                        return null;
                    }

                    @Override
                    public void onUserOffline() {
                    }
                });
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }



    @Override
    public void free() {
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WxLoginEvent event) {
        if (event != null) {
            try {
                // The loading dialog is hidden for every WxLoginEvent, whatever its mark or
                // status.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (event.getMark() == 0) {
                    // A status other than 0 sends nothing to the server, so the screen stays open
                    // for another try.
                    if (event.getStatus() == 0) {//授权成功，请求服务器接口
                        // Login type 1 with empty nickname, icon and openid sends only the WeChat
                        // authorization code.
                        postOtherLogin(1, "", "",
                                "", event.getCode());
                    }

                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }

                }
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
        }
    }

    /**
     * 第三方平台登录值传递
     */
    private void postOtherLogin(int loginType, String nickname, String icon, String openid, String code) {
        LoginPageManager.getInstance().doOtherLoginPost(getActivity(), openid, nickname, icon, loginType, code);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        // The dialog is hidden before the null check, so it is closed even when the event is null.
        hideLoadingDialog();
        if (event != null) {
            showMsg(event.getMessage());
            if (event != null && event.isSuccess()) {// 如果成功
                loginSucceeded = true;
                closeOpration();// 直接关闭
            }
        }
    }

    @Override
    public void closeOpration() {
        super.closeOpration();
        // A CloseEvent tagged "wx" is posted only when the screen closes without a successful
        // login, for example when the user backs out.
        if (!loginSucceeded)// 登录成功的话不要更新
            EventBus.getDefault().post(CloseEvent.pullSuccess("wx"));
    }



}
