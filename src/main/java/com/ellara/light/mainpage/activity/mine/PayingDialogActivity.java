/*
 * Lets the user pay for a chapter in a dialog-styled activity, through either WeChat Pay or
 * Alipay. initData reads the price and ids from the intent, shows the choose panel and registers a
 * broadcast receiver for the WeChat result. The throttled pay buttons ask the server for an order
 * through LoginPageManager. The order then goes to the WeChat SDK, or to an Alipay PayTask on a
 * worker thread whose result returns through the handler field. Both result paths call
 * showChooseView(false) and then showPayResult, which set the paySuccess and payFailed flags that
 * the close text and back key read when posting EventBus events.
 */
package com.ellara.light.mainpage.activity.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.EnvUtils;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.ellara.light.BaseYZKApplication;
import com.ellara.light.R;
import com.ellara.light.base.StepNoSetBarBgActivity;
import com.ellara.light.loginpage.manager.LoginPageManager;
import com.ellara.light.mainpage.view.ConfirmDialog;
import com.ellara.light.openapi.WeChatShareHelper;
import com.ellara.light.publichttp.OkhttpHelper;
import com.ellara.light.publicutils.AppUiHelper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import bus.EventBusHelper;

import app.config.AppConfig;

import app.input.TimeUtils;

import app.message.LoginStateEvent;

import app.result.NextChapterFlagResult;
import app.result.NextChapterStateResult;

import dao.UserDao;

import pay.AuthResult;
import pay.PayResult;

/**
 * Description : 用来处理：支付弹框.
 */
public class PayingDialogActivity extends StepNoSetBarBgActivity {
    /**
     * Besides logging, TAG is sent as the source tag inside the NextChapter events this activity
     * posts.
     */
    public static final String TAG = "PayingDialogActivity";
    /**
     * Intent extra keys read by initData; SHOW_ID and CHAPTER_ID go to the order requests and the
     * two money keys fill the price views.
     */
    public static final String SHOW_ID = "show_id";
    public static final String SHOW_MONEY = "show_money";
    public static final String CHAPTER_ID = "chapter_id";
    public static final String PAY_MONEY = "pay_money";

    /**
     * Message codes for the handler field; the first is sent by startAlipay's worker thread, and
     * the second selects the handler's auth branch.
     */
    private static final int MSG_ALIPAY_RESULT = 1;
    private static final int MSG_AUTH_RESULT = 2;
    private TextView statusImageView;
    TextView payMoneyView;
    TextView showMoneyView;
    private TextView payTitleView;
    String payMoney = "";
    int showMoney = 0;
    int showId = 0;
    String chapterId = "0";
    LinearLayout wxPayLayout;
    LinearLayout zfbPayLayout;

    TextView closeButton;
    RelativeLayout rootLayout;

    /**
     * Read from the intent with a default of 1 and passed unchanged into every
     * NextChapterStateResult and NextChapterFlagResult posted here.
     */
    int cartoonReadStatus;
    private RelativeLayout chooseLayout;
    private RelativeLayout showLayout;
    private TextView closeTextView;
    private TextView contentView;
    /**
     * payFailed mirrors the panel shown: false on the choose panel, true once any result panel is
     * up, whether payment failed or not. paySuccess is true only after showPayResult(true) and
     * gates the flag event.
     */
    boolean payFailed = false;
    boolean paySuccess = false;
    /**
     * Shared by both pay buttons, so a tap on one also blocks a tap on the other within the
     * throttle window.
     */
    long lastClickTime = 0;
    String lastPayTag = "";

    @Override
    public void onCreate(Bundle bundle) {
        // Registered here and unregistered in free(), so the subscriber method below is live only
        // between the two.
        super.onCreate(bundle);
        EventBusHelper.register(this);

        // Alipay is switched to its sandbox in non-release builds; this runs before any PayTask is
        // created, which happens only after a tap.
        if (!AppConfig.RELEASE) {
            EnvUtils.setEnv(EnvUtils.EnvEnum.SANDBOX);
        }
        // Makes the dialog window span the full width and size its height to the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_dialog_pay);
    }

