/*
 * Opened when a Umeng notification is tapped; it parses the message body with Gson into a UMessage
 * and passes it through a Handler. The handler wraps the text, title and extra in a PushMessage,
 * starts MessageDetailActivity with it under "messageItem", and finishes this activity. onResume
 * also finishes it, so it never stays on screen.
 */
package com.ellara.light.umeng;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.umeng.message.UmengNotifyClickActivity;
import com.umeng.message.entity.UMessage;
import com.ellara.light.R;
import com.ellara.light.publicutils.AppUiHelper;

public class MineGetAllPushActivity extends UmengNotifyClickActivity {
    private static String TAG = MineGetAllPushActivity.class.getSimpleName();
    @Override
    protected void onResume() {
        // The activity closes each time it resumes; opening the detail screen is left to the
        // handler.
        finish();
        super.onResume();
    }
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_all_push);
    }
    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        try {
            String message = intent.getStringExtra("body");
            Log.d(TAG, "body：" + message);
            Gson gson = new Gson();
            // A null body makes fromJson return null. The handler then fails on obj and logs the
            // failure. JSON syntax errors are reported here.
            UMessage msg = gson.fromJson(message, UMessage.class);
            // Message.obtain takes a pooled message; the parsed UMessage rides in its obj field.
            Message message_obj = Message.obtain();
            message_obj.obj = msg;
            messageHandler.sendMessage(message_obj);
        } catch (JsonSyntaxException e) {
            AppUiHelper.getException(e);
        }catch (Exception e){
            AppUiHelper.getException(e);
        }
    }
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
            UMessage obj = (UMessage) msg.obj;
                Intent intentPush  = new Intent();
                intentPush.setClass(MineGetAllPushActivity.this,MessageDetailActivity.class);
                // NEW_TASK is added because the start comes from the handler callback.
                intentPush.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundlePush = new Bundle();
                PushMessage item = new PushMessage();
                item.setMsmType("PUSH");
                item.setMsmcontent(obj.text);
                item.setTitle(obj.title);
                item.setExtra(obj.extra);
                bundlePush.putSerializable("messageItem",item);
                intentPush.putExtras(bundlePush);
            MineGetAllPushActivity.this.startActivity(intentPush);
            // Finishing right after the start leaves only the detail screen.
            MineGetAllPushActivity.this.finish();
            }
            catch (Exception e){
                Log.e(TAG, "push message could not be opened", e);
            }
        }
    };

}
