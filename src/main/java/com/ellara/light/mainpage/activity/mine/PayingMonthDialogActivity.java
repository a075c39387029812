/*
 * Runs a VIP month purchase dialog: the user picks the Alipay or WeChat button, the server creates
 * an order for showId, and the matching SDK is launched with it. Alipay results come back through
 * a worker thread into messageHandler. WeChat results arrive as a broadcast to PayReceiver. Both
 * paths end in switchPanel(false) plus showPayResult, which swaps the chooser panel for a result
 * panel and, on success, posts a NextChapterResult event. paySucceeded and isPayPending are shared
 * by these paths and by the back-key handler, which posts the event again if the purchase
 * succeeded.
 */
package com.ellara.light.mainpage.activity.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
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
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.ellara.light.BaseYZKApplication;
import com.ellara.light.R;
import com.ellara.light.base.StepNoSetBarBgActivity;
import com.ellara.light.loginpage.manager.LoginPageManager;
import com.ellara.light.mainpage.view.ConfirmDialog;
import com.ellara.light.openapi.WeChatShareHelper;
import com.ellara.light.publichttp.OkhttpHelper;
import com.ellara.light.publicutils.AppUiHelper;
import app.config.AppConfig;
import bus.EventBusHelper;
import dao.UserDao;
import app.message.LoginStateEvent;
import pay.AuthResult;
import pay.PayResult;
import app.result.NextChapterResult;
import app.input.TimeUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class PayingMonthDialogActivity extends StepNoSetBarBgActivity {
    TextView closeButton;
    LinearLayout zfbPayButton, wxPayButton;
    TextView payMoneyView;
    /**
     * payMoney is shown on screen as the price, and payMonth is put into the success text; both
     * stay null if the launching intent lacks them.
     */
    String payMoney = "", payMonth = "";
    TextView showMoneyView;
    RelativeLayout dialogAllLayout;
    private RelativeLayout chooseLayout, showLayout;
    private TextView tvShowStatus, tvPayTitle;
    private TextView closeTextView, contentTextView;
    int showMoney = 0;
    /**
     * Passed unchanged to both order requests.
     */
    boolean oneToThreeDay = false;
    /**
     * Sent to the server as the item to order, in both the Alipay and the WeChat request.
     */
    int showId = 0;
    boolean isPayPending = false;//是否支付挂起
    boolean paySucceeded = false;//是否支付成功
    /**
     * Forwarded in every NextChapterResult this dialog posts; defaults to 1 when the intent does
     * not carry it.
     */
    int readBeanStatus;
    private WeChatShareHelper openApiHelper;
    private PayingMonthDialogActivity.PayReceiver payReceiver;
    public static final String TAG = "PayingDialogActivity";
    private String comicId;
    public static final String SHOW_ID = "show_id";
    public static final String SHOW_MONEY = "show_money";
    public static final String PAY_MONTH = "pay_month";
    public static final String PAY_MONEY = "pay_money";
    public static final String PAY_ONE_TO_THREE_DAY = "pay_one_to_three_day";
    /**
     * Shared by both pay buttons, so a tap on either one also throttles the other.
     */
    long lastClickTime = 0;
    String extraText = "";
    private static final int STATE_PAY_RESULT = 1; //支付调用结果


    private static final int STATE_AUTH_RESULT = 2;  //鉴权调用结果

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, which
     * is the main thread, so messages sent from the Alipay worker thread are handled where views
     * can be touched.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler()

    {
        // msg.obj must be the Map returned by PayTask.payV2 (or the auth equivalent), because it
        // is cast without a check.
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case STATE_PAY_RESULT:
                    try {
                        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                        if (payResult == null) {
                            Toast.makeText(PayingMonthDialogActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        String resultInfo = payResult.getResult();
                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为9000则代表支付成功
                        String memo = payResult.getMemo();


                        // Success only reaches the result panel when resultInfo is non-empty and
                        // parses as JSON holding the alipay_trade_app_pay_response object; a
                        // JSONException there is logged and the chooser panel stays up.
                        if (TextUtils.equals(resultStatus, "9000")) {
                            try {

                                if (!TextUtils.isEmpty(resultInfo)) {
                                    JSONObject json = new JSONObject(resultInfo);
                                    JSONObject object = json.getJSONObject("alipay_trade_app_pay_response");
                                    String out_trade_no = object.optString("out_trade_no");
                                    TextUtils.isEmpty(out_trade_no);
                                    switchPanel(false);
                                    showPayResult(true);

                                }
                            }catch (JSONException e) {
                                AppUiHelper.getException(e);
                            }
                        } else {
                            // Any status other than the success code, including user cancel, is
                            // shown as a failed purchase.
                            switchPanel(false);
                            showPayResult(false);
                        }
                    } catch (Exception e) {
                        AppUiHelper.getException(e);
                    }
                    break;
                case STATE_AUTH_RESULT:

                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(PayingMonthDialogActivity.this,
                                "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(PayingMonthDialogActivity.this,
                                "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

                    }
                    break;
                default:
                    break;
            }
        }

    }

            ;


    @Override
    protected void onMessage(Message message) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base class runs first, so the layout and views it sets up exist before the window is
        // resized below.
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
        //申明支付宝为沙箱环境
        if (!AppConfig.RELEASE) {
            EnvUtils.setEnv(EnvUtils.EnvEnum.SANDBOX);
        }
        // Full width with wrapped height makes the activity window fit its content instead of
        // covering the whole screen.
        this.

                getWindow().

                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final NextChapterResult event) {
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_dialog_pay_two);
    }

    /**
     * Passing true shows the payment chooser and false shows the result panel; isPayPending
     * follows the panel and is true exactly while the result is on screen, even if setting
     * visibility threw.
     */
    private void switchPanel(boolean isChoosePanel) {
        try {
            chooseLayout.setVisibility(isChoosePanel ? View.VISIBLE : View.GONE);
            showLayout.setVisibility(isChoosePanel ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
        isPayPending = !isChoosePanel;
    }


    @Override
    protected void findViews() {
        // Each lookup must succeed before readIntentExtras and bindListeners run, since those
        // write to and attach listeners on these views without null checks.
        tvPayTitle = generateFindViewById(R.id.tv_pay_title);
        tvShowStatus = generateFindViewById(R.id.tv_show_status);
        showMoneyView = generateFindViewById(R.id.tv_dialog_show_money);
        payMoneyView = generateFindViewById(R.id.tv_dialog_pay_money);
        closeButton = generateFindViewById(R.id.tv_dialog_pay_close);
        wxPayButton = generateFindViewById(R.id.ll_dialog_wx_pay_push);
        zfbPayButton = generateFindViewById(R.id.ll_dialog_zfb_pay_push);
        chooseLayout = generateFindViewById(R.id.rl_pay_dialog_choose);
        showLayout = generateFindViewById(R.id.rl_pay_dialog_show);
        closeTextView = generateFindViewById(R.id.tv_pay_close);
        contentTextView = generateFindViewById(R.id.tv_pay_content);
        AppUiHelper.setTextViewSize(tvPayTitle);
        dialogAllLayout = generateFindViewById(R.id.dialog_all);

    }

    /**
     * Called only after switchPanel(false), so the status views it fills are on screen.
     * paySucceeded is what the back-key handler later checks.
     */
    private void showPayResult(boolean success) {
        try {
            if (success) {
                paySucceeded = true;
                tvShowStatus.setBackgroundResource(R.drawable.icon_tank_vip);
                tvPayTitle.setText("开通成功");
                contentTextView.setText("已开通" + payMonth + "VIP礼包");
                // The event names this class's TAG as its source, and passes true where the
                // back-key path passes isPayPending.
                EventBusHelper.post(NextChapterResult.pullSuccess(readBeanStatus, true, TAG));
            } else {
                paySucceeded = false;
                tvShowStatus.setBackgroundResource(R.drawable.icon_tank_vip_no);
                tvPayTitle.setText("开通失败");
                contentTextView.setText("开通失败，请重新尝试");
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    @Override
    protected void readIntentExtras() {

        // Relies on findViews having run, since the values read here are written straight into the
        // price views.
        oneToThreeDay = getIntent().getBooleanExtra(PAY_ONE_TO_THREE_DAY, false);
        comicId = getIntent().getStringExtra("to_pay_month_comicid");
        readBeanStatus = getIntent().getIntExtra("CartoonReadBeanStatus", 1);
        payMoney = getIntent().getStringExtra(PAY_MONEY);
        showMoney = getIntent().getIntExtra(SHOW_MONEY, 0);
        showId = getIntent().getIntExtra(SHOW_ID, 0);
        payMonth = getIntent().getStringExtra(PAY_MONTH);
        showMoneyView.setText(payMoney);
        showMoneyView.setVisibility(View.GONE);
        payMoneyView.setText("¥ " + payMoney);
        // Every open starts on the chooser panel, which also resets isPayPending to false.
        switchPanel(true);
        openApiHelper = new WeChatShareHelper(getActivity(), getDefaultHandler());

        // The receiver must be registered before a WeChat order is sent, or the purchase broadcast
        // would be missed; it is removed again in onDestroy.
        payReceiver = new PayingMonthDialogActivity.PayReceiver();
        IntentFilter payFilter = new IntentFilter();
        payFilter.addAction("com.dmzj.manhua.api.openapi.wechat.getcode.buy");
        // The RECEIVER_NOT_EXPORTED flag only exists from API 33, so older releases use the
        // two-argument overload, which has no export flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(payReceiver, payFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(payReceiver, payFilter);
        }


    }


    @Override
    protected void bindListeners() {
        // The text button on the result panel goes through closeOpration, while the close button
        // on the chooser simply finishes.
        closeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeOpration();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        wxPayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                long currentTime = TimeUtils.getNowSecondNumberTwo();
                // Throttles taps to one order per 1500 time units: with lastClickTime 10000, a tap
                // at 11000 gives 9500, which is below 10000, so it is ignored; a tap at 11500
                // gives 10000 and sends the order.
                if (lastClickTime == 0 || currentTime - 1500 >= lastClickTime) {//距离上次请求间隔不足1500时忽略不发
                    // The clock is read again rather than reusing currentTime; both give the time
                    // of this tap.
                    lastClickTime = TimeUtils.getNowSecondNumberTwo();
                    requestWxOrder();
                }
            }
        });
        zfbPayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                long currentTime = TimeUtils.getNowSecondNumberTwo();
                if (lastClickTime == 0 || currentTime - 1500 >= lastClickTime) {//距离上次请求间隔不足1500时忽略不发
                    lastClickTime = TimeUtils.getNowSecondNumberTwo();
                    requestAlipayOrder();
                }
            }
        });
    }

    private void requestAlipayOrder() {
        // On success the response is parsed for a signed order string; HTTP status errors go to
        // showMsg and network failures only show a toast.
        LoginPageManager.getInstance().doPostVipZFBPay(getActivity(), showId, new OkhttpHelper.HttpCallback() {
            @Override
            public void success(Call call, Response response) throws IOException {
                try {
                    String result = response.body().string();
                    JSONObject obj = new JSONObject(result);
                    // Any code other than 0, including a missing code (read as -1), is dropped
                    // silently and the chooser panel stays up.
                    if (obj.optInt("code", -1) == 0) {
                        // 订单信息
                        String data = obj.optString("data");
                        if (!AppConfig.RELEASE) {
                            String replace = data.replace("+", "%20");
                        }
                        // Each '+' in the server's order string is rewritten to %20 before it is
                        // handed to the Alipay SDK.
                        final String payInfo = data.replace("+", "%20");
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
                showMsg(getActivity(), code);
            }

            @Override
            public void failed(Call call, IOException e) {
                showMsg("下单失败");
            }
        }, comicId, oneToThreeDay);
    }

    private void requestWxOrder() {
        // Same request and error handling as the Alipay path; the difference is that the reply's
        // data object supplies the fields of a WeChat PayReq.
        LoginPageManager.getInstance().doPostWXPayTwo(getActivity(), showId, new OkhttpHelper.HttpCallback() {
            @Override
            public void success(Call call, Response response) throws IOException {
                try {
                    String result = response.body().string();
                    JSONObject obj = new JSONObject(result);
                    if (obj.optInt("code", -1) == 0) {
                        JSONObject data = obj.optJSONObject("data");

                        PayReq request = new PayReq();
                        request.appId = data.optString("appid");
                        request.partnerId = data.optString("partnerid");
                        request.prepayId = data.optString("prepayid");
                        request.nonceStr = data.optString("noncestr");
                        // PayReq expects the timestamp as a string, so the numeric value is
                        // converted by concatenation; a missing timestamp becomes "0".
                        request.timeStamp = data.optLong("timestamp") + "";
                        request.packageValue = data.optString("package");
                        request.sign = data.optString("sign");
                        // An empty appid means no usable order, so the request is not sent. A sent
                        // request changes no panel here; that happens only when PayReceiver gets
                        // the purchase broadcast.
                        if (!request.appId.isEmpty()) {
                            IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), request.appId);
                            api.sendReq(request);
                        } else {
                            Toast.makeText(getActivity(), "获取订单失败", Toast.LENGTH_SHORT).show();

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
        }, comicId, oneToThreeDay);
    }

    @Override
    public void free() {
        // Undoes the EventBusHelper.register call made in onCreate.
        EventBusHelper.unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the receiver registered in readIntentExtras.
        unregisterReceiver(payReceiver);
    }

    /**
     * 支付宝支付业务
     */
    private void startAlipay(final String payInfo) {

        // payV2 blocks until the Alipay flow returns, so it runs on its own thread and the result
        // is sent to messageHandler, not handled here.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                try {
                    PayTask alipay = new PayTask(PayingMonthDialogActivity.this);
                    // The true argument asks the SDK to show its own loading indicator while it
                    // works.
                    Map<String, String> result = alipay.payV2(payInfo, true);

                    Message msg = new Message();
                    msg.what = STATE_PAY_RESULT;
                    msg.obj = result;
                    messageHandler.sendMessage(msg);
                } catch (Exception e) {
                    AppUiHelper.getException(e);
                }

            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is consumed here and never reaches the default handler. After a successful purchase
        // the NextChapterResult is posted again, this time with isPayPending, which is true while
        // the result panel is shown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (paySucceeded) {
                EventBusHelper.post(NextChapterResult.pullSuccess(readBeanStatus, isPayPending, ""));
            }
            closeOpration();
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * Shows a message for HTTP status failures from the order calls. The work is posted to the UI
     * thread so the toasts and the dialog can be shown when this is called from an HTTP callback.
     */
    public void showMsg(final Activity activity, final int code) {
        try {
            BaseYZKApplication.getInstance().runOnUiTread(new Runnable() {
                public void run() {
                    try {
                        // Codes 500 to 509 map to a server error and the listed 4xx codes to a
                        // page error; both toasts, like the catch-all branch, appear only outside
                        // release builds, and nothing is shown when activity is null.
                        if (code == 500 || code == 501 || code == 502 || code == 503
                                || code == 504 || code == 505 || code == 506 || code == 507 || code == 508 || code == 509) {
                            String msg = "服务器错误";
                            if (TextUtils.isEmpty(msg) || activity == null)
                                return;
                            if (!AppConfig.RELEASE)
                                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                        } else if (code == 404 || code == 403 || code == 405 || code == 406 || code == 409) {
                            String msg = "页面错误";
                            if (TextUtils.isEmpty(msg) || activity == null)
                                return;
                            if (!AppConfig.RELEASE)
                                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                        } else if (code == 401) {

                            // A 401 clears the stored user records, announces a logged-out state,
                            // and then asks the user to log in again. The confirm button opens the
                            // login screen; cancel only closes the dialog.
                            try {
                                UserDao.deleteAll();

                                EventBus.getDefault().post(LoginStateEvent.pullSuccess(true, "", null));
                                final ConfirmDialog dialog = new ConfirmDialog(activity);
                                dialog.setTitle(activity.getString(R.string.txt_warning))
                                        .setMessage(activity.getString(R.string.login_login_confirms_logout))
                                        .setOnCinfirmListener(new
                                                                      View.OnClickListener() {


                                                                          public void onClick(View v) {
                                                                              dialog.dismiss();
                                                                              AppUiHelper.toLoginActivity(activity);

                                                                          }
                                                                      }

                                        ).
                                        setOnCancelListener(new View.OnClickListener() {

                                            public void onClick(View v) {
                                                dialog.dismiss();
                                            }
                                        }

                                ).show();
                            } catch (Exception e) {
                                AppUiHelper.getException(e);
                            }
                        } else {
                            // Every other code is shown with its number, e.g. code 418 becomes
                            // "418错误".
                            String msg = "";
                            switch (code) {
                                default:
                                    msg = code + "错误";
                                    break;
                            }
                            if (TextUtils.isEmpty(msg) || activity == null)
                                return;
                            if (!AppConfig.RELEASE)
                                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();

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


    /**
     * Inner class, so it can call switchPanel and showPayResult on the enclosing dialog directly.
     * onReceive runs on the main thread by default, which those view updates need.
     */
    class PayReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, intent.getAction().toString());
            if (intent.getAction().equals("com.dmzj.manhua.api.openapi.wechat.getcode.buy")) {
                // Only status 0 counts as success; any other value, including the -1 used when the
                // extra is absent, shows the failure panel.
                int status = intent.getIntExtra("intent_extra_code_buy", -1);
                if (status == 0) {
                    switchPanel(false);
                    showPayResult(true);
                } else {
                    switchPanel(false);
                    showPayResult(false);
                }
            }
        }

    }
}
