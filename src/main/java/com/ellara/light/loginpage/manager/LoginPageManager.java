/*
 * Handles the app's account backend calls: phone and third-party login, captcha requests, profile
 * fetch and edits, logout, message and coin-record pages, tasks, unread counts, payments, daily
 * sign, share reporting, version checks and read-history upload. Most public methods build a URL
 * through the inherited setTokenUrl, submit a Runnable to the application thread pool, and start
 * an asynchronous OkhttpHelper request. Parsing methods read the JSON envelope's code and data
 * fields and post a result event, while the payment, sign and update methods pass the raw response
 * to a callback from the caller. A successful login stores the user through UserDao and posts
 * LoginEvent2, then runs the follow-up steps: analytics, bonus dialog, read-history upload and a
 * read-time report. The static instance is assigned only in the constructor, so getInstance
 * returns null until a manager has been built.
 */
package com.ellara.light.loginpage.manager;

import app.apiresult.ApiResultHandler;
import app.config.AppConfig;
import app.config.UrlBuilder;
import dao.UserDao;
import bus.EventBusHelper;
import app.message.CaptchaEvent;
import app.message.LoginEvent2;
import app.message.LoginStateEvent;
import app.message.MineContentEvent;
import app.message.UnreadCountEvent;
import app.message.UserInfoEvent;
import app.result.MineCoinShowMoneyResult;
import app.result.MineToMeMessageResult;
import app.result.SystemMessageListResult;
import app.result.TaskListResult;
import x.ReadHistoryStore;
import x.SaveSettingStore;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.LoginEvent;
import com.crashlytics.android.answers.SignUpEvent;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.ellara.light.BaseYZKApplication;
import com.ellara.light.loginpage.bean.LoginUserBean;
import com.ellara.light.loginpage.bean.UnreadCountBean;
import com.ellara.light.mainpage.activity.mine.ShowLoginDialogActivity;
import com.ellara.light.mainpage.bean.Announcement;
import com.ellara.light.mainpage.bean.CoinRecord;
import com.ellara.light.mainpage.bean.CommentResult;
import com.ellara.light.mainpage.bean.ReadRecord2;
import com.ellara.light.mainpage.bean.SystemMessageBean;
import com.ellara.light.mainpage.bean.TaskProgress;
import com.ellara.light.mainpage.manager.CartoonReadManager;
import com.ellara.light.openapi.OpenApiHelper;
import com.ellara.light.publichttp.OkhttpHelper;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.publicutils.JsonUtils;
import loginevent.LoginUserEvent;
import com.ellara.light.publicutils.ScreenUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * setTokenUrl and the showMsg overloads come from ApiResultHandler. Almost every endpoint URL here
 * passes through setTokenUrl, and most parsed responses go through showMsg before their code is
 * checked. The OAuth token exchange and the read-history upload are the exceptions: the first
 * builds its own URL and neither calls showMsg.
 */
public class LoginPageManager extends ApiResultHandler {
    /**
     * Tag for the Log.i lines, which are written only when isRelease() is false.
     */
    private static final String TAG = "LoginPageManager";

    /**
     * Each new manager replaces the static instance, so getInstance hands out whichever
     * LoginPageManager was constructed most recently.
     */
    public LoginPageManager() {
        instance = this;
    }

    /**
     * Shared by every caller of getInstance and assigned only by the constructor.
     */
    private static LoginPageManager instance;

    /**
     * Returns null if no LoginPageManager has been constructed yet, so a manager must exist before
     * code calls through this accessor.
     */
    public static LoginPageManager getInstance() {
        return instance;
    }


    /**
     * Reads AppConfig.RELEASE on every call. Each Log and Logger debug line in this class checks
     * it, so those lines appear only in non-release builds.
     */
    private boolean isRelease() {
        return AppConfig.RELEASE;
    }

    /**
     * Builds the login URL on the caller's thread from AppConfig.API_LOGIN plus a trailing "?",
     * passed through setTokenUrl, then hands off to the overload that takes an explicit URL.
     */
    public void doLoginPost(final Activity activity, final String mobile, final String captcha) {
        String url = setTokenUrl(activity, AppConfig.API_LOGIN + "?");
        doLoginPost(activity, mobile, captcha, url);
    }

