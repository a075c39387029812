/*
 * Turns API failures into user feedback. It maps either a numeric status code or a JSON response
 * body, on the UI thread, to toasts, a logout warning dialog, task reward dialogs or a money
 * dialog. A 401 on either path deletes the stored user records, posts a login-state event on the
 * EventBus and shows a warning dialog that is reused while the activity and text stay the same.
 * The -10000 branch of both showMsg variants reads and writes lastErrorTime, so repeated failures
 * within minIntervalSeconds produce one toast. The setTokenUrl overloads append common query
 * parameters to a URL. Each value is gathered in its own try, so a failing source only drops its
 * own parameter.
 */
package app.apiresult;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import app.config.AppConfig;
import dao.UserDao;
import app.input.TimeUtils;
import app.message.LoginStateEvent;

import com.ellara.light.BaseYZKApplication;
import com.ellara.light.R;
import com.ellara.light.loginpage.bean.LoginUserBean;
import com.ellara.light.loginpage.bean.ShowTaskBean;
import com.ellara.light.mainpage.view.PayDialog;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.publicutils.ChannelUtils;
import com.ellara.light.publicutils.JsonUtils;
import com.ellara.light.publicutils.Md5Utils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * @ClassName: ApiResultHandler
 * @Description: 网络请求错误返回过程中的提示，包括网络提示
 */

public abstract class ApiResultHandler implements AppStartListener {


    /**
     * The cached logout dialog, with the activity and the message it was built for;
     * showLogoutDialog rebuilds the dialog only when one of the three differs, so repeated 401s
     * for the same activity and text show one reused instance.
     */
    PayDialog logoutDialog = null;
    Activity logoutDialogActivity = null;
    String logoutDialogMsg = null;

