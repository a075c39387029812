/*
 * Runs a dialog-sized screen that sells a chapter through WeChat Pay or Alipay and then shows
 * whether the payment went through. initData reads the price texts and ids from the Intent. A
 * debounced button click asks the server, via LoginPageManager, for a signed order and hands it to
 * the matching payment SDK. Alipay results come back on a worker thread and reach the UI through
 * payHandler; WeChat results arrive as a broadcast caught by PayResultReceiver. Both paths end in
 * switchView(false) then updatePayResult, which set the shared flags payFailed and paySucceeded;
 * the close text and the back key read those flags to decide which NextChapter events to post.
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
import android.view.Window;
import android.view.WindowManager;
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
 * 支付dialog
 */
public class PayingAllNumberChapterDialogActivity extends StepNoSetBarBgActivity {

    /**
     * Used as the log tag and as the source tag carried by the NextChapterStateResult and
     * NextChapterFlagResult events posted from this screen.
     */
    public static final String TAG = "PayingDialogActivity";

    /**
     * Values of Message.what that payHandler switches on; startAlipay sends MSG_ALIPAY_RESULT with
     * the SDK's result map as obj.
     */
    private static final int MSG_ALIPAY_RESULT = 1;
    private static final int MSG_AUTH_RESULT = 2;

    /**
     * Intent extra keys read in initData. The PAY_MONEY string is shown as-is and reused in the
     * success text, the SHOW_MONEY int is formatted as a price, and SHOW_ID and CHAPTER_ID go into
     * both order requests.
     */
    public static final String PAY_MONEY = "pay_money";
    public static final String CHAPTER_ID = "chapter_id";
    public static final String SHOW_MONEY = "show_money";
    public static final String SHOW_ID = "show_id";
    private TextView titleView;

    private TextView statusView;
    TextView showMoneyView;
    TextView payMoneyView;
    TextView closeButton;
    LinearLayout wxPayLayout;
    LinearLayout zfbPayLayout;
    private RelativeLayout chooseLayout;
    private RelativeLayout showLayout;
    private TextView closeTextView;
    private TextView contentView;
    RelativeLayout dialogAllLayout;