    /**
     * true shows the choose panel and hides the result panel; false does the reverse. Either way
     * payFailed is set to the opposite of the argument, so it becomes true as soon as any result
     * is shown.
     */
    private void showChooseView(boolean isAlipay) {
        try {
            chooseLayout.setVisibility(isAlipay ? View.VISIBLE : View.GONE);
            showLayout.setVisibility(!isAlipay ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
        payFailed = !isAlipay;
    }

    @Override
    protected void initViews() {
        payTitleView = (TextView) generateFindViewById(R.id.tv_pay_title);
        statusImageView = (TextView) generateFindViewById(R.id.tv_show_status);
        showMoneyView = (TextView) generateFindViewById(R.id.tv_dialog_show_money);
        payMoneyView = (TextView) generateFindViewById(R.id.tv_dialog_pay_money);

        closeButton = (TextView) generateFindViewById(R.id.tv_dialog_pay_close);
        wxPayLayout = (LinearLayout) generateFindViewById(R.id.ll_dialog_wx_pay_push);
        zfbPayLayout = (LinearLayout) generateFindViewById(R.id.ll_dialog_zfb_pay_push);

        chooseLayout = (RelativeLayout) generateFindViewById(R.id.rl_pay_dialog_choose);
        showLayout = (RelativeLayout) generateFindViewById(R.id.rl_pay_dialog_show);
        closeTextView = (TextView) generateFindViewById(R.id.tv_pay_close);
        contentView = (TextView) generateFindViewById(R.id.tv_pay_content);

        AppUiHelper.setTextViewSize(payTitleView);

        rootLayout = (RelativeLayout) generateFindViewById(R.id.dialog_all);
    }

    /**
     * true shows the success icon and text, marks paySuccess and posts a state event at once;
     * false shows the failure icon and text and clears paySuccess.
     */
    private void showPayResult(boolean isAlipay) {
        try {
            if (isAlipay) {
                paySuccess = true;
                statusImageView.setBackgroundResource(R.drawable.icon_tank);
                payTitleView.setText("充值成功");
                contentView.setText("已成功充值" + payMoney);
                // Posted at the moment of success, before the user closes the dialog; the close
                // text or back key posts the separate flag event later.
                EventBusHelper.post(NextChapterStateResult.pullSuccess(cartoonReadStatus, true, TAG));
            } else {
                paySuccess = false;
                statusImageView.setBackgroundResource(R.drawable.icon_tank_two);
                payTitleView.setText("支付失败");
                contentView.setText("支付失败失败失败失败失败");
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    @Override
    protected void initData() {
        // The literal key "CartoonReadBeanStatus" is not one of the constants above, so the
        // starting activity must use the same string.
        cartoonReadStatus = getIntent().getIntExtra("CartoonReadBeanStatus", 1);
        payMoney = getIntent().getStringExtra(PAY_MONEY);
        chapterId = getIntent().getStringExtra(CHAPTER_ID);
        showMoney = getIntent().getIntExtra(SHOW_MONEY, 0);
        showId = getIntent().getIntExtra(SHOW_ID, 0);
        // The string payMoney goes into showMoneyView, and the int showMoney is formatted into
        // payMoneyView; for example showMoney 6 becomes "¥ 6.00".
        showMoneyView.setText(payMoney);
        payMoneyView.setText("¥ " + showMoney + ".00");
        // Starts on the choose panel, which also sets payFailed to false.
        showChooseView(true);
        payApi = new WeChatShareHelper(getActivity(), getDefaultHandler());
        resultReceiver = new PayResultReceiver();
        // The receiver listens for the purchase-result broadcast sent after WeChat Pay returns;
        // onDestroy unregisters it, so the two must stay paired.
        IntentFilter intentFilter = new IntentFilter();//注册广播响应事件
        intentFilter.addAction("com.dmzj.manhua.api.openapi.wechat.getcode.buy");
        getActivity().registerReceiver(resultReceiver, intentFilter);
    }

    @Override
    protected void initListeners() {
        // The close text on the result panel posts the flag event only after a successful payment,
        // then runs the base class's close routine.
        closeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (paySuccess) {
                    EventBusHelper.post(NextChapterFlagResult.pullSuccess(cartoonReadStatus, paySuccess, TAG));
                }
                closeOpration();
            }
        });
        // The top close button just finishes, without posting any event.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        wxPayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTime = TimeUtils.getNowSecondNumberTwo();
                // Throttles repeat taps. With lastClickTime 10000, a tap at 11000 gives 11000 -
                // 1500 = 9500, which is below 10000 and is ignored; a tap at 11500 passes. Zero
                // marks the first tap ever.
                if (lastClickTime == 0 || currentTime - 1500 >= lastClickTime) {
                    // The clock is read again rather than reusing currentTime; both reads come
                    // from the same TimeUtils call.
                    lastClickTime = TimeUtils.getNowSecondNumberTwo();
                    startWxPay();
                }
            }
        });
        zfbPayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTime = TimeUtils.getNowSecondNumberTwo();
                if (lastClickTime == 0 || currentTime - 1500 >= lastClickTime) {
                    lastClickTime = TimeUtils.getNowSecondNumberTwo();
                    startZfbPay();
                }
            }
        });

    }

    //用来处理支付宝支付
    private void startZfbPay() {
        // Asks the server for an Alipay order string for this show and chapter; the answer arrives
        // in the HttpCallback below.
        LoginPageManager.getInstance().doPostZFBPay(getActivity(), showId, chapterId, new OkhttpHelper.HttpCallback() {
            @Override
            public void success(Call call, Response response) throws IOException {
                try {
                    // The body can be read only once, so it is kept in result and parsed from
                    // there.
                    String result = response.body().string();
                    JSONObject jsonObject = new JSONObject(result);
                    // A missing code defaults to -1, so any reply without code 0 is silently
                    // dropped and the choose panel stays up.
                    int code = jsonObject.optInt("code", -1);
                    if (code == 0) {
                        String payInfo = jsonObject.optString("data");
                        if (!AppConfig.RELEASE) {
                            payInfo.replace("+", "%20");
                        }
                        // Every '+' in the order string is rewritten as "%20" before it reaches
                        // the SDK.
                        payInfo = payInfo.replace("+", "%20");

                        // Hands off to startAlipay, which runs the blocking SDK call on its own
                        // thread.
                        startAlipay(payInfo);
                    }
                } catch (IOException e) {
                    AppUiHelper.getException(e);
                } catch (JSONException e) {
                    AppUiHelper.getException(e);
                } catch (Exception e) {
                    AppUiHelper.getException(e);
                }
            }

            @Override
            public void onFailed(Call call, int code) throws IOException {
                // HTTP error codes go to showMsg below, which moves to the UI thread before
                // showing anything.
                showMsg(getActivity(), code);
            }

            @Override
            public void failed(Call call, IOException e) {
                // Network-level failures show a generic order-failed message.
                showMsg("下单失败");
            }
        });
    }

    //用来处理微信支付
    private void startWxPay() {
        // Asks the server for WeChat Pay parameters; the payment result does not come back here
        // but through PayResultReceiver's broadcast.
        LoginPageManager.getInstance().doPostWXPay(getActivity(), showId, chapterId, new OkhttpHelper.HttpCallback() {
            @Override
            public void success(Call call, Response response) throws IOException {
                try {
                    String result = response.body().string();
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code", -1);
                    if (code == 0) {
                        JSONObject jsonData = jsonObject.optJSONObject("data");
                        PayReq req = new PayReq();
                        // optString yields an empty string for a missing key, and optLong yields
                        // 0, so a missing timestamp becomes "0".
                        req.appId = jsonData.optString("appid");
                        req.partnerId = jsonData.optString("partnerid");
                        req.prepayId = jsonData.optString("prepayid");
                        req.nonceStr = jsonData.optString("noncestr");
                        req.timeStamp = jsonData.optLong("timestamp") + "";
                        req.packageValue = jsonData.optString("package");
                        req.sign = jsonData.optString("sign");
                        // An empty appid is treated as a failed order, and a toast is shown
                        // instead of calling the SDK.
                        if (!req.appId.isEmpty()) {
                            // sendReq opens the WeChat app with the signed request; the SDK is set
                            // up with the appid the server returned.
                            WXAPIFactory.createWXAPI(getActivity(), req.appId)
                                    .sendReq(req);
                        } else {
                            Toast.makeText(getActivity(), "获取订单失败", Toast.LENGTH_SHORT)
                                    .show();
                        }

                    }
                } catch (JSONException e) {
                    AppUiHelper.getException(e);
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailed(Call call, int code) throws IOException {
                showMsg(getActivity(), code);
            }

            @Override
            public void failed(Call call, IOException e) {
                showMsg("下单失败");
            }
        });
    }


    /**
     * Left empty: Alipay results go through the private handler field, not the base class's
     * default handler.
     */
    @Override
    protected void processMessage(Message msg) {

    }


    @Override
    public void free() {
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NextChapterStateResult result) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Needed because the receiver was registered on this activity in initData.
        unregisterReceiver(resultReceiver);//注销广播
    }

    private WeChatShareHelper payApi;
    /**
     * Turns the purchase-result broadcast into the result panel. Only extra code 0 counts as
     * success, and a missing extra defaults to -1, which counts as failure.
     */
    class PayResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, intent.getAction().toString());
            // The action is checked again even though the filter admits only this action.
            if (intent.getAction().equals("com.dmzj.manhua.api.openapi.wechat.getcode.buy")) {
                int result = intent.getIntExtra("intent_extra_code_buy", -1);
                if (result == 0) {
                    showChooseView(false);
                    showPayResult(true);
                } else {
                    showChooseView(false);
                    showPayResult(false);
                }
            }
        }
    }

    /**
     * Created in initData; also used by onDestroy to unregister.
     */
    private PayResultReceiver resultReceiver;//收广播


    /**
     * 支付宝支付业务
     */
    private void startAlipay(final String payInfo) {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread and sends its result
        // map to the handler, which was created on the main thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    PayTask alipay = new PayTask(PayingDialogActivity.this);
                    // The second argument asks the SDK to show its loading UI while the payment
                    // runs.
                    Map<String, String> result = alipay.payV2(payInfo, true);
                    Message msg = new Message();
                    msg.what = MSG_ALIPAY_RESULT;
                    msg.obj = result;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    AppUiHelper.getException(e);
                }
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case MSG_ALIPAY_RESULT: {
                        try {
                            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                            if (payResult == null) {
                                Toast.makeText(PayingDialogActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            String resultInfo = payResult.getResult();
                            String resultStatus = payResult.getResultStatus();
                            String memo = payResult.getMemo();

                            // Status "9000" is the success case here, but the result panel appears
                            // only when resultInfo is non-empty and parses into JSON holding the
                            // response object. An empty resultInfo returns with no UI change; a
                            // missing object throws, is logged, and also leaves the choose panel
                            // showing.
                            if (TextUtils.equals(resultStatus, "9000")) {
                                try {
                                    if (TextUtils.isEmpty(resultInfo)) {
                                        return;
                                    }
                                    JSONObject json = new JSONObject(resultInfo);
                                    // throws when the pay response object is missing
                                    json.getJSONObject("alipay_trade_app_pay_response");
                                    showChooseView(false);
                                    showPayResult(true);
                                } catch (JSONException e) {
                                    AppUiHelper.getException(e);
                                }
                            } else {
                                // Any other status, including a cancel, shows the failure panel.
                                showChooseView(false);
                                showPayResult(false);
                            }
                        } catch (Exception e) {
                            AppUiHelper.getException(e);
                        }
                    }
                    break;
                    case MSG_AUTH_RESULT: {
                        try {
                            // The auth branch only shows a toast carrying the auth code; it
                            // changes neither panel nor flag.
                            AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                            String resultStatus = authResult.getResultStatus();

                            // 判断resultStatus 为“9000”且result_code
                            // 为“200”则代表授权成功
                            if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                                Toast.makeText(PayingDialogActivity.this, "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
                            } else {
                                // 其他状态值则为授权失败
                                Toast.makeText(PayingDialogActivity.this, "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            AppUiHelper.getException(e);
                        }
                    }
                    break;
                    default:
                        break;
                }
            } catch (Exception e) {
                AppUiHelper.getException(e);
            }

        }
    };


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBusHelper.post(NextChapterStateResult.pullSuccess(cartoonReadStatus, payFailed, ""));
            if (paySuccess) {
                EventBusHelper.post(NextChapterFlagResult.pullSuccess(cartoonReadStatus, paySuccess, TAG));
            }
            closeOpration();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * 显示错误信息
     */
    public void showMsg(final Activity context, final int code) {
        try {
            // HTTP callbacks may arrive off the UI thread, so toasts and dialogs are posted
            // through the application object.
            BaseYZKApplication.getInstance().runOnUiTread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // 服务器问题
                        if (code == 500 || code == 501 || code == 502 || code == 503 || code == 504 || code == 505 || code == 506 || code == 507 || code == 508 || code == 509) {
                            String tip = "服务器错误";
                            if (!TextUtils.isEmpty(tip) && context != null && !AppConfig.RELEASE) {
                                Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
                            }
                        }
                        // 页面问题
                        else if (code == 404 || code == 403 || code == 405 || code == 406 || code == 409) {
                            String tip = "页面错误";
                            if (!TextUtils.isEmpty(tip) && context != null && !AppConfig.RELEASE) {
                                Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
                            }
                        } else if (code == 401) {

                            // On 401 the stored user is deleted and a logged-out event is posted
                            // before the dialog opens, so the logout stands even if the user
                            // cancels.
                            UserDao.deleteAll();
                            EventBus.getDefault().post(LoginStateEvent.pullSuccess(true, "", null));

                            final ConfirmDialog confirmDialog = new ConfirmDialog(context);
                            confirmDialog.setTitle(context.getString(R.string.txt_warning))
                                    .setMessage(context.getString(R.string.login_login_confirms_logout))
                                    .setOnCinfirmListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            confirmDialog.dismiss();
                                            // Confirming opens the login screen; cancelling only
                                            // closes the dialog.
                                            AppUiHelper.toLoginActivity(context);
                                        }
                                    })
                                    .setOnCancelListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            confirmDialog.dismiss();
                                        }
                                    })
                                    .show();
                        } else {
                            // Any other code is shown as the number plus an error suffix, for
                            // example 418 gives "418错误".
                            String tip = code + "错误";
                            if (!TextUtils.isEmpty(tip) && context != null && !AppConfig.RELEASE) {

                                Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        AppUiHelper.getException(e);
                    }
                }
            });
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }
}
