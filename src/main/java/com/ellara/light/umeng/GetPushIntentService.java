/*
 * Receives custom push messages, turns the JSON body into a UMessage, and shows it as a
 * notification whose tap opens MessageDetailActivity with a PushMessage. Nothing happens when
 * AppUiHelper.isCanGetMessage refuses. showNotification uses MessageNotification.isAppAlive to
 * choose between a back stack that starts the app first and a direct launch of the detail screen.
 * After the notification step, the message is reported to UTrack as clicked.
 */
package com.ellara.light.umeng;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;
import com.ellara.light.publicutils.AppUiHelper;

import org.json.JSONObject;

/**
 * <p>
 * 功能：接受自定义消息<br>
 */
public class GetPushIntentService extends UmengMessageService {
    private static final String TAG = GetPushIntentService.class.getSimpleName();
    @Override
    public void onMessage(Context context, Intent intent) {
        try {
            // When messages are not allowed, the push is dropped without a notification or
            // tracking.
            if(!AppUiHelper.isCanGetMessage()){
                return;
            }
            String message = intent.getStringExtra("body");
            // The "body" extra must be a JSON string. A missing or malformed body throws, the
            // catch below reports it, and nothing is shown.
            UMessage msg  =   new UMessage(new JSONObject(message));
            Intent intentPush  = new Intent();
            intentPush.setClass(context,MessageDetailActivity.class);
            Bundle bundlePush = new Bundle();
            // The type "PUSH" and the "messageItem" key match the extra that MessageDetailActivity
            // reads.
            PushMessage item = new PushMessage();
            item.setMsmType("PUSH");
            item.setMsmcontent(msg.text);
            item.setTitle(msg.title);
            item.setExtra(msg.extra);
            bundlePush.putSerializable("messageItem",item);
            intentPush.putExtras(bundlePush);
            showNotification(context,msg,intentPush);
            // showNotification catches its own errors, so tracking still runs when showing the
            // notification fails.
            UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * A null msg shows nothing.
     */
    public void showNotification(Context context, UMessage msg,Intent intent){
        try {
        if(msg!=null) {
            int state = MessageNotification.isAppAlive(context,getPackageName());
            if (state == 0) {
                // App not running: launch its main activity first, then the message detail
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The launch intent sits under the detail intent, so the detail screen opens on
                // top of the app's start screen. Request code 0 with FLAG_UPDATE_CURRENT makes
                // each new push update the extras of the same pending intent.
                PendingIntent mainPendingIntent = PendingIntent.getActivities(context, 0, new Intent[]{context.getPackageManager().getLaunchIntentForPackage(getPackageName()),intent}, PendingIntent.FLAG_UPDATE_CURRENT);
                new MessageNotification(this).sendNotification(context, msg.title, msg.text, mainPendingIntent);
            } else {
                // States 1 and 2 mean the app has a task, so only the detail activity is launched.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                new MessageNotification(this).sendNotification(context, msg.title, msg.text, pendingIntent);
            }
            }
        }catch (Exception e){AppUiHelper.getException(e);}
    }

}
