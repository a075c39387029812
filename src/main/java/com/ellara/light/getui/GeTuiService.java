/*
 * Receives callbacks from the push SDK's intent service. A pass-through payload is decoded to text
 * and parsed as a JSON object, and its eleven known routing keys are copied into a map.
 * showMessageNotification wraps that map, the title and the content in a PushMessage.
 * showNotification then posts it as a system notification whose tap opens MessageDetailActivity.
 * The client id callback stores the id in AppConfig. The four private log helpers translate
 * command result codes into string resources and write them to the debug log, while the remaining
 * callbacks have empty bodies.
 */
package com.ellara.light.getui;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.BindAliasCmdMessage;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.igexin.sdk.message.UnBindAliasCmdMessage;
import com.ellara.light.R;
import app.config.AppConfig;
import com.ellara.light.publicutils.CommonUtils;
import com.ellara.light.umeng.MessageDetailActivity;
import com.ellara.light.umeng.NotificationHelper;
import com.ellara.light.umeng.PushMessage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GeTuiService extends GTIntentService {

    private static final String LOG_TAG = "GeTuiService";

    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }

    /**
     * Handles pass-through payloads: a null payload is ignored, and any failure in decoding,
     * parsing or notifying goes to CommonUtils.getException instead of propagating back to the
     * SDK.
     */
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        try {
            // 获取透传（payload）数据
            byte[] payload = msg.getPayload();

            if (payload != null) {
                String data = null;
                try {
                    // Decodes with the platform default charset, which is UTF-8 on Android, so the
                    // payload bytes are read as UTF-8 text.
                    data = new String(payload);
                    Map<String, String> paramsMaps = new HashMap<String, String>();
                    if (!TextUtils.isEmpty(data)) {
                        // A malformed or non-object payload throws JSONException here and lands in
                        // the inner catch, so no notification is shown.
                        JSONObject jsonObject = new JSONObject(data);

                        //comicid
                        String comicid = jsonObject.optString("comicid");
                        if(!TextUtils.isEmpty(comicid)){
                            paramsMaps.put("comicid",comicid+"");
                        }
                        //chapterid
                        String chapterid = jsonObject.optString("chapterid");
                        if(!TextUtils.isEmpty(chapterid)){
                            paramsMaps.put("chapterid",chapterid+"");
                        }
                        //subscribe
                        String subscribe = jsonObject.optString("subscribe");
                        if(!TextUtils.isEmpty(subscribe)){
                            paramsMaps.put("subscribe",subscribe+"");
                        }
                        //task
                        String taskid1 = jsonObject.optString("task");
                        if(!TextUtils.isEmpty(taskid1)){
                            paramsMaps.put("task",taskid1+"");
                        }
                        //sysnotice
                        String sysnotice = jsonObject.optString("sysnotice");
                        if(!TextUtils.isEmpty(sysnotice)){
                            paramsMaps.put("sysnotice",sysnotice+"");
                        }
                        //vip
                        String vip = jsonObject.optString("vip");
                        if(!TextUtils.isEmpty(vip)){
                            paramsMaps.put("vip",vip+"");
                        }
                        //focus
                        String focus = jsonObject.optString("focus");
                        if(!TextUtils.isEmpty(focus)){
                            paramsMaps.put("focus",focus+"");
                        }
                        //yuzhou_like
                        String yuzhou_like = jsonObject.optString("yuzhou_like");
                        if(!TextUtils.isEmpty(yuzhou_like)){
                            paramsMaps.put("yuzhou_like",yuzhou_like+"");
                        }
                        //yuzhou_reply
                        String yuzhou_reply = jsonObject.optString("yuzhou_reply");
                        if(!TextUtils.isEmpty(yuzhou_reply)){
                            paramsMaps.put("yuzhou_reply",yuzhou_reply+"");
                        }
                        //type
                        String type = jsonObject.optString("type");
                        if(!TextUtils.isEmpty(type)){
                            paramsMaps.put("type",type+"");
                        }
                        //yuzhou_message
                        String yuzhou_message = jsonObject.optString("yuzhou_message");
                        if(!TextUtils.isEmpty(yuzhou_message)){
                            paramsMaps.put("yuzhou_message",yuzhou_message+"");
                        }

                        // Title and content are read but not required; missing ones become empty
                        // strings in the notification.
                        String title = jsonObject.optString("title");
                        String content = jsonObject.optString("content");
                        showMessageNotification(title, content, paramsMaps);

                    }
                } catch (Exception e) {
                    CommonUtils.getException(e);
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        // Overwrites the static AppConfig.GETUI_CID each time the SDK reports a client id, so
        // readers see whichever value arrived last.
        AppConfig.GETUI_CID=clientid;
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
    }

    /**
     * Maps a set-tag result code to a string resource and logs it at debug level; a code not
     * listed keeps the unknown-exception text. Integer.valueOf throws NumberFormatException for a
     * null or non-numeric code, and that exception leaves this method.
     */
    private void logSetTagResult(SetTagCmdMessage setTagCmdMsg) {
        String sn = setTagCmdMsg.getSn();
        String code = setTagCmdMsg.getCode();

        int textResource = R.string.add_tag_unknown_exception;
        switch (Integer.valueOf(code)) {
            case 0:
                textResource = R.string.add_tag_success;
                break;

            case 20001:
                textResource = R.string.add_tag_error_count;

                break;
            case 20002:
                textResource = R.string.add_tag_error_frequency;
                break;
            case 20003:
                textResource = R.string.add_tag_error_repeat;
                break;

            case 20004:
                textResource = R.string.add_tag_error_unbind;
                break;
            case 20005:
                textResource = R.string.add_tag_unknown_exception;
                break;
            case 20006:
                textResource = R.string.add_tag_error_null;
                break;
            case 20008:
                textResource = R.string.add_tag_error_not_online;
                break;
            case 20009:
                textResource = R.string.add_tag_error_black_list;
                break;
            case 20010:
                textResource = R.string.add_tag_error_exceed;
                break;

            default:
                break;
        }

        // getString resolves through the service's Resources, so the logged text follows the
        // device locale.
        Log.d(LOG_TAG, "settag result sn = " + sn + ", code = " + code + ", text = " + getResources().getString(textResource));
    }

    /**
     * Uses the same scheme as logSetTagResult, for alias binding: listed codes pick a specific
     * message, any other number logs the unknown-exception text, and a non-numeric code throws
     * from Integer.valueOf.
     */
    private void logBindAliasResult(BindAliasCmdMessage bindAliasCmdMessage) {
        String sn = bindAliasCmdMessage.getSn();
        String code = bindAliasCmdMessage.getCode();

        int textRes = R.string.bind_alias_unknown_exception;
        switch (Integer.valueOf(code)) {
            case 0:
                textRes = R.string.bind_alias_success;
                break;
            case 30001:
                textRes = R.string.bind_alias_error_frequency;
                break;
            case 30002:
                textRes = R.string.bind_alias_error_param_error;
                break;
            case 30003:
                textRes = R.string.bind_alias_error_request_filter;
                break;
            case 30005:
                textRes = R.string.bind_alias_error_cid_lost;
                break;
            case 30006:
                textRes = R.string.bind_alias_error_connect_lost;
                break;
            case 30007:
                textRes = R.string.bind_alias_error_alias_invalid;
                break;
            case 30008:
                textRes = R.string.bind_alias_error_sn_invalid;
                break;

            default:
                break;
        }

        Log.d(LOG_TAG, "bindAlias result sn = " + sn + ", code = " + code + ", text = " + getResources().getString(textRes));
    }

    /**
     * Mirrors logBindAliasResult with the same code values, but with unbind-specific strings.
     */
    private void logUnbindAliasResult(UnBindAliasCmdMessage unBindAliasCmdMsg) {
        String sn = unBindAliasCmdMsg.getSn();
        String code = unBindAliasCmdMsg.getCode();

        int textRes = R.string.unbind_alias_unknown_exception;
        switch (Integer.valueOf(code)) {
            case 0:
                textRes = R.string.unbind_alias_success;
                break;
            case 30001:
                textRes = R.string.unbind_alias_error_frequency;
                break;
            case 30002:
                textRes = R.string.unbind_alias_error_param_error;
                break;
            case 30003:
                textRes = R.string.unbind_alias_error_request_filter;
                break;
            case 30005:
                textRes = R.string.unbind_alias_error_cid_lost;
                break;
            case 30006:
                textRes = R.string.unbind_alias_error_connect_lost;
                break;
            case 30007:
                textRes = R.string.unbind_alias_error_alias_invalid;
                break;
            case 30008:
                textRes = R.string.unbind_alias_error_sn_invalid;
                break;

            default:
                break;
        }

        Log.d(LOG_TAG, "unbindAlias result sn = " + sn + ", code = " + code + ", text = " + getResources().getString(textRes));
    }

    /**
     * Logs each field of a feedback command on its own line and makes no decision based on the
     * result.
     */
    private void logFeedbackResult(FeedbackCmdMessage feedbackCmdMsg) {
        String appid = feedbackCmdMsg.getAppid();
        String taskid = feedbackCmdMsg.getTaskId();
        String actionid = feedbackCmdMsg.getActionId();
        String result = feedbackCmdMsg.getResult();
        long timestamp = feedbackCmdMsg.getTimeStamp();
        String cid = feedbackCmdMsg.getClientId();

        Log.d(LOG_TAG, "onReceiveCommandResult -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nactionid = " + actionid + "\nresult = " + result + "\ncid = " + cid + "\ntimestamp = " + timestamp);
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {

    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {

    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {

    }

    /**
     * 展示消息
     *
     * @param title
     * @param content
     */
    private void showMessageNotification(String title, String content, Map<String, String> stringMap) {
        // The PushMessage is stored as a Serializable under "messageItem", the key the detail
        // screen must read it back with; its extras map is the one built in onReceiveMessageData.
        Intent intent = new Intent();
        intent.setClass(this, MessageDetailActivity.class);
        Bundle bundle = new Bundle();
        PushMessage pushMessage = new PushMessage();
        pushMessage.setMsmType("PUSH");
        pushMessage.setMsmcontent(content);
        pushMessage.setTitle(title);
        pushMessage.setExtra(stringMap);
        bundle.putSerializable("messageItem", pushMessage);
        intent.putExtras(bundle);
        showNotification(this, title, content, intent);
    }

    /**
     * Chooses the notification's tap action by whether the app process is alive;
     * NotificationHelper.isAppAlive returning 0 is the not-alive case.
     */
    public void showNotification(Context context, String title, String text, Intent intent) {
        try {
            //判断一下有没有需要打开的应用本身 - 判断应用还存不存活着
            if (NotificationHelper.isAppAlive(context, this.getPackageName()) == 0) {
                //说明应用不存活，这时候我们就得需要跳转两个页面
                //第一个跳转页面就是一个应用
                Intent lanchIntent = context.getPackageManager().getLaunchIntentForPackage(this.getPackageName());
                //依然是要声明一个新的task，要不然就冲突了
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                //这里会启动2个页面: 启动页面 + 真正要跳转的页面
                PendingIntent pendingIntents = PendingIntent.getActivities(context, 0, new Intent[]{lanchIntent, intent}, PendingIntent.FLAG_UPDATE_CURRENT);
                // getActivities starts both intents as one back stack with the launch activity
                // underneath, so pressing Back on the detail screen lands in the app's launch
                // screen rather than leaving the app.
                new NotificationHelper(this).sendNotification(context, title, text, pendingIntents);
            } else {
                // When the app is alive, only the detail activity is started. Request code 0 with
                // FLAG_UPDATE_CURRENT, on an Intent that differs from earlier ones only in its
                // extras, means a pending notification of this kind has its extras replaced by the
                // newest message.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                new NotificationHelper(this).sendNotification(context, title, text, pendingIntent);
            }
        } catch (Exception e) {
            // Any exception while building the PendingIntent or posting the notification goes to
            // CommonUtils.getException rather than to the caller.
            CommonUtils.getException(e);
        }

    }
}