    /**
     * 管理类在应用启动时没有要做的事
     */
    @Override
    public void onAppStart() {
    }
    /**
     * 展示错误框
     *
     * @param code
     */
    public void showMsg(final Activity mAtx, final int code) {
        // The outer try covers getting the application and posting the runnable. The inner try
        // inside run covers the UI work, which runs later on the UI thread, where its exceptions
        // could not reach this outer catch.
        try {
            BaseYZKApplication.getInstance().runOnUiTread(new Runnable() {

                @Override
                public void run() {
                    try {
                        // Codes 500 to 509 show a server-error toast ("服务器错误") and 403, 404, 405,
                        // 406 and 409 a page-error toast, both only when AppConfig.RELEASE is
                        // false. Any code without its own branch reaches the last else and shows
                        // the code followed by "错误" under the same condition; for example, 418
                        // shows "418错误".
                        if (code == 500 || code == 501 || code == 502 || code == 503 || code == 504 || code == 505 || code == 506 || code == 507 || code == 508 || code == 509) {
                            if (!TextUtils.isEmpty("服务器错误") && mAtx != null &&!AppConfig.RELEASE)
                                Toast.makeText(mAtx, "服务器错误", Toast.LENGTH_SHORT).show();
                        } else if (code == 404 || code == 403 || code == 405 || code == 406 || code == 409) {//404 路径错误
                            if (!TextUtils.isEmpty("页面错误") && mAtx != null && !AppConfig.RELEASE)
                                Toast.makeText(mAtx, "页面错误", Toast.LENGTH_SHORT).show();
                        } else if (code == 401) {
                            // The stored users are deleted before anything else, so a later
                            // setTokenUrl finds no token and leaves out api_token; then the
                            // login-state event is posted and the dialog shown. With a null
                            // activity, getString throws, and the exception is only reported by
                            // the catch below.
                            UserDao.deleteAll();
                            EventBus.getDefault().post(LoginStateEvent.pullSuccess(true, "", null));
                            showLogoutDialog(mAtx,mAtx.getString(R.string.login_login_confirms_logout));
                        }else if (code == -10000) {
                            // Throttle on whole seconds. With lastErrorTime 100 and now 103, 103 -
                            // 100 < 5, so no toast; at 105 the toast shows. lastErrorTime is
                            // updated even when the toast is suppressed, so failures that keep
                            // arriving less than five seconds apart stay silent.
                            long operateCheckSecond = TimeUtils.getNowSecondNumber();
                            boolean canShow = true;
                            if (lastErrorTime != 0 && operateCheckSecond - lastErrorTime < minIntervalSeconds) {
                                canShow = false;
                            }
                            lastErrorTime = operateCheckSecond;

                            if (canShow && !TextUtils.isEmpty("网络出错啦!") && mAtx != null)
                                Toast.makeText(mAtx, "网络出错啦!", Toast.LENGTH_SHORT).show();
                        } else if (code==429) {
                            if (!TextUtils.isEmpty("请求速度过快,请稍后再试!") && mAtx != null)
                                Toast.makeText(mAtx, "请求速度过快,请稍后再试!", Toast.LENGTH_SHORT).show();
                        } else {
                            String result = code + "错误";
                            if (!TextUtils.isEmpty(result) && mAtx != null && !AppConfig.RELEASE)
                                Toast.makeText(mAtx, result, Toast.LENGTH_SHORT).show();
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
     * Builds a new PayDialog only when none exists, or when the activity or message differs from
     * the cached pair; otherwise the existing instance is shown again.
     */
    private void showLogoutDialog(Activity activity,String msg) {
        if(logoutDialog==null || logoutDialogActivity != activity || !TextUtils.equals(logoutDialogMsg, msg)){
            logoutDialogActivity = activity;
            logoutDialogMsg = msg;
            logoutDialog = new PayDialog(activity);
            logoutDialog.setTitle(activity.getString(R.string.txt_warning)).setMessage(msg);
        }


        if(logoutDialog!=null){
            logoutDialog.show();
        }
    }




    /**
     * Appends parameters in a fixed order: api_token (only when a stored user has a non-empty
     * token), app_ver, build_num, os_ver, channel, time, sign, then os=android and dev_token when
     * one is set. Nothing is inserted before the first parameter, so url must already end where a
     * parameter can follow, such as with "?". Example: "x?" with token "t", version "1.2" and code
     * 12 gives "x?api_token=t&app_ver=1.2&build_num=12&…". An exception outside the inner tries
     * returns url unchanged.
     */
    public String setTokenUrl(final Activity mAtx, String url) {
        try {
            LoginUserBean loginUserBean = UserDao.queryUserOne();
            String api_token_key = "";
            String api_token_keyvaule = "";
            // The inner if has no braces of its own. api_token_key stays empty when there is no
            // user or the token is empty.
            if (loginUserBean != null)
                if (!TextUtils.isEmpty(loginUserBean.getApi_token())) {
                    api_token_keyvaule = loginUserBean.getApi_token();
                    api_token_key = "api_token=" + api_token_keyvaule + "&";
                }
            String app_ver= "";
            // Each parameter has its own try. If its source throws, its fragment stays empty and
            // the remaining fragments are still joined.
            try {
                String versionName = ChannelUtils.getVersionName(mAtx);
                app_ver = "app_ver=" + versionName + "&";
            } catch (Exception e) {
                AppUiHelper.getException(e);
            }


            String build_num= "";
            try {
                int versionCode = ChannelUtils.getVersionCode(mAtx);
                build_num = "build_num=" + versionCode + "&";
            } catch (Exception e) {
                AppUiHelper.getException(e);
            }


            String os_ver= "";
            try {
                String str = ChannelUtils.getSystemVersion();
                os_ver = "os_ver=" + str + "&";

            } catch (Exception e) {
                AppUiHelper.getException(e);
            }

            String channel= "";
            try {
                String channelName = ChannelUtils.getChannelName(mAtx);
                channel = "channel=" + channelName + "&";
            } catch (Exception e) {
                AppUiHelper.getException(e);
            }


            String time= "";
            String sign_key = "";
            long nowTime = 0;
            try {
                nowTime = TimeUtils.getNowSecondNumber();
                time = "time=" +nowTime+ "&";
            } catch (Exception e) {
                AppUiHelper.getException(e);
            }


            // The signature is the lowercased MD5EncodeTwo hash of the same second value used for
            // time, followed by a fixed suffix. It is added only when time was built, so a sign in
            // the URL always goes with its time. sign_key has no trailing "&"; the "&os=android"
            // literal supplies the separator.
            try {
                //sign在time生效后才生效
                if (!TextUtils.isEmpty(time)) {
                    String code = nowTime + "SIGN_SALT_PLACEHOLDER";
                    sign_key = "sign=" + Md5Utils.MD5EncodeTwo(code).toLowerCase()+ "";
                }
            } catch (Exception e) {
                AppUiHelper.getException(e);
            }

            // This fragment carries its own leading "&" because it follows the constant os
            // parameter rather than a fragment that ends in "&".
            String devToken= "";
            try{
                if(!TextUtils.isEmpty(AppConfig.DEVICETOKEN))
                    devToken = "&dev_token="+AppConfig.DEVICETOKEN;
            }catch (Exception e)
            {
                AppUiHelper.getException(e);
            }


            // Example tail with time 100: "time=100&sign=<hash>&os=android&dev_token=<token>".
            return url + api_token_key + app_ver + build_num + os_ver + channel + time + sign_key+ "&os=android"+ devToken;
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }

        return url;
}

    /**
     * Builds the same parameter layout as the Activity overload, but accepts any Context.
     */
    public String setTokenUrl(final Context mAtx, String url) {
        try {

            LoginUserBean loginUserBean = UserDao.queryUserOne();
            String api_token_key = "";
            String api_token_keyvaule = "";
            if (loginUserBean != null)
                if (!TextUtils.isEmpty(loginUserBean.getApi_token())) {
                    api_token_keyvaule = loginUserBean.getApi_token();
                    api_token_key = "api_token=" + api_token_keyvaule + "&";
                }
            String app_ver= "";
            try {
                String versionName = ChannelUtils.getVersionName(mAtx);
                app_ver = "app_ver=" + versionName + "&";
            } catch (Exception e) {
                AppUiHelper.getException(e);
            }


            String build_num= "";
            try {
                int versionCode = ChannelUtils.getVersionCode(mAtx);
                build_num = "build_num=" + versionCode + "&";
            } catch (Exception e) {
                AppUiHelper.getException(e);
            }


            String os_ver= "";
            try {
                String str = ChannelUtils.getSystemVersion();
                os_ver = "os_ver=" + str + "&";

            } catch (Exception e) {
                AppUiHelper.getException(e);
            }

            String channel= "";
            try {
                String channelName = ChannelUtils.getChannelName(mAtx);
                channel = "channel=" + channelName + "&";
            } catch (Exception e) {
                AppUiHelper.getException(e);
            }


            String time= "";
            String sign_key = "";
            long nowTime = 0;
            try {
                nowTime = TimeUtils.getNowSecondNumber();
                time = "time=" +nowTime+ "&";
            } catch (Exception e) {
                AppUiHelper.getException(e);
            }


            try {
                //sign在time生效后才生效
                if (!TextUtils.isEmpty(time)) {
                    // Unlike the Activity overload, this signature uses Md5Utils.MD5Encode rather
                    // than MD5EncodeTwo over the same time-plus-suffix string.
                    String code = nowTime + "SIGN_SALT_PLACEHOLDER";
                    sign_key = "sign=" + Md5Utils.MD5Encode(code).toLowerCase()+ "";
                }
            } catch (Exception e) {
                AppUiHelper.getException(e);
            }

            String devToken= "";
            try{
                if(!TextUtils.isEmpty(AppConfig.DEVICETOKEN))
                    devToken = "&dev_token="+AppConfig.DEVICETOKEN;
            }catch (Exception e)
            {
                AppUiHelper.getException(e);
            }


            return url + api_token_key + app_ver + build_num + os_ver + channel + time + sign_key+ "&os=android"+ devToken;
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }

        return url;
    }


    /**
     * 展示错误框
     *
     * @param jsonObject
     */

    public String showMsg(final Activity mAtx, JSONObject jsonObject) {
        // Passes showDialog as true, so a 401 body shows the logout dialog.
        return  showMsg(mAtx,jsonObject,true);
    }

    /**
     * Shared by the throttles in both showMsg variants. 0 means no failure seen yet, so the first
     * failure always shows its toast.
     */
    long lastErrorTime = 0;
    int minIntervalSeconds = 5;// 如果在minIntervalSeconds秒内连续触发error，只弹出一次提示信息，防止滥炸
    /**
     * 展示错误框
     *
     * @param jsonObject
     */
    public String showMsg(final Activity mAtx, final JSONObject jsonObject,boolean showDialog) {

        // msg is read on the calling thread and returned at once, before the runnable has run; the
        // runnable reads the fields again itself. A null jsonObject throws here, outside any try.
        String msg = jsonObject.optString("msg");
            try {
                BaseYZKApplication.getInstance().runOnUiTread(new Runnable() {

                    @Override
                    public void run() {

                    // The body's own showMsg flag (default false) gates the toasts for 429 and for
                    // the default branch, so without it those messages stay silent. A missing code
                    // becomes -1, which takes the default branch.
                    boolean showMsg = jsonObject.optBoolean("showMsg" , false);
                    String  msg= jsonObject.optString("msg");
                    int code = jsonObject.optInt("code", -1);

                    boolean canShow = true;
                    // Unlike the code-based variant, the dialog shows the server's msg, and
                    // showDialog false skips the dialog; the user data is still deleted and the
                    // event still posted.
                    if (code == 401) {
                        UserDao.deleteAll();
                        EventBus.getDefault().post(LoginStateEvent.pullSuccess(true, "", null));
                        if(showDialog){
                            showLogoutDialog(mAtx,msg);
                        }
                    } else if (code==429){
                        if (showMsg && !TextUtils.isEmpty(msg) && mAtx != null)
                                    Toast.makeText(mAtx, msg, Toast.LENGTH_SHORT).show();
                    }else if (code == -10000) {
                        long operateCheckSecond = TimeUtils.getNowSecondNumber();
                        if (lastErrorTime != 0 && operateCheckSecond - lastErrorTime < minIntervalSeconds) {
                            canShow = false;
                        }
                        lastErrorTime = operateCheckSecond;

                        if (canShow && !TextUtils.isEmpty("网络出错啦!") && mAtx != null)
                                Toast.makeText(mAtx, "网络出错啦!", Toast.LENGTH_SHORT).show();
                            } else {
                        if (showMsg && !TextUtils.isEmpty(msg) && mAtx != null)
                                Toast.makeText(mAtx, msg, Toast.LENGTH_SHORT).show();
                            }

                        // Code 0 runs after the toast branch. A "task" object that converts to a
                        // ShowTaskBean chooses a dialog. If take_bonus is true, the coins dialog
                        // opens unless savewTaskDialogStatus(false) returns true. Otherwise, with
                        // a nonzero complete count, a count equal to a nonzero total opens the
                        // all-done dialog, and any other count opens the progress dialog. Example:
                        // 3 of 3 opens all-done, 1 of 3 opens progress, 0 of 3 opens none.
                        if (code == 0) {
                            try {
                                ShowTaskBean taskBean = JsonUtils.convert(jsonObject.optJSONObject("task"), ShowTaskBean.class);
                                if(taskBean != null){
                                    if(taskBean.isTake_bonus()){
                                        if(!AppUiHelper.savewTaskDialogStatus(false)){
                                            AppUiHelper.toGetAllTaskHasCoinsDialogActivity(mAtx,taskBean);
                                        }
                                    }else {
                                        if(taskBean.getComplete_count()!=0){
                                            if(taskBean.getTotal()!=0&&(taskBean.getComplete_count() == taskBean.getTotal())){
                                                AppUiHelper.toGetAllTaskDialogActivity(mAtx,taskBean);
                                            }else {
                                                AppUiHelper.toAllShowTaskDialogActivity(mAtx,taskBean);
                                            }
                                        }

                                    }

                                }
                            } catch (Exception e) {
                                AppUiHelper.getException(e);
                        }
                        }
                    // Runs for every code. A non-empty ok_alert string opens the money dialog with
                    // that text, in its own try so a failure there stays local.
                    try {
                            String ok_alert = jsonObject.optString("ok_alert");
                            if (!TextUtils.isEmpty(ok_alert)) {
                                AppUiHelper.toGetMoneyDialogActivity(mAtx,ok_alert);
                            }
                    } catch (Exception e) {
                            AppUiHelper.getException(e);
                        }
                    }


                });


            } catch (Exception e) {
                AppUiHelper.getException(e);
            }


            // optString gives "" for a missing key, so callers receive an empty string rather than
            // null when the body has no msg.
            return msg;
    }
}