    /**
     * Sends three form fields: phone, captcha and push_token. The outcome is reported only as a
     * LoginEvent2 posted on the default EventBus, never as a return value.
     */
    public void doLoginPost(final Activity activity, final String mobile, final String captcha, final String url) {
        // A ConcurrentSkipListMap sorts its keys and rejects null values. A null mobile, captcha
        // or AppConfig.DEVICETOKEN therefore throws NullPointerException on the caller's thread
        // before any request is queued.
        final Map<String, String> map = new ConcurrentSkipListMap<String, String>();
        map.put("phone", mobile);
        map.put("captcha", captcha);
        map.put("push_token", AppConfig.DEVICETOKEN);
        // The request starts on a pool thread, so this method returns at once. Callers must
        // subscribe to LoginEvent2 before calling if they want to see the result.
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().postDataAsynToNet(activity, url, map, new
                        OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        if (!isRelease()) {
                            Log.i(TAG, "success");
                        }
                        try {
                            // An OkHttp response body can be read only once, so the text is taken
                            // here and parsed from the string.
                            String string = response.body().string();
                            JSONObject jsonObject = new JSONObject(string);
                            // A response without a code field yields -1 and takes the failure
                            // branch. Only an explicit 0 counts as success.
                            int code = jsonObject.optInt("code", -1);
                            // showMsg runs for every parsed response before the branch. The text
                            // it returns becomes the message carried by both the success event and
                            // the failure event.
                            String msg = showMsg(activity, jsonObject);
                            if (code == 0) {
                                // getJSONObject throws JSONException when data, or user inside it,
                                // is absent. The catch blocks below then absorb the exception, and
                                // no LoginEvent2 is posted for that response.
                                JSONObject dataJsonObject = jsonObject.getJSONObject
                                        ("data");
                                String api_token = dataJsonObject.optString("api_token");
                                JSONObject userJsonObject = dataJsonObject.getJSONObject
                                        ("user");
                                // If conversion yields null, an empty bean takes its place, so the
                                // token and status below are still stored and the success event
                                // still carries a user object.
                                LoginUserBean loginUserBean = JsonUtils.convert(userJsonObject,
                                        LoginUserBean.class);
                                if (loginUserBean == null) {
                                    loginUserBean = new LoginUserBean();
                                }
                                // The token comes from data, a level above the user object.
                                // Setting it after conversion overrides any api_token field that
                                // the user object itself carried.
                                loginUserBean.setApi_token(api_token);
                                loginUserBean.setStatus("1");
                                // The user is written before the success event is posted. Unlike
                                // doOtherLoginPost, phone login inserts without first clearing the
                                // other stored users.
                                UserDao.insertUser(loginUserBean);
                                EventBus.getDefault().post(LoginEvent2
                                        .pullSuccess
                                                (true, msg,
                                                        loginUserBean));
                                // is_first defaults to false when absent. The value chooses
                                // between the sign-up and the login analytics event in
                                // logLoginEvent.
                                boolean isNew = userJsonObject.optBoolean("is_first");
                                logLoginEvent(loginUserBean, "phone", isNew);
                                // The follow-up steps run in order: optional bonus dialog, upload
                                // of local read history for this user, read-time report, then
                                // getToFirstActivity. An exception in any of them skips the rest,
                                // but the success event has already been posted.
                                showLoginBonus(activity, userJsonObject);
                                setHistory(activity, loginUserBean);
                                postReadTime(activity);
                                getToFirstActivity(userJsonObject, activity);
                            } else {
                                // A non-zero or missing code still posts a failure event, carrying
                                // the server text returned by showMsg.
                                EventBus.getDefault().post(LoginEvent2
                                        .pullFale(msg));
                            }
                        } catch (IOException e) {
                            // The three catch blocks all hand the exception to
                            // AppUiHelper.getException. None of them posts an event.
                            AppUiHelper.getException(e);
                        } catch (JSONException e) {
                            AppUiHelper.getException(e);
                        } catch (Exception e) {
                            AppUiHelper.getException(e);

                        }
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        if (!isRelease()) {
                            Log.i(TAG, "failed");
                        }
                        EventBus.getDefault().post(LoginEvent2.pullFale("登录失败"));
                    }

                    @Override
                    public void onFailed(Call call, int errorCode) throws IOException {
                        showMsg(activity, errorCode);
                        EventBus.getDefault().post(LoginEvent2.pullFale("登录失败"));
                    }
                });
            }
        });
    }

    /**
     * Sends the day value from ScreenUtils.getDay() together with the fixed arguments 0, "" and
     * false to CartoonReadManager. CartoonReadManager.getInstance() must be non-null when a login
     * completes.
     */
    private void postReadTime(Activity activity) {
        int day = ScreenUtils.getDay();
        CartoonReadManager.getInstance().doPostReadTime(activity, 0, day, "", false);
    }

    /**
     * Exchanges an OAuth code at a fixed public access-token endpoint. setTokenUrl is not used,
     * and the reply is not in this app's code/data envelope. The form carries appid, secret and
     * code, and a null code throws NullPointerException from the skip-list map on the caller's
     * thread.
     */
    public void doPostAccessToken(final String code, final Activity activity) {
        final Map<String, String> map = new ConcurrentSkipListMap<String, String>();
        map.put("appid", "YOUR_WECHAT_APP_ID");
        map.put("secret", "");
        map.put("code", code);
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().postDataAsynToNet(activity,
                        "https://api.weixin.qq.com/sns/oauth2/access_token",
                        map, new
                                OkhttpHelper.HttpCallback() {
                                    @Override
                                    public void success(Call call, Response response)
                                            throws IOException {
                                        if (!isRelease()) {
                                            Log.i(TAG, "success");
                                        }
                                        try {
                                            String string = response.body().string();
                                            JSONObject jsonObject = new JSONObject(string);
                                            // The presence of access_token is the only success
                                            // test. A reply without it is dropped silently, and no
                                            // event is posted.
                                            if (jsonObject.has("access_token")) {
                                                OpenApiHelper.writeAccessToken(activity,
                                                        jsonObject);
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
                                    public void failed(Call call, IOException e) {
                                        if (!isRelease()) {
                                            Log.i(TAG, "failed");
                                        }
                                        // Transport failures post a LoginEvent2 failure, so
                                        // login-screen listeners hear about them. onFailed below
                                        // posts nothing, so an error code from this exchange
                                        // produces no event.
                                        EventBus.getDefault().post(LoginEvent2.pullFale("登录失败"));
                                    }

                                    @Override
                                    public void onFailed(Call call, int errorCode) throws IOException {

                                    }
                                });
            }
        });
    }

    /**
     * A type of exactly 1 selects API_CAPTCHA, and any other value selects API_BIND_CAPTCHA. The
     * mobile number is appended to the path and no form body is sent. For type 1 and number m, the
     * URL is API_CAPTCHA + m + "?" before setTokenUrl, built on the pool thread.
     */
    public void doCaptcha(final Activity activity, final String mobile, final int type) {
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().postDataAsynToNet(activity,
                        setTokenUrl(activity, (type == 1 ? AppConfig.API_CAPTCHA : AppConfig
                                .API_BIND_CAPTCHA) + mobile + "?"),
                        null, new
                                OkhttpHelper.HttpCallback() {
                                    @Override
                                    public void success(Call call, Response response)
                                            throws IOException {
                                        if (!isRelease()) {
                                            Log.i(TAG, "success");
                                        }
                                        try {
                                            String string = response.body().string();
                                            JSONObject jsonObject = new JSONObject(string);
                                            int code = jsonObject.optInt("code", -1);
                                            String msg = showMsg(activity, jsonObject);
                                            if (code == 0) {
                                                JSONObject dataJsonObject = jsonObject
                                                        .getJSONObject
                                                                ("data");
                                                // optString returns "" when data has no captcha
                                                // field. The event is still posted as a success with
                                                // that empty value.
                                                String captcha = dataJsonObject.optString
                                                        ("captcha");
                                                EventBus.getDefault().post(CaptchaEvent
                                                        .pullSuccess
                                                                (true, msg,
                                                                        captcha));
                                            } else {
                                                EventBus.getDefault().post(CaptchaEvent
                                                        .pullFale(msg));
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
                                    public void failed(Call call, IOException e) {
                                        if (!isRelease()) {
                                            Log.i(TAG, "failed");
                                        }
                                        // Transport failures and error codes both post
                                        // CaptchaEvent failures with the same fixed text.
                                        EventBus.getDefault().post(CaptchaEvent.pullFale
                                                ("获取验证码失败"));
                                    }

                                    @Override
                                    public void onFailed(Call call, int errorCode) throws
                                            IOException {
                                        showMsg(activity, errorCode);
                                        EventBus.getDefault().post(CaptchaEvent.pullFale
                                                ("获取验证码失败"));
                                    }
                                });
            }
        });
    }


    /**
     * 用上次登录的token登录：成功时保存这个用户，发LoginUserEvent
     */
    public void doGetMineContent(final Activity activity, final String tag, final String apiToken) {
        // Puts apiToken explicitly into the query and ends it with "&", then passes the result
        // through setTokenUrl. A non-zero code goes to showMsg, and the method then reports
        // LoginUserEvent(false, null).
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String url = setTokenUrl(activity, AppConfig.API_GET_MINE_CONTENT + "?api_token=" + apiToken + "&");
                OkhttpHelper.getInstance().getDataAsynFromNetTwo(activity, url, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        LoginUserBean loginUserBean = null;
                        try {
                            // Only JSONException is caught here. An IOException while reading the
                            // body leaves success through its throws clause before any
                            // LoginUserEvent is posted.
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            if (jsonObject.optInt("code", -1) == 0) {
                                loginUserBean = JsonUtils.convert(jsonObject.getJSONObject("data"), LoginUserBean.class);
                            } else {
                                showMsg(activity, jsonObject);
                            }
                        } catch (JSONException e) {
                            AppUiHelper.getException(e);
                        }
                        if (loginUserBean != null) {
                            // When the returned profile lacks api_token, the token used for this
                            // request is kept, so the stored user still has one.
                            if (TextUtils.isEmpty(loginUserBean.getApi_token())) {
                                loginUserBean.setApi_token(apiToken);
                            }
                            // Uses insertUser where the no-token overload uses updateUser, so this
                            // path can create the stored record.
                            UserDao.insertUser(loginUserBean);
                        }
                        // The success flag is simply whether a bean was produced. A parse error or
                        // non-zero code gives false with a null user.
                        EventBus.getDefault().post(new LoginUserEvent(loginUserBean != null, loginUserBean));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        // Transport failures and error codes both report LoginUserEvent(false,
                        // null), matching the shape of a rejected token.
                        EventBus.getDefault().post(new LoginUserEvent(false, null));
                    }

                    @Override
                    public void onFailed(Call call, int errorCode) throws IOException {
                        showMsg(activity, errorCode);
                        EventBus.getDefault().post(new LoginUserEvent(false, null));
                    }
                });
            }
        });
    }

    /**
     * Refreshes the current user's profile through a URL decorated only by setTokenUrl. The result
     * goes out as a MineContentEvent, which carries extra fields read outside the bean.
     */
    public void doGetMineContent(final Activity activity) {
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String url = setTokenUrl(activity, AppConfig.API_GET_MINE_CONTENT + "?");
                if (!isRelease()) {
                    Logger.d(url);
                }
                OkhttpHelper.getInstance().getDataAsynFromNetTwo(activity, url, new
                        OkhttpHelper.HttpCallback() {
                            @Override
                            public void success(Call call, Response response) throws
                                    IOException {
                                try {
                                    String string = response.body().string();
                                    JSONObject jsonObject = new JSONObject(string);
                                    int code = jsonObject.optInt("code", -1);
                                    String msg = showMsg(activity, jsonObject);
                                    if (code == 0) {
                                        JSONObject jsonObjectData = jsonObject.getJSONObject
                                                ("data");
                                        LoginUserBean loginUserBean = JsonUtils.convert
                                                (jsonObjectData, LoginUserBean.class);
                                        // These extras come from the same data object and default
                                        // to 0, false and "" when absent.
                                        int nextExp = jsonObjectData.optInt("next_exp");
                                        boolean is_vip = jsonObjectData.optBoolean("is_vip");
                                        String vip_expired_at = jsonObjectData.optString
                                                ("vip_expired_at");
                                        // If conversion yields null, the stored user is left
                                        // untouched. The success event is still posted with a null
                                        // bean, so subscribers must allow for that.
                                        if (loginUserBean != null) {
                                            UserDao.updateUser(loginUserBean);
                                        }
                                        EventBus.getDefault().post(MineContentEvent.pullSuccess
                                                (true, msg,
                                                        loginUserBean, nextExp, is_vip, vip_expired_at));
                                    } else {
                                        EventBus.getDefault().post(MineContentEvent
                                                .pullFale(msg));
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
                            public void failed(Call call, IOException e) {
                                if (!isRelease()) {
                                    Log.i(TAG, "failed");
                                }
                                // Failures carry an empty message. Only the onFailed path also
                                // calls showMsg with the error code.
                                EventBus.getDefault().post(MineContentEvent.pullFale(""));
                            }

                            @Override
                            public void onFailed(Call call, int errorCode) throws
                                    IOException {
                                showMsg(activity, errorCode);
                                EventBus.getDefault().post(MineContentEvent.pullFale(""));
                            }
                        });
            }
        });
    }

    /**
     * Posts push_token to the logout endpoint. How much local state is cleared depends on the
     * outcome: a success wipes the user, read history and read-time counters, while any failure
     * deletes only the user.
     */
    public void doLoginOut(final Activity activity, final LoginUserBean bean) {
        try {
            BaseYZKApplication.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    OkhttpHelper.getInstance().postDataAsynToNet(activity,
                            setTokenUrl(activity, AppConfig.API_LOGOUT + "?"), new
                                    HashMap<String, String>() {
                                        {
                                            put("push_token", AppConfig.DEVICETOKEN);
                                        }
                                    }, new
                                    OkhttpHelper.HttpCallback() {
                                        @Override
                                        public void success(Call call, Response response)
                                                throws IOException {
                                            try {
                                                // If one of these steps throws, the steps after it
                                                // are skipped. A failure inside ReadHistoryStore,
                                                // for example, means no LoginStateEvent is posted
                                                // and the setting is not reset, even though the user
                                                // record is already gone.
                                                UserDao.deleteUser(bean);
                                                ReadHistoryStore
                                                        .deleteAllReadHistoryBean();
                                                // The event carries an empty message and a null
                                                // user, marking the signed-out state.
                                                EventBus.getDefault().post(LoginStateEvent
                                                        .pullSuccess
                                                                (true,
                                                                        "", null));
                                                // Resets the running-task setting. If getDay returns
                                                // d, the JSON saved under "setting_running_task"
                                                // holds readTime 0, oldDay d, postMaxNumber
                                                // AppConfig.READ_TIME_NUMBER and postNumber 0.
                                                // HashMap gives no fixed key order in the Gson
                                                // output.
                                                int day = ScreenUtils.getDay();
                                                //写入每次的阅读时长
                                                String runtask = "setting_running_task";
                                                Map<String, Object> map = new HashMap<String, Object>();
                                                map.put("readTime", 0);
                                                map.put("oldDay", day);
                                                map.put("postMaxNumber", (AppConfig.READ_TIME_NUMBER));
                                                map.put("postNumber", 0);
                                                SaveSettingStore.setSettingBean(runtask,
                                                        new Gson
                                                                ().toJson(map),
                                                        true);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void failed(Call call, IOException e) {
                                            // Both failure callbacks still delete the local user,
                                            // but they keep read history and the running-task
                                            // setting and post no LoginStateEvent.
                                            UserDao.deleteUser(bean);
                                        }

                                        @Override
                                        public void onFailed(Call call, int errorCode)
                                                throws IOException {
                                            UserDao.deleteUser(bean);
                                        }
                                    });
                }
            });
        } catch (Exception e) {
            // Covers only the submission of the Runnable. Exceptions inside the callbacks are
            // handled or printed where they occur.
            AppUiHelper.getException(e);
        }
    }

    /**
     * Reads is_first and bonus only when both arguments are non-null, and otherwise returns at
     * once.
     */
    public void getToFirstActivity(JSONObject userJsonObject, Activity activity) {
        if (activity != null && userJsonObject != null) {
            boolean is_first = userJsonObject.optBoolean("is_first");
            String rtfid = userJsonObject.optString("bonus");

        }
    }

    /**
     * is_other picks the provider. A value of 1 sends code=str to the WeChat endpoint, 2 sends
     * openid and accesstoken to the QQ endpoint, and any other value sends the same two fields to
     * the Weibo endpoint. The same three-way switch also picks the analytics channel below, so the
     * three must stay in step.
     */
    public void doOtherLoginPost(final Activity activity, final String ignored, final String openid, final String
            accessToken, final int is_other, final String str) {
        try {
            // The map is filled on the caller's thread inside the outer try. With is_other 2 and a
            // null openid, the put throws NullPointerException, the outer catch reports it, and no
            // request or LoginEvent2 follows.
            final Map<String, String> map = new ConcurrentSkipListMap<String, String>();
            if (is_other == 1) {
                map.put("code", str);
            } else {
                map.put("openid", openid);
                map.put("accesstoken", accessToken);
            }
            map.put("push_token", AppConfig.DEVICETOKEN);
            BaseYZKApplication.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    OkhttpHelper mOkhttpHelper = OkhttpHelper.getInstance();
                    String url;
                    // The URL is chosen on the pool thread using the same is_other test that
                    // picked the form fields.
                    if (is_other == 1) {
                        url = setTokenUrl(activity, AppConfig.API_LOGIN_WECHAT + "?");
                    } else if (is_other == 2) {
                        url = setTokenUrl(activity, AppConfig.API_LOGIN_QQ + "?");
                    } else {
                        url = setTokenUrl(activity, AppConfig.API_LOGIN_WEIBO + "?");
                    }
                    mOkhttpHelper.postDataAsynToNet(activity, url, map, new
                            OkhttpHelper.HttpCallback() {
                                @Override
                                public void success(Call call, Response response) throws
                                        IOException {
                                    if (!isRelease()) {
                                        Log.i(TAG, "success");
                                    }
                                    try {
                                        String string = response.body().string();
                                        JSONObject jsonObject = new JSONObject(string);
                                        int code = jsonObject.optInt("code", -1);
                                        String msg = showMsg(activity, jsonObject);
                                        if (code == 0) {
                                            JSONObject dataJsonObject = jsonObject
                                                    .getJSONObject
                                                            ("data");
                                            // As with phone login, the token comes from data
                                            // rather than from the user object and overrides any
                                            // token the user object carried.
                                            String api_token = dataJsonObject.optString
                                                    ("api_token");
                                            JSONObject user = dataJsonObject.getJSONObject
                                                    ("user");
                                            LoginUserBean loginUserBean = JsonUtils
                                                    .convert(user,
                                                            LoginUserBean.class);
                                            if (loginUserBean == null) {
                                                loginUserBean = new LoginUserBean();
                                            }
                                            loginUserBean.setApi_token(api_token);
                                            loginUserBean.setStatus("1");
                                            // Every stored user is cleared before the new one is
                                            // inserted, so a third-party login leaves only this
                                            // account in UserDao. Phone login does not clear
                                            // first.
                                            UserDao.deleteAll();
                                            UserDao.insertUser(loginUserBean);
                                            EventBus.getDefault().post(LoginEvent2
                                                    .pullSuccess
                                                            (true, msg,
                                                                    loginUserBean));
                                            // Maps 1 to wechat, 2 to qq and anything else to
                                            // weibo, mirroring the URL choice.
                                            String channel;
                                            if (is_other == 1) {
                                                channel = "wechat";
                                            } else if (is_other == 2) {
                                                channel = "qq";
                                            } else {
                                                channel = "weibo";
                                            }
                                            boolean isNew = user.optBoolean("is_first");

                                            logLoginEvent(loginUserBean, channel, isNew);
                                            showLoginBonus(activity, user);
                                            // 显示修改 手机号提示
                                            try {
                                                // Tracks whether the phone-binding prompt has been
                                                // handled. Absent setting: it is created and the
                                                // prompt is allowed. Present but closed: it is
                                                // opened, saved, and the prompt is allowed. Present
                                                // and open: isSet becomes true and the prompt is
                                                // skipped. Later logins skip it while the setting
                                                // stays open.
                                                Announcement bindSetting =
                                                        SaveSettingStore
                                                                .querySetting
                                                                        ("setting_bind");
                                                boolean isSet = false;
                                                if (bindSetting != null) {
                                                    if (!bindSetting.getIsOpen()) {
                                                        bindSetting.setIsOpen(true);
                                                        SaveSettingStore.updateBean(bindSetting);

                                                    } else {
                                                        isSet = true;
                                                    }
                                                } else {
                                                    SaveSettingStore.setSettingBean
                                                            ("setting_bind", "", true);
                                                }
                                                if (!isSet) {
                                                    // Even when allowed, the prompt opens only for
                                                    // accounts whose stored phone is empty or null.
                                                    if (TextUtils.isEmpty(loginUserBean
                                                            .getPhone())) {
                                                        AppUiHelper
                                                                .toMIneSettingBingTwoMobile
                                                                        (activity);
                                                    }
                                                }
                                            } catch (Exception e) {
                                                // Caught locally so that an error in the binding
                                                // prompt does not stop the history upload, read-time
                                                // post and getToFirstActivity that follow.
                                                AppUiHelper.getException(e);
                                            }
                                            setHistory(activity, loginUserBean);
                                            postReadTime(activity);
                                            getToFirstActivity(user, activity);
                                        } else {
                                            EventBus.getDefault().post(LoginEvent2
                                                    .pullFale(msg));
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
                                public void failed(Call call, IOException e) {
                                    if (!isRelease()) {
                                        Log.i(TAG, "failed");
                                    }
                                    EventBus.getDefault().post(LoginEvent2.pullFale
                                            ("登录失败"));
                                }

                                @Override
                                public void onFailed(Call call, int errorCode) throws
                                        IOException {
                                    showMsg(activity, errorCode);
                                    EventBus.getDefault().post(LoginEvent2.pullFale
                                            ("登录失败"));
                                }
                            }
                    );
                }
            });
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * Both branches call the same URL. A non-null file is uploaded as a multipart part named photo
     * along with the map fields, and a null file sends only the map as a plain form post. The two
     * callbacks handle results identically.
     */
    public void doPostPhoto(final Activity activity, final File file, final Map<String,
                    String> map) {
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper mOkhttpHelper = OkhttpHelper.getInstance();
                // Built on the pool thread, which differs from the methods that build their URL
                // before submitting.
                String url = setTokenUrl(activity, AppConfig.API_POST_PHOTO + "?");
                if (file != null) {
                    mOkhttpHelper.uploadFile(url, file, "photo", map, new
                            OkhttpHelper.HttpCallback() {
                                @Override
                                public void success(Call call, Response response) throws
                                        IOException {
                                    if (!isRelease()) {
                                        Log.i(TAG, "success");
                                    }
                                    try {
                                        String string = response.body().string();
                                        JSONObject jsonObject = new JSONObject(string);
                                        int code = jsonObject.optInt("code", -1);
                                        String msg = showMsg(activity, jsonObject);
                                        if (code == 0) {
                                            JSONObject dataJsonObject = jsonObject
                                                    .getJSONObject
                                                            ("data");
                                            LoginUserBean loginUserBean = JsonUtils
                                                    .convert
                                                            (dataJsonObject,
                                                                    LoginUserBean.class);
                                            // The stored user is updated only when conversion
                                            // succeeds. UserInfoEvent reports success even with a
                                            // null bean.
                                            if (loginUserBean != null) {
                                                UserDao.updateUser(loginUserBean);
                                            }
                                            EventBus.getDefault().post(UserInfoEvent
                                                    .pullSuccess
                                                            (true, msg,
                                                                    loginUserBean));
                                        } else {
                                            EventBus.getDefault().post(UserInfoEvent
                                                    .pullFale(msg));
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
                                public void failed(Call call, IOException e) {
                                    if (!isRelease()) {
                                        Log.i(TAG, "failed");
                                    }
                                    EventBus.getDefault().post(UserInfoEvent.pullFale
                                            ("修改失败"));
                                }

                                @Override
                                public void onFailed(Call call, int errorCode) throws
                                        IOException {
                                    showMsg(activity, errorCode);
                                    EventBus.getDefault().post(UserInfoEvent.pullFale
                                            ("修改失败"));
                                }
                            });
                } else {
                    // With no file this is an ordinary form post, so the map alone must hold
                    // whatever the endpoint needs.
                    mOkhttpHelper.postDataAsynToNet(activity, url, map, new
                            OkhttpHelper.HttpCallback() {
                                @Override
                                public void success(Call call, Response response) throws
                                        IOException {
                                    if (!isRelease()) {
                                        Log.i(TAG, "success");
                                    }
                                    try {
                                        String string = response.body().string();
                                        JSONObject jsonObject = new JSONObject(string);
                                        int code = jsonObject.optInt("code", -1);
                                        String msg = showMsg(activity, jsonObject);
                                        if (code == 0) {
                                            JSONObject dataJsonObject = jsonObject
                                                    .getJSONObject
                                                            ("data");
                                            LoginUserBean loginUserBean = JsonUtils
                                                    .convert
                                                            (dataJsonObject,
                                                                    LoginUserBean.class);
                                            if (loginUserBean != null) {
                                                UserDao.updateUser(loginUserBean);
                                            }
                                            EventBus.getDefault().post(UserInfoEvent
                                                    .pullSuccess
                                                            (true, msg,
                                                                    loginUserBean));
                                        } else {
                                            EventBus.getDefault().post(UserInfoEvent
                                                    .pullFale(msg));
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
                                public void failed(Call call, IOException e) {
                                    if (!isRelease()) {
                                        Log.i(TAG, "failed");
                                    }
                                    EventBus.getDefault().post(UserInfoEvent.pullFale
                                            ("修改失败"));
                                }

                                @Override
                                public void onFailed(Call call, int errorCode) throws
                                        IOException {
                                    showMsg(activity, errorCode);
                                    EventBus.getDefault().post(UserInfoEvent.pullFale
                                            ("修改失败"));
                                }
                            });
                }
            }
        });
    }

    /**
     * Posts the map to the same API_POST_PHOTO endpoint that doPostPhoto uses, without a file.
     * Results are reported through UserInfoEvent exactly as in the photo path, including the
     * update of the stored user on success.
     */
    public void doPostMineUser(final Activity activity, final Map<String, String> map) {
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper mOkhttpHelper = OkhttpHelper.getInstance();
                String url = setTokenUrl(activity, AppConfig.API_POST_PHOTO + "?");
                mOkhttpHelper.postDataAsynToNet(activity, url, map, new
                        OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        if (!isRelease()) {
                            Log.i(TAG, "success");
                        }
                        try {
                            String string = response.body().string();
                            JSONObject jsonObject = new JSONObject(string);
                            int code = jsonObject.optInt("code", -1);
                            String msg = showMsg(activity, jsonObject);
                            if (code == 0) {
                                JSONObject dataJsonObject = jsonObject.getJSONObject
                                        ("data");
                                LoginUserBean loginUserBean = JsonUtils.convert
                                        (dataJsonObject,
                                                LoginUserBean.class);
                                if (loginUserBean != null) {
                                    UserDao.updateUser(loginUserBean);
                                }
                                EventBus.getDefault().post(UserInfoEvent.pullSuccess
                                        (true, msg, loginUserBean));
                            } else {
                                EventBus.getDefault().post(UserInfoEvent.pullFale
                                        (msg));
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
                    public void failed(Call call, IOException e) {
                        if (!isRelease()) {
                            Log.i(TAG, "failed");
                        }
                        EventBus.getDefault().post(UserInfoEvent.pullFale("修改失败"));
                    }

                    @Override
                    public void onFailed(Call call, int errorCode) throws IOException {
                        showMsg(activity, errorCode);
                        EventBus.getDefault().post(UserInfoEvent.pullFale("修改失败"));
                    }
                });
            }
        });
    }


    /**
     * Same request and result handling as doPostMineUser, but aimed at API_POST_MINE_TEL. A
     * successful reply replaces the stored user with the returned profile.
     */
    public void doPostMineTel(final Activity activity, final Map<String, String> map) {
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper mOkhttpHelper = OkhttpHelper.getInstance();
                String url = setTokenUrl(activity, AppConfig.API_POST_MINE_TEL + "?");
                mOkhttpHelper.postDataAsynToNet(activity, url, map, new
                        OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        if (!isRelease()) {
                            Log.i(TAG, "success");
                        }
                        try {
                            String string = response.body().string();
                            JSONObject jsonObject = new JSONObject(string);
                            int code = jsonObject.optInt("code", -1);
                            String msg = showMsg(activity, jsonObject);
                            if (code == 0) {
                                JSONObject dataJsonObject = jsonObject.getJSONObject
                                        ("data");
                                LoginUserBean loginUserBean = JsonUtils.convert
                                        (dataJsonObject,
                                                LoginUserBean.class);
                                if (loginUserBean != null) {
                                    UserDao.updateUser(loginUserBean);
                                }
                                EventBus.getDefault().post(UserInfoEvent.pullSuccess
                                        (true, msg, loginUserBean));
                            } else {
                                EventBus.getDefault().post(UserInfoEvent.pullFale
                                        (msg));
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
                    public void failed(Call call, IOException e) {
                        if (!isRelease()) {
                            Log.i(TAG, "failed");
                        }
                        EventBus.getDefault().post(UserInfoEvent.pullFale("修改失败"));
                    }

                    @Override
                    public void onFailed(Call call, int errorCode) throws IOException {
                        showMsg(activity, errorCode);
                        EventBus.getDefault().post(UserInfoEvent.pullFale("修改失败"));
                    }
                });
            }
        });
    }

    /**
     * Same request and result handling as doPostMineUser, but aimed at API_POST_MINE_WX.
     */
    public void doPostMineWX(final Activity activity, final Map<String, String> map) {
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper mOkhttpHelper = OkhttpHelper.getInstance();
                String url = setTokenUrl(activity, AppConfig.API_POST_MINE_WX + "?");
                mOkhttpHelper.postDataAsynToNet(activity, url, map, new
                        OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        if (!isRelease()) {
                            Log.i(TAG, "success");
                        }
                        try {
                            String string = response.body().string();
                            JSONObject jsonObject = new JSONObject(string);
                            int code = jsonObject.optInt("code", -1);
                            String msg = showMsg(activity, jsonObject);
                            if (code == 0) {
                                JSONObject dataJsonObject = jsonObject.getJSONObject
                                        ("data");
                                LoginUserBean loginUserBean = JsonUtils.convert
                                        (dataJsonObject,
                                                LoginUserBean.class);
                                if (loginUserBean != null) {
                                    UserDao.updateUser(loginUserBean);
                                }
                                EventBus.getDefault().post(UserInfoEvent.pullSuccess
                                        (true, msg, loginUserBean));
                            } else {
                                EventBus.getDefault().post(UserInfoEvent.pullFale
                                        (msg));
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
                    public void failed(Call call, IOException e) {
                        if (!isRelease()) {
                            Log.i(TAG, "failed");
                        }
                        EventBus.getDefault().post(UserInfoEvent.pullFale("修改失败"));
                    }

                    @Override
                    public void onFailed(Call call, int errorCode) throws IOException {
                        showMsg(activity, errorCode);
                        EventBus.getDefault().post(UserInfoEvent.pullFale("修改失败"));
                    }
                });
            }
        });
    }


    /**
     * Shows the bonus dialog only when the user object contains a bonus object. Missing amounts
     * become 0 and are passed as the diamond, coin and ticket extras. The activity launch is
     * handed to BaseYZKApplication.runOnUiTread instead of running on the calling thread.
     */
    private void showLoginBonus(final Activity activity, final JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                final JSONObject bonus = jsonObject.optJSONObject("bonus");
                if (bonus != null) {
                    BaseYZKApplication.getInstance().runOnUiTread(new Runnable() {
                        @Override
                        public void run() {
                            // This inner catch covers building the Intent and starting the
                            // activity. The outer one covers reading bonus and scheduling the
                            // Runnable.
                            try {
                                int diamond = bonus.optInt("diamond", 0);
                                int coin = bonus.optInt("coin", 0);
                                int tickets = bonus.optInt("ticket", 0);
                                Intent mIntent = new Intent(activity, ShowLoginDialogActivity
                                        .class);
                                mIntent.putExtra("diamond", diamond);
                                mIntent.putExtra("coin", coin);
                                mIntent.putExtra("ticket", tickets);
                                activity.startActivity(mIntent);
                            } catch (Exception e) {
                                AppUiHelper.getException(e);
                            }
                        }
                    });
                }
            } catch (Exception e) {
                AppUiHelper.getException(e);
            }
        }
    }

    /**
     * Does nothing for a null bean or in non-release builds. A new user is logged as a sign-up
     * with method "register", and anyone else as a login with method "login". Both events carry
     * the channel string and the user id as custom attributes.
     */
    private void logLoginEvent(final LoginUserBean bean, final String method, final boolean
            isNew) {
        if (bean == null) {
            return;
        }
        try {
            // Checks AppConfig.RELEASE directly, the same flag isRelease() reads, so analytics and
            // debug logging are mutually exclusive.
            if (!AppConfig.RELEASE) {
                return;
            }
            if (isNew) {
                Answers.getInstance().logSignUp(new SignUpEvent()
                        .putMethod("register")
                        .putSuccess(true)
                        .putCustomAttribute("channel", method)
                        .putCustomAttribute("uid", bean.getUserId() + ""));
            } else {
                Answers.getInstance().logLogin(new LoginEvent()
                        .putMethod("login")
                        .putSuccess(true)
                        .putCustomAttribute("channel", method)
                        .putCustomAttribute("uid", bean.getUserId() + ""));
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * isQQ true targets API_POST_MINE_QQ, and false targets API_POST_MINE_WB. Results and the
     * stored-user update follow the same UserInfoEvent pattern as the other profile edits.
     */
    public void doPostMineQQ(final boolean isQQ, final Activity activity, final Map<String,
            String> map) {
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper mOkhttpHelper = OkhttpHelper.getInstance();
                String url;
                if (isQQ) {
                    url = setTokenUrl(activity, AppConfig.API_POST_MINE_QQ + "?");
                } else {
                    url = setTokenUrl(activity, AppConfig.API_POST_MINE_WB + "?");
                }
                mOkhttpHelper.postDataAsynToNet(activity, url, map, new
                        OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        if (!isRelease()) {
                            Log.i(TAG, "success");
                        }
                        try {
                            String string = response.body().string();
                            JSONObject jsonObject = new JSONObject(string);
                            int code = jsonObject.optInt("code", -1);
                            String msg = showMsg(activity, jsonObject);
                            if (code == 0) {
                                JSONObject dataJsonObject = jsonObject.getJSONObject
                                        ("data");
                                LoginUserBean loginUserBean = JsonUtils.convert
                                        (dataJsonObject,
                                                LoginUserBean.class);
                                if (loginUserBean != null) {
                                    UserDao.updateUser(loginUserBean);
                                }
                                EventBus.getDefault().post(UserInfoEvent.pullSuccess
                                        (true, msg, loginUserBean));
                            } else {
                                EventBus.getDefault().post(UserInfoEvent.pullFale
                                        (msg));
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
                    public void failed(Call call, IOException e) {
                        if (!isRelease()) {
                            Log.i(TAG, "failed");
                        }
                        EventBus.getDefault().post(UserInfoEvent.pullFale("修改失败"));
                    }

                    @Override
                    public void onFailed(Call call, int errorCode) throws IOException {
                        showMsg(activity, errorCode);
                        EventBus.getDefault().post(UserInfoEvent.pullFale("修改失败"));
                    }
                });
            }
        });
    }

    /**
     * type is appended directly to the path before "?", and the offset is page times ten sent as a
     * string. Page 0 gives offset "0", and page 3 gives "30".
     */
    public void doGetMineShowMoneyList(Activity activity, boolean isRefresh, int type, int
            page, String key) {
        String url = setTokenUrl(activity, AppConfig.API_MINE_SHOW_MONEY_LIST + type + "?");
        doGetMineShowMoneyList(activity, isRefresh, UrlBuilder.get_equal_url(url, "&offset",
                page * 10 + ""), null, key, type);
    }

    /**
     * Fetches the prepared URL and posts MineCoinShowMoneyResult through EventBusHelper. isRefresh
     * and key are echoed back so subscribers can match each result to the request that produced
     * it.
     */
    public void doGetMineShowMoneyList(final Activity activity, final boolean isRefresh, final
    String url,
                                       OkhttpHelper.HttpCallback callback, final String key,
                                       final int type) {
        if (!isRelease()) {
            Logger.d(url);
        }
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new
                        OkhttpHelper.HttpCallback() {
                            @Override
                            public void success(Call call, Response response) throws
                                    IOException {
                                try {
                                    String string = response.body().string();
                                    JSONObject jsonObject = new JSONObject(string);
                                    int code = jsonObject.optInt("code", -1);
                                    String msg = showMsg(activity, jsonObject);
                                    if (code == 0) {
                                        // optJSONObject returns null when data is missing. The
                                        // next line then throws NullPointerException, which the
                                        // general catch absorbs without posting an event.
                                        JSONObject dataJsonObject = jsonObject.optJSONObject
                                                ("data");
                                        // value defaults to 0 when the server omits it and travels
                                        // alongside the converted list.
                                        int value = dataJsonObject.optInt("value", 0);
                                        JSONArray listJArr = dataJsonObject.optJSONArray
                                                ("list");
                                        // optJSONArray yields null when list is missing, and that
                                        // null goes straight to JsonUtils.convertList.
                                        ArrayList<CoinRecord> list = JsonUtils.convertList
                                                (listJArr, CoinRecord.class);
                                        EventBusHelper.post(MineCoinShowMoneyResult.pullSuccess
                                                (isRefresh, true, msg, list, type, key,
                                                        value));
                                    } else {
                                        EventBusHelper.post(MineCoinShowMoneyResult.pullFale
                                                (isRefresh, msg, key));
                                    }
                                }catch (IOException e) {
                                    AppUiHelper.getException(e);
                                } catch (JSONException e) {
                                    AppUiHelper.getException(e);
                                } catch (Exception e) {
                                    AppUiHelper.getException(e);

                                }
                            }

                            @Override
                            public void failed(Call call, IOException e) {
                                // A transport failure yields a failure result with an empty
                                // message. isRefresh and key are kept so the requesting screen
                                // still receives its answer.
                                EventBusHelper.post(MineCoinShowMoneyResult.pullFale
                                        (isRefresh, "", key));
                            }

                            @Override
                            public void onFailed(Call call, int errorCode) throws IOException {
                                showMsg(activity, errorCode);
                                EventBusHelper.post(MineCoinShowMoneyResult.pullFale
                                        (isRefresh, "", key));

                            }
                        });
            }
        });
    }

    /**
     * Offset follows the page-times-ten rule, so page 2 requests offset "20".
     */
    public void doGetMineSystemMessage(Activity activity, boolean isRefresh, int page, String
            key) {
        String url = setTokenUrl(activity, AppConfig.API_MINE_SYSTEM_MESSAGE_COMMENT + "?");
        doGetMineSystemMessage(activity, isRefresh, UrlBuilder.get_equal_url(url, "&offset",
                page * 10 + ""), null, key);
    }

    public void doGetMineSystemMessage(final Activity activity, final boolean isRefresh,
                                       final String
                                               url, OkhttpHelper.HttpCallback callback, final String key) {
        if (!isRelease()) {
            Logger.d(url);
        }
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new
                        OkhttpHelper.HttpCallback() {
                            @Override
                            public void success(Call call, Response response) throws
                                    IOException {
                                try {
                                    String string = response.body().string();
                                    JSONObject jsonObject = new JSONObject(string);
                                    int code = jsonObject.optInt("code", -1);
                                    String msg = showMsg(activity, jsonObject);
                                    if (code == 0) {
                                        // Here data must be an array. An object or a missing field
                                        // makes getJSONArray throw, and no event is posted.
                                        JSONArray dataJArr = jsonObject.getJSONArray("data");
                                        ArrayList<SystemMessageBean> list = JsonUtils
                                                .convertList(dataJArr, SystemMessageBean.class);
                                        EventBusHelper.post(SystemMessageListResult.pullSuccess
                                                (isRefresh, true, msg, list, key));
                                    } else {
                                        EventBusHelper.post(SystemMessageListResult.pullFale
                                                (isRefresh, msg, key));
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
                            public void failed(Call call, IOException e) {
                                EventBusHelper.post(SystemMessageListResult.pullFale
                                        (isRefresh, "", key));
                            }

                            @Override
                            public void onFailed(Call call, int errorCode) throws IOException {
                                showMsg(activity, errorCode);
                                EventBusHelper.post(SystemMessageListResult.pullFale
                                        (isRefresh, "", key));
                            }
                        });
            }
        });
    }

    /**
     * Same page-times-ten offset rule as the other list requests, against the comment endpoint.
     */
    public void doGetMineToMeMessage(Activity activity, boolean isRefresh, int page, String key) {
        String url = setTokenUrl(activity, AppConfig.API_MINE_TO_ME_MESSAGE_COMMENT + "?");
        doGetMineToMeMessage(activity, isRefresh, UrlBuilder.get_equal_url(url, "&offset", page *
                10 + ""), null, key);
    }

    public void doGetMineToMeMessage(final Activity activity, final boolean isRefresh, final
    String url, OkhttpHelper.HttpCallback callback, final String key) {
        if (!isRelease()) {
            Logger.d(url);
        }
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new
                        OkhttpHelper.HttpCallback() {
                            @Override
                            public void success(Call call, Response response) throws
                                    IOException {
                                try {
                                    String string = response.body().string();
                                    JSONObject jsonObject = new JSONObject(string);
                                    int code = jsonObject.optInt("code", -1);
                                    String msg = showMsg(activity, jsonObject);
                                    if (code == 0) {
                                        // data is an object here, converted whole into a
                                        // CommentResult rather than a list.
                                        JSONObject dataJArr = jsonObject.getJSONObject("data");
                                        CommentResult commentResult = JsonUtils.convert
                                                (dataJArr, CommentResult.class);
                                        EventBusHelper.post(MineToMeMessageResult.pullSuccess
                                                (isRefresh, true, msg, commentResult, key));
                                    } else {
                                        EventBusHelper.post(MineToMeMessageResult.pullFale
                                                (isRefresh, msg, key));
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
                            public void failed(Call call, IOException e) {
                                EventBusHelper.post(MineToMeMessageResult.pullFale
                                        (isRefresh, "", key));
                            }

                            @Override
                            public void onFailed(Call call, int errorCode) throws IOException {
                                showMsg(activity, errorCode);
                                EventBusHelper.post(MineToMeMessageResult.pullFale
                                        (isRefresh, "", key));
                            }
                        });
            }
        });
    }

    public void doGetMinePraiseMeMessage(final Activity activity, final boolean isRefresh, final
    int page,
                                         String key) {
        // Uses the like endpoint but posts MineToMeMessageResult, the same event type as the
        // comment list. Subscribers can tell the two apart only by the key they passed in.
        String url = setTokenUrl(activity, AppConfig.API_MINE_TO_ME_MESSAGE_LIKE + "?");
        doGetMinePraiseMeMessage(activity, isRefresh, UrlBuilder.get_equal_url(url, "&offset",
                page * 10 + ""), null, key);
    }

    public void doGetMinePraiseMeMessage(final Activity activity, final boolean isRefresh, final
    String url,
                                         OkhttpHelper.HttpCallback callback, final String key) {
        if (!isRelease()) {
            Logger.d(url);
        }
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new
                        OkhttpHelper.HttpCallback() {
                            @Override
                            public void success(Call call, Response response) throws
                                    IOException {
                                try {
                                    String string = response.body().string();
                                    JSONObject jsonObject = new JSONObject(string);
                                    int code = jsonObject.optInt("code", -1);
                                    String msg = showMsg(activity, jsonObject);
                                    if (code == 0) {
                                        JSONObject dataJArr = jsonObject.getJSONObject("data");
                                        CommentResult commentResult = JsonUtils.convert
                                                (dataJArr, CommentResult.class);
                                        EventBusHelper.post(MineToMeMessageResult.pullSuccess
                                                (isRefresh, true, msg, commentResult, key));
                                    } else {
                                        EventBusHelper.post(MineToMeMessageResult.pullFale
                                                (isRefresh, msg, key));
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
                            public void failed(Call call, IOException e) {
                                EventBusHelper.post(MineToMeMessageResult.pullFale
                                        (isRefresh, "", key));
                            }

                            @Override
                            public void onFailed(Call call, int errorCode) throws IOException {
                                showMsg(activity, errorCode);
                                EventBusHelper.post(MineToMeMessageResult.pullFale
                                        (isRefresh, "", key));
                            }
                        });
            }
        });
    }

    /**
     * The type becomes a path segment after a slash. Type 2 yields API_MY_TASK + "/2?" before
     * setTokenUrl.
     */
    public void doGetMineTask(Activity activity, String key, int type) {
        doGetMineTask(activity, setTokenUrl(activity, AppConfig.API_MY_TASK + "/" + type + "?"),
                null, key);
    }

    public void doGetMineTask(final Activity activity, final String url, OkhttpHelper.HttpCallback
            callback, final String key) {
        if (!isRelease()) {
            Logger.d(url);
        }
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new
                        OkhttpHelper.HttpCallback() {
                            @Override
                            public void success(Call call, Response response) throws
                                    IOException {
                                try {
                                    String string = response.body().string();
                                    JSONObject jsonObject = new JSONObject(string);
                                    int code = jsonObject.optInt("code", -1);
                                    String msg = showMsg(activity, jsonObject);
                                    if (code == 0) {
                                        // optJSONArray returns null instead of throwing when data
                                        // is missing or not an array.
                                        JSONArray dataJArr = jsonObject.optJSONArray("data");
                                        JSONArray dataJArr2 = jsonObject.optJSONArray("data");
                                        ArrayList<TaskProgress> read_task = JsonUtils
                                                .convertList(dataJArr,
                                                        TaskProgress.class);
                                        ArrayList<TaskProgress> comment_task = JsonUtils
                                                .convertList(dataJArr2, TaskProgress.class);
                                        // The key is echoed back so the requesting screen can
                                        // recognise its own TaskListResult.
                                        EventBusHelper.post(TaskListResult.pullSuccess
                                                (true, msg, key, read_task, comment_task));
                                    } else {
                                        EventBusHelper.post(TaskListResult
                                                .pullFale(msg, key));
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
                            public void failed(Call call, IOException e) {
                                EventBusHelper.post(TaskListResult.pullFale
                                        ("", key));
                            }

                            @Override
                            public void onFailed(Call call, int errorCode) throws IOException {
                                showMsg(activity, errorCode);
                                EventBusHelper.post(TaskListResult.pullFale
                                        ("", key));
                            }
                        });
            }
        });
    }

    public void doPostMineTask(Activity activity, int taskid, String key) {
        // Posts to API_MY_TASK with no type segment, unlike the task-list fetch.
        doPostMineTask(activity, taskid, setTokenUrl(activity, AppConfig.API_MY_TASK + "?"),
                null, key);
    }

    public void doPostMineTask(final Activity activity, int taskid, final String url,
                               OkhttpHelper.HttpCallback callback, final String key) {
        // The map is captured by the anonymous Runnable. taskid is an int, so its string form is
        // never null.
        Map<String, String> map = new ConcurrentSkipListMap<>();
        map.put("taskid", taskid + "");
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().postDataAsynToNet(activity, url, map, new
                        OkhttpHelper.HttpCallback() {
                            @Override
                            public void success(Call call, Response response) throws
                                    IOException {
                                try {
                                    String string = response.body().string();
                                    JSONObject jsonObject = new JSONObject(string);
                                    int code = jsonObject.optInt("code", -1);
                                    String msg = showMsg(activity, jsonObject);
                                    if (code == 0) {
                                        // Success needs both code 0 and data true. A reply of code
                                        // 0 with data false, or with no data, posts a failure
                                        // carrying the server message.
                                        boolean result = jsonObject.optBoolean("data", false);
                                        if (result) {
                                            // Uses the same TaskListResult type as the task-list
                                            // fetch but with both lists null, so subscribers must
                                            // allow for null lists.
                                            EventBusHelper.post(TaskListResult.pullSuccess
                                                    (true, msg, key, null, null));
                                        } else {
                                            EventBusHelper.post(TaskListResult
                                                    .pullFale(msg, key));
                                        }
                                    } else {
                                        EventBusHelper.post(TaskListResult
                                                .pullFale(msg, key));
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
                            public void failed(Call call, IOException e) {
                                EventBusHelper.post(TaskListResult.pullFale
                                        ("", key));
                            }

                            @Override
                            public void onFailed(Call call, int errorCode) throws IOException {
                                showMsg(activity, errorCode);
                                EventBusHelper.post(TaskListResult.pullFale
                                        ("", key));
                            }
                        });
            }
        });
    }

    public void doUnreadCount(Activity activity) {
        // Builds the unread-count URL on the caller's thread and passes a null callback.
        doUnreadCount(activity, setTokenUrl(activity, AppConfig.API_MY_UNREADCOUNT + "?"),
                null);
    }

    public void doUnreadCount(final Activity activity, final String url,
                              OkhttpHelper.HttpCallback callback) {
        if (!isRelease()) {
            Logger.d(url);
        }
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNetTwo(activity, url, new
                        OkhttpHelper.HttpCallback() {
                            @Override
                            public void success(Call call, Response response) throws
                                    IOException {
                                try {
                                    String string = response.body().string();
                                    JSONObject jsonObject = new JSONObject(string);
                                    int code = jsonObject.optInt("code", -1);
                                    String msg = showMsg(activity, jsonObject);
                                    if (code == 0) {
                                        JSONObject dataJsonObject = jsonObject.getJSONObject
                                                ("data");
                                        // The data object is converted whole into an
                                        // UnreadCountBean for the event.
                                        UnreadCountBean unreadCountBean = JsonUtils.convert
                                                (dataJsonObject, UnreadCountBean.class);
                                        EventBusHelper.post(UnreadCountEvent.pullSuccess
                                                (true, msg, unreadCountBean));
                                    } else {
                                        EventBusHelper.post(UnreadCountEvent
                                                .pullFale(msg));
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
                            public void failed(Call call, IOException e) {
                                // Both failure paths post an empty message. Only onFailed also
                                // calls showMsg.
                                EventBusHelper.post(UnreadCountEvent.pullFale
                                        (""));
                            }

                            @Override
                            public void onFailed(Call call, int errorCode) throws IOException {
                                showMsg(activity, errorCode);
                                EventBusHelper.post(UnreadCountEvent.pullFale
                                        (""));
                            }
                        });
            }
        });
    }

    public void doPostZFBPay(final Activity activity, final int chargeid, final String
            chapterid, final OkhttpHelper.HttpCallback httpCallback) {
        // Sends chargeid, chapterid and type "1", and the raw response goes to the caller's
        // callback unparsed. chapterid + "" turns a null into the text "null", so the skip-list
        // map never receives a null here.
        final String url = setTokenUrl(activity, AppConfig.API_ALIPAY + "?");
        final Map<String, String> map = new ConcurrentSkipListMap<>();
        map.put("chargeid", chargeid + "");
        map.put("chapterid", chapterid + "");
        map.put("type", "1");
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().postDataAsynToNet(activity, url, map, httpCallback);
            }
        });
    }


    /**
     * VIP 充值 支付宝
     */
    public void doPostVipZFBPay(final Activity activity, final int chargeid, final
    OkhttpHelper.HttpCallback httpCallback, String comicid, boolean isShow) {
        // isShow selects API_VIP_ALIPAY_TMP in place of API_VIP_ALIPAY. A null or empty comicid is
        // sent as "0", and type is "1" as in the other Alipay request.
        final String url = setTokenUrl(activity, (isShow ? AppConfig.API_VIP_ALIPAY_TMP :
                AppConfig.API_VIP_ALIPAY) + "?");
        final Map<String, String> map = new ConcurrentSkipListMap<>();
        map.put("chargeid", chargeid + "");
        map.put("type", "1");
        map.put("comicid", TextUtils.isEmpty(comicid) ? "0" : comicid);
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().postDataAsynToNet(activity, url, map, httpCallback);
            }
        });
    }

    /**
     * 充值选项
     */
    public void doGetRecharge(final Activity activity, final OkhttpHelper.HttpCallback
            httpCallback) {
        // A GET to the charge-config endpoint. The caller's callback parses the response.
        final String url = setTokenUrl(activity, AppConfig.API_CHARGE_CONFIG + "?");
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, httpCallback);
            }
        });
    }


    /**
     * 微信VIP充值
     */
    public void doPostWXPayTwo(final Activity activity, final int chargeid, final
    OkhttpHelper.HttpCallback httpCallback, String comicid, boolean isShow) {
        // isShow selects the TMP WeChat VIP endpoint. type is "0", and a null or empty comicid
        // again becomes "0".
        final String url = setTokenUrl(activity, (isShow ? AppConfig.API_VIP_WECHAT_TMP :
                AppConfig
                        .API_VIP_WECHAT) +
                "?");
        final Map<String, String> map = new ConcurrentSkipListMap<>();
        map.put("chargeid", chargeid + "");
        map.put("type", "0");
        map.put("comicid", TextUtils.isEmpty(comicid) ? "0" : comicid);
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().postDataAsynToNet(activity, url, map, httpCallback);
            }
        });
    }


    /**
     * Mirrors doPostZFBPay with type "0" and the API_WECHAT endpoint. A null chapterid is likewise
     * sent as "null".
     */
    public void doPostWXPay(final Activity activity, final int chargeid, final String
            chapterid, final OkhttpHelper.HttpCallback httpCallback) {
        final String url = setTokenUrl(activity, AppConfig.API_WECHAT + "?");
        final Map<String, String> map = new ConcurrentSkipListMap<>();
        map.put("chargeid", chargeid + "");
        map.put("chapterid", chapterid + "");
        map.put("type", "0");
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().postDataAsynToNet(activity, url, map, httpCallback);
            }
        });
    }

    /**
     * A GET to the sign endpoint; doPostMineSign POSTs to the same URL.
     */
    public void doGetMineSign(final Activity activity, final OkhttpHelper.HttpCallback
            httpCallback) {
        final String url = setTokenUrl(activity, AppConfig.API_MY_SIGN + "?");
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, httpCallback);
            }
        });
    }

    /**
     * POSTs with a null form map to the URL that doGetMineSign reads with GET.
     */
    public void doPostMineSign(final Activity activity, final OkhttpHelper.HttpCallback
            httpCallback) {
        final String url = setTokenUrl(activity, AppConfig.API_MY_SIGN + "?");
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().postDataAsynToNet(activity, url, null, httpCallback);
            }
        });
    }

    private String getEmptyUrl(Activity activity) {
        return "";
    }

    /**
     * Reports a share for comicid and passes the reply only to showMsg, with false as the third
     * argument. A null comicid throws at map.put, so the outer catch prints the error and no
     * request is made.
     */
    public void doPostShareOnSuccess(final Activity activity, String comicid,
                                     OkhttpHelper.HttpCallback httpCallback) {
        try {
            String url = setTokenUrl(activity, AppConfig.API_MY_SHARE_SUCCESS + "?");
            if (!isRelease()) {
                Logger.d(url);
            }
            Map<String, String> map = new ConcurrentSkipListMap<>();
            map.put("comicid", comicid);
            BaseYZKApplication.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {

                    OkhttpHelper.getInstance().postDataAsynToNet(activity, url, map, new
                            OkhttpHelper.HttpCallback() {
                                @Override
                                public void success(Call call, Response response)
                                        throws IOException {
                                    try {
                                        String string = response.body().string();
                                        JSONObject jsonObject = new JSONObject(string);
                                        // The code is not inspected, so a rejected share produces
                                        // no event. The empty failure callbacks below mean network
                                        // errors go unreported as well.
                                        showMsg(activity, jsonObject, false);
                                    } catch (IOException e) {
                                        AppUiHelper.getException(e);
                                    } catch (JSONException e) {
                                        AppUiHelper.getException(e);
                                    } catch (Exception e) {
                                        AppUiHelper.getException(e);

                                    }
                                }

                                @Override
                                public void failed(Call call, IOException e) {

                                }

                                @Override
                                public void onFailed(Call call, int errorCode) throws IOException {

                                }
                            });
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void checkVersionInfo(final Activity context, OkhttpHelper.HttpCallback httpCallback) {
        // Built on the caller's thread. The version reply goes unparsed to the caller's callback
        // through getDataAsynFromNetTwo.
        String url = setTokenUrl(context, AppConfig.API_APP_UPDATE + "?");
        if (!isRelease()) {
            Logger.d(url);
        }
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNetTwo(context, url, httpCallback);
            }
        });
    }

    /**
     * Uploads the records returned by ReadHistoryStore.queryReadHistoryOneBean(0) once a user has
     * logged in. It does nothing when there are no records or the bean is null, and any exception
     * is printed.
     */
    public void setHistory(final Activity activity, final LoginUserBean loginUserBean) {
        try {
            List<ReadRecord2> readRecords = ReadHistoryStore.queryReadHistoryOneBean(0);
            if (readRecords != null && readRecords.size() > 0) {
                if (loginUserBean != null) {
                    JSONObject jsonObject = new JSONObject();
                    for (int u = 0; u < readRecords.size(); u++) {
                        ReadRecord2 r = readRecords.get(u);
                        if (r != null) {
                            // A record with book 12, chapter 345, show time 1600 and page 7 adds
                            // "345": {"comicid":"12","read_time":"1600","index":"7"}. Every value
                            // is sent as a string.
                            JSONObject json = new JSONObject();
                            json.put("comicid", r.getBookid() + "");
                            json.put("read_time", r.getShow_time() + "");
                            json.put("index", r.getRead_page() + "");
                            // Entries are keyed by chapter id, so two records for the same chapter
                            // leave only the later one in the JSON. Both records are still in the
                            // list passed on.
                            jsonObject.put(r.getChapter_id() + "", json);
                        }
                    }
                    if (jsonObject != null && jsonObject.length() > 0) {
                        // The full list goes along with the JSON so that every record queried,
                        // including any overwritten above, is marked after a successful upload.
                        uploadReadHistory(activity, readRecords, jsonObject, loginUserBean);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void uploadReadHistory(final Activity activity, final List<ReadRecord2>
            readRecords, JSONObject jsonObject, final LoginUserBean loginUserBean) {
        // The whole history object is serialised into the single form field history_info.
        Map<String, String> params = new ConcurrentSkipListMap<>();
        params.put("history_info", jsonObject.toString());
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().postDataAsynToNet(activity, setTokenUrl(activity,
                        AppConfig.API_MAIN_BOOK_RACK_HISTORY_ADD + "?"), params, new
                        OkhttpHelper.HttpCallback() {
                            @Override
                            public void success(Call call, Response response)
                                    throws IOException {
                                try {
                                    String string = response.body().string();
                                    JSONObject jsonObject = new JSONObject(string);
                                    int code = jsonObject.optInt("code", -1);
                                    // Records are marked only on code 0. Non-zero codes, parse
                                    // errors and the empty failure callbacks leave them exactly as
                                    // they were read.
                                    if (code == 0) {
                                        for (int i = 0; i < readRecords.size(); i++) {

                                            ReadRecord2 r = readRecords.get(i);
                                            if (r != null) {
                                                // Each record is set to online 1 and stamped with
                                                // the new user's token and id. The fallbacks to ""
                                                // apply only when loginUserBean is null, which
                                                // setHistory never passes.
                                                r.setOnline(1);
                                                r.setToken(loginUserBean != null ? loginUserBean
                                                        .getApi_token() : "");
                                                r.setUid(loginUserBean != null ? loginUserBean
                                                        .getId() : "");
                                            }
                                        }
                                        // Writes the whole modified list back in one call after
                                        // the loop has stamped every non-null record.
                                        ReadHistoryStore.updateReadHistoryList(readRecords);
                                    }
                                } catch (JSONException e) {
                                    AppUiHelper.getException(e);
                                } catch (Exception e) {

                                }
                            }

                            @Override
                            public void failed(Call call, IOException e) {

                            }

                            @Override
                            public void onFailed(Call call, int errorCode) throws IOException {

                            }
                        });
            }
        });
    }


}