    /**
     * Defaults only; initData overwrites them all from the Intent, and chapterId becomes null when
     * its extra is absent, because getStringExtra returns null then.
     */
    String payMoney = "";
    int showMoney = 0;
    int showId = 0;
    String chapterId = "0";
    int bookStatus;
    /**
     * payFailed is driven by switchView and is true whenever the result panel is showing, whether
     * the payment succeeded or not; paySucceeded is set only by updatePayResult.
     */
    boolean payFailed = false;
    boolean paySucceeded = false;
    /**
     * One timestamp shared by both pay buttons, so a quick tap on WeChat also blocks an immediate
     * tap on Alipay.
     */
    long lastClickTime = 0;
    private WeChatShareHelper openApiHelper;
    private PayResultReceiver payResultReceiver;
    String extraText = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister call in free().
        EventBusHelper.register(this);
        if (!AppConfig.RELEASE) {
            EnvUtils.setEnv(EnvUtils.EnvEnum.SANDBOX);  // 非正式版本使用沙箱环境
        }
        Window window = getWindow();
        // Gives the dialog-styled window full screen width while its height follows the content.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void initContentView() {
        // The layout holds both the payment-choice panel and the result panel; switchView toggles
        // between them.
        setContentView(R.layout.activity_dialog_pay);
    }

    /**
     * true shows the choice panel and hides the result panel, false does the reverse. payFailed is
     * set outside the try, so it still follows !show even when a view is null and the visibility
     * calls throw.
     */
    private void switchView(boolean show) {
        try {
            chooseLayout.setVisibility(show ? View.VISIBLE : View.GONE);
            showLayout.setVisibility(show ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
        payFailed = !show;
    }

    /**
     * initData and the listeners use every view assigned here, so this binding must happen before
     * those methods run.
     */
    @Override
    protected void bindViews() {
        titleView = (TextView) generateFindViewById(R.id.tv_pay_title);
        statusView = (TextView) generateFindViewById(R.id.tv_show_status);
        showMoneyView = (TextView) generateFindViewById(R.id.tv_dialog_show_money);
        payMoneyView = (TextView) generateFindViewById(R.id.tv_dialog_pay_money);
        closeButton = (TextView) generateFindViewById(R.id.tv_dialog_pay_close);
        wxPayLayout = (LinearLayout) generateFindViewById(R.id.ll_dialog_wx_pay_push);
        zfbPayLayout = (LinearLayout) generateFindViewById(R.id.ll_dialog_zfb_pay_push);
        chooseLayout = (RelativeLayout) generateFindViewById(R.id.rl_pay_dialog_choose);
        showLayout = (RelativeLayout) generateFindViewById(R.id.rl_pay_dialog_show);
        closeTextView = (TextView) generateFindViewById(R.id.tv_pay_close);
        contentView = (TextView) generateFindViewById(R.id.tv_pay_content);
        AppUiHelper.setTextViewSize(titleView);
        dialogAllLayout = (RelativeLayout) generateFindViewById(R.id.dialog_all);

    }

    /**
     * Fills the result panel. Only the success branch posts an event: NextChapterStateResult
     * carrying bookStatus and true. For example, with payMoney "100" the content reads "已成功充值100".
     */
    private void updatePayResult(boolean success) {
        try {
            if (success) {
                paySucceeded = true;
                statusView.setBackgroundResource(R.drawable.icon_tank);
                titleView.setText("充值成功");
                contentView.setText("已成功充值" + payMoney);
                EventBusHelper.post(NextChapterStateResult.pullSuccess(bookStatus, true, TAG));
            } else {
                paySucceeded = false;
                statusView.setBackgroundResource(R.drawable.icon_tank_two);
                titleView.setText("支付失败");
                contentView.setText("支付失败失败失败失败失败");
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, which is
     * the main thread, so handleMessage can touch views even though the Alipay result is sent from
     * a worker thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case MSG_ALIPAY_RESULT: {
                        try {
                            // msg.obj is the Map returned by PayTask.payV2 in startAlipay; the
                            // cast is unchecked.
                            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                            if (payResult == null) {
                                Toast.makeText(PayingAllNumberChapterDialogActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            String resultInfo = payResult.getResult();
                            String resultStatus = payResult.getResultStatus();
                            // 判断resultStatus 为9000则代表支付成功
                            String memo = payResult.getMemo();

                            // On 9000 the result panel changes only when resultInfo is non-empty
                            // and holds an alipay_trade_app_pay_response object. getJSONObject
                            // throws when that key is missing, the exception is logged, and the
                            // choice panel stays up.
                            if (TextUtils.equals(resultStatus, "9000")) {
                                try {

                                    if (!TextUtils.isEmpty(resultInfo)) {
                                        JSONObject jsonObject = new JSONObject(resultInfo);
                                        JSONObject jsonObject2 = jsonObject.getJSONObject("alipay_trade_app_pay_response");
                                        boolean isNeedCallback = TextUtils.isEmpty(jsonObject2.optString("out_trade_no")) ? true : false;
                                        switchView(false);
                                        updatePayResult(true);
                                    }
                                } catch (JSONException e) {
                                    AppUiHelper.getException(e);
                                }
                            } else {
                                // Any status other than 9000, cancellation included, shows the
                                // failure result.
                                switchView(false);
                                updatePayResult(false);
                            }
                        } catch (Exception e) {
                            AppUiHelper.getException(e);
                        }
                    }
                    break;
                    // Only toasts the auth code for both outcomes; the panels and the pay flags
                    // are left untouched.
                    case MSG_AUTH_RESULT: {
                        try {


                            AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                            String resultStatus = authResult.getResultStatus();

                            // 判断resultStatus 为“9000”且result_code
                            // 为“200”则代表授权成功
                            if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                                Toast.makeText(PayingAllNumberChapterDialogActivity.this,
                                        "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT)
                                        .show();
                            } else {
                                // 其他状态值则为授权失败
                                Toast.makeText(PayingAllNumberChapterDialogActivity.this,
                                        "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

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
    protected void initData() {
        // bookStatus defaults to 1 and is passed unchanged into every NextChapter event this
        // screen posts.
        bookStatus = getIntent().getIntExtra("CartoonReadBeanStatus", 1);
        payMoney = getIntent().getStringExtra(PAY_MONEY);
        chapterId = getIntent().getStringExtra(CHAPTER_ID);
        showMoney = getIntent().getIntExtra(SHOW_MONEY, 0);
        showId = getIntent().getIntExtra(SHOW_ID, 0);
        showMoneyView.setText(payMoney);
        // The int price is shown with two fixed decimals, e.g. showMoney 6 becomes "¥ 6.00".
        payMoneyView.setText("¥ " + showMoney + ".00");
        // Starts on the choice panel, which also resets payFailed to false.
        switchView(true);
        openApiHelper = new WeChatShareHelper(getActivity(), getDefaultHandler());
        payResultReceiver = new PayResultReceiver();
        IntentFilter filter = new IntentFilter();
        // PayResultReceiver listens for this action to learn the WeChat payment outcome. It is
        // registered here and unregistered in onDestroy, so onDestroy relies on initData having
        // run.
        filter.addAction("com.dmzj.manhua.api.openapi.wechat.getcode.buy");
        getActivity().registerReceiver(payResultReceiver, filter);
    }

    @Override
    protected void initListeners() {
        // The close text sits on the result panel; the flag event is posted only after a
        // successful payment, before the base class's closeOpration runs.
        closeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (paySucceeded) {
                    EventBusHelper.post(NextChapterFlagResult.pullSuccess(bookStatus, paySucceeded, TAG));
                }
                closeOpration();
            }
        });
        // This close button finishes the activity directly and posts no events, unlike the close
        // text and the back key.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });
        wxPayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click counts when none has counted yet or when at least 1500 units of
                // TimeUtils.getNowSecondNumberTwo() have passed. For example, after one accepted
                // at 10000, a click at 11000 is dropped and one at 11500 goes through.
                long currentTime = TimeUtils.getNowSecondNumberTwo();
                if (lastClickTime == 0 || currentTime - 1500 >= lastClickTime) {
                    lastClickTime = TimeUtils.getNowSecondNumberTwo();
                    startWxPay();
                }
            }
        });
        zfbPayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long currentTime = TimeUtils.getNowSecondNumberTwo();
                // Same debounce as the WeChat button, sharing lastClickTime with it.
                if (lastClickTime == 0 || currentTime - 1500 >= lastClickTime) {
                    lastClickTime = TimeUtils.getNowSecondNumberTwo();
                    startZfbPay();
                }
            }
        });
    }


    /**
     * Asks the server for an Alipay order for showId and chapterId. Code 0 means the order string
     * is in "data"; any other code, or a parse error, ends the flow without changing the panels.
     */
    private void startZfbPay() {
        LoginPageManager.getInstance().doPostZFBPay(getActivity(), showId, chapterId, new OkhttpHelper.HttpCallback() {
            @Override
            public void success(Call call, Response response) throws IOException {
                try {

                    String responseData = response.body().string();
                    JSONObject jsonObjectData = new JSONObject(responseData);
                    if (jsonObjectData.optInt("code", -1) == 0) {
                        String order_info = jsonObjectData.optString("data");
                        if (!AppConfig.RELEASE) {
                            String order = order_info.replace("+", "%20");
                        }
                        // Every '+' in the order string becomes "%20" before it reaches the SDK,
                        // e.g. "a+b" turns into "a%20b".
                        final String finalOrder = order_info.replace("+", "%20");
                        startAlipay(finalOrder);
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
            public void onFailed(Call call, int errorNo) throws IOException {
                showMsg(getActivity(), errorNo);
            }

            @Override
            public void failed(Call call, IOException e) {
                showMsg("下单失败");
            }
        });
    }

    /**
     * Asks the server for a WeChat prepay order and copies its fields into a PayReq for the WeChat
     * SDK. The result does not come back here; it arrives later as the broadcast handled by
     * PayResultReceiver.
     */
    private void startWxPay() {
        LoginPageManager.getInstance().doPostWXPay(getActivity(), showId, chapterId, new OkhttpHelper.HttpCallback() {
            @Override
            public void success(Call call, Response response) throws IOException {
                try {

                    String responseData = response.body().string();
                    JSONObject jsonObjectData = new JSONObject(responseData);
                    if (jsonObjectData.optInt("code", -1) == 0) {
                        JSONObject data = jsonObjectData.optJSONObject("data");
                        PayReq request = new PayReq();
                        request.appId = data.optString("appid");
                        request.partnerId = data.optString("partnerid");
                        request.prepayId = data.optString("prepayid");
                        request.nonceStr = data.optString("noncestr");
                        // optLong yields 0 for a missing timestamp, so the request then carries
                        // "0"; e.g. 12345 becomes "12345".
                        request.timeStamp = data.optLong("timestamp") + "";
                        request.packageValue = data.optString("package");
                        request.sign = data.optString("sign");//微信支付 sign
                        // optString returns "" rather than null for a missing appid, so the
                        // isEmpty check cannot throw here; an empty appid means no usable order.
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
            public void onFailed(Call call, int errorNo) throws IOException {
                showMsg(getActivity(), errorNo);
            }

            @Override
            public void failed(Call call, IOException e) {
                showMsg("下单失败");
            }
        });
    }

    @Override
    public void free() {
        // Pairs with the register call in onCreate.
        EventBusHelper.unregister(this);
    }

    @Override
    protected void handleMessage3(android.os.Message msg) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initData.
        unregisterReceiver(payResultReceiver);
    }


    /**
     * 支付宝支付业务
     *
     * @param order_info
     */
    private void startAlipay(String order_info) {

        // payV2 blocks until the user leaves the Alipay screen, so it runs on a new thread. Its
        // result map goes to payHandler as MSG_ALIPAY_RESULT, and the true flag asks the SDK to
        // show its loading indicator.
        final String orderInfo = order_info;
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    PayTask alipay = new PayTask(PayingAllNumberChapterDialogActivity.this);
                    Map<String, String> result = alipay.payV2(orderInfo, true);
                    Message msg2 = new Message();
                    msg2.what = MSG_ALIPAY_RESULT;
                    msg2.obj = result;
                    payHandler.sendMessage(msg2);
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
        // Key code 4 is KeyEvent.KEYCODE_BACK. The state event carries payFailed, which is true
        // whenever the result panel is showing. The flag event follows only after success, and
        // returning true keeps the default back handling from also running.
        if (keyCode == 4) {
            EventBusHelper.post(NextChapterStateResult.pullSuccess(bookStatus, payFailed, ""));
            if (paySucceeded) {
                EventBusHelper.post(NextChapterFlagResult.pullSuccess(bookStatus, paySucceeded, TAG));
            }
            closeOpration();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * 订阅者
     *
     * @param result
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NextChapterStateResult result) {
    }

    /**
     * Maps the WeChat purchase broadcast to the result panel; an "intent_extra_code_buy" of 0
     * means success.
     */
    class PayResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, intent.getAction().toString());
            if (intent.getAction().equals("com.dmzj.manhua.api.openapi.wechat.getcode.buy")) {
                // A missing extra reads as -1 and therefore shows the failure result.
                if (intent.getIntExtra("intent_extra_code_buy", -1) == 0) {
                    switchView(false);
                    updatePayResult(true);
                } else {
                    switchView(false);
                    updatePayResult(false);
                    /**
                     * 支付失败
                     */
                }
            }
        }
    }

    /**
     * Runs on the UI thread through the application's runOnUiTread and turns an HTTP-style status
     * number into feedback. The 5xx codes 500 to 509 and the 4xx codes 403, 404, 405, 406 and 409
     * get fixed toasts. 401 forces a logout, and any other code toasts the number itself, e.g. 418
     * becomes "418错误". Toasts appear only in non-release builds with a non-null activity.
     */
    public void showMsg(final Activity activity, final int errorNo) {
        try {
            BaseYZKApplication.getInstance().runOnUiTread(new Runnable() {
                @Override
                public void run() {
                    try {

                        switch (errorNo) {
                            case 500:
                            case 501:
                            case 502:
                            case 503:
                            case 504:
                            case 505:
                            case 506:
                            case 507:
                            case 508:
                            case 509:
                                if (!TextUtils.isEmpty("服务器错误") && activity != null && !AppConfig.RELEASE) {
                                    Toast.makeText(activity, "服务器错误", Toast.LENGTH_SHORT).show();
                                }
                                break;
                            case 404:
                            case 403:
                            case 405:
                            case 406:
                            case 409:
                                if (!TextUtils.isEmpty("页面错误") && activity != null && !AppConfig.RELEASE) {
                                    Toast.makeText(activity, "页面错误", Toast.LENGTH_SHORT).show();
                                }

                                break;

                            case 401: {
                                // For 401 this branch runs in release builds too. It deletes all
                                // stored user rows, posts a LoginStateEvent, and offers a dialog
                                // whose confirm button leads to the login screen.
                                UserDao.deleteAll();
                                EventBus.getDefault().post(LoginStateEvent.pullSuccess(true, "", null));
                                final ConfirmDialog confirmDialog = new ConfirmDialog(activity);
                                confirmDialog.setTitle(activity.getString(R.string.txt_warning))
                                        .setMessage(
                                                activity.getString(R.string.login_login_confirms_logout))
                                        .setOnCinfirmListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                confirmDialog.dismiss();
                                                AppUiHelper.toLoginActivity(activity);
                                            }
                                        })
                                        .setOnCancelListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                confirmDialog.dismiss();
                                            }
                                        }).show();
                            }
                            break;
                            default:
                                String errorStr = errorNo + "错误";
                                if (!TextUtils.isEmpty(errorStr) && activity != null && !AppConfig.RELEASE) {
                                    Toast.makeText(activity, errorStr, Toast.LENGTH_SHORT).show();
                                }

                                break;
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
