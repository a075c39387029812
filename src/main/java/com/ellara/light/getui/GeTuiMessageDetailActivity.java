/*
 * Turns a JSON string from the "stringType" Intent extra into a PushMessage and hands it on, then
 * finishes up. In handlePushIntent, each of the eleven routing keys that GeTuiService also reads
 * is copied into a map when it has a non-empty value. The map, together with the title and
 * content, goes into a PushMessage typed "PUSH", which CommonUtils.toGetMessagePage receives.
 * BadgeHelper.setHuaweiBadge is then called with BadgeHelper.getShowNumber, and closeOpration
 * follows on both the normal and the failure path. The other StepActivity hooks only set the
 * layout or do nothing.
 */
package com.ellara.light.getui;

import android.os.Message;
import android.text.TextUtils;

import com.ellara.light.R;
import com.ellara.light.base.StepActivity;
import com.ellara.light.publicutils.CommonUtils;
import com.ellara.light.umeng.PushMessage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 消息详情页面
 */
public class GeTuiMessageDetailActivity extends StepActivity {
    public static final String TAG = "MessageDetailActivity";
    /**
     * Intent extra key for a serialized PushMessage; GeTuiService puts its PushMessage into the
     * notification Intent under the same literal string "messageItem".
     */
    public static final String MESSAGEITEM = "messageItem";

    /**
     * Set by handlePushIntent only when the extra holds parseable JSON; otherwise it stays null.
     */
    PushMessage pushMessage;
    boolean initialized = false;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_all_push);
    }

    @Override
    protected void initViews() {

    }

    @Override
    public void free() {


    }

    @Override
    protected void initListeners() {


    }

    @Override
    protected void handlePushIntent() {
        try {
            Map<String, String> paramsMaps = new HashMap<String, String>();
            // An absent or empty extra skips parsing and routing, but the badge update and
            // closeOpration below still run.
            String stringType = getIntent().getStringExtra("stringType");
            if (!TextUtils.isEmpty(stringType)) {
                // Malformed JSON throws here, so the catch block runs closeOpration and no
                // PushMessage is built or routed.
                JSONObject jsonObject = new JSONObject(stringType);
                //comicid
                String comicid = jsonObject.optString("comicid");
                if (!TextUtils.isEmpty(comicid)) {
                    paramsMaps.put("comicid", comicid);
                }
                //chapterid
                String chapterid = jsonObject.optString("chapterid");
                if (!TextUtils.isEmpty(chapterid)) {
                    paramsMaps.put("chapterid", chapterid);
                }
                //subscribe
                String subscribe = jsonObject.optString("subscribe");
                if (!TextUtils.isEmpty(subscribe)) {
                    paramsMaps.put("subscribe", subscribe);
                }
                //task
                String taskid = jsonObject.optString("task");
                if (!TextUtils.isEmpty(taskid)) {
                    paramsMaps.put("task", taskid);
                }
                //sysnotice
                String sysnotice = jsonObject.optString("sysnotice");
                if (!TextUtils.isEmpty(sysnotice)) {
                    paramsMaps.put("sysnotice", sysnotice);
                }
                //vip
                String vip = jsonObject.optString("vip");
                if (!TextUtils.isEmpty(vip)) {
                    paramsMaps.put("vip", vip);
                }
                //focus
                String focus = jsonObject.optString("focus");
                if (!TextUtils.isEmpty(focus)) {
                    paramsMaps.put("focus", focus);
                }
                //yuzhou_like
                String yuzhou_like = jsonObject.optString("yuzhou_like");
                if (!TextUtils.isEmpty(yuzhou_like)) {
                    paramsMaps.put("yuzhou_like", yuzhou_like);
                }
                //yuzhou_reply
                String yuzhou_reply = jsonObject.optString("yuzhou_reply");
                if (!TextUtils.isEmpty(yuzhou_reply)) {
                    paramsMaps.put("yuzhou_reply", yuzhou_reply);
                }
                //type
                String type = jsonObject.optString("type");
                if (!TextUtils.isEmpty(type)) {
                    paramsMaps.put("type", type);
                }
                //yuzhou_message
                String yuzhou_message = jsonObject.optString("yuzhou_message");
                if (!TextUtils.isEmpty(yuzhou_message)) {
                    paramsMaps.put("yuzhou_message", yuzhou_message);
                }

                // Title and content are not checked, so a payload without them still produces a
                // PushMessage, with empty title and content.
                String title = jsonObject.optString("title");
                String content = jsonObject.optString("content");
                pushMessage = new PushMessage();
                pushMessage.setMsmType("PUSH");
                pushMessage.setExtra(paramsMaps);
                pushMessage.setMsmcontent(content);
                pushMessage.setTitle(title);
                CommonUtils.toGetMessagePage(getActivity(), pushMessage);
            }

            // Runs whether or not a message was routed above.
            BadgeHelper.setHuaweiBadge(BadgeHelper.getShowNumber(), getActivity());
            closeOpration();
        } catch (Exception e) {
            // Any exception above, whether from parsing, routing or the badge call, still ends
            // with closeOpration, the same final step as the normal path.
            closeOpration();
        }
    }


    @Override
    protected void processMessage(Message msg) {

    }

    @Override
    public void onResume() {
        super.onResume();


    }

}
