/*
 * Shows a bottom share sheet that sends one piece of content, read from the launching Intent, to
 * Weibo, QQ, QQ Zone, WeChat or WeChat friends. initData reads the extras, builds the share text
 * and creates the QQ and WeChat helpers, while the Weibo SDK is installed only when its button is
 * tapped. Results come back three ways: QQ through inline ShareCallback objects, Weibo through
 * this activity as WbShareCallback (fed by onNewIntent and onActivityResult), and WeChat as a
 * StatusCodeResult EventBus event, with shareType remembering which WeChat button was pressed. A
 * success calls recordShare, and the result paths end in hideWithAnimation, which finishes the
 * activity only after the slide-out animation ends.
 */
package com.ellara.light.mainpage.activity.share;

import bus.EventBusHelper;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ShareEvent;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.Utility;
import com.ellara.light.R;
import com.ellara.light.base.StepNoSetBarBgActivity;
import com.ellara.light.loginpage.manager.LoginPageManager;
import com.ellara.light.openapi.ShareCallback;
import com.ellara.light.openapi.QQShareHelper;
import com.ellara.light.openapi.WeChatShareHelper;
import com.ellara.light.publichttp.OkhttpHelper;
import com.ellara.light.publicutils.AppUiHelper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.config.AppConfig;
import app.result.StatusCodeResult;

/**
 * The activity is its own Weibo result receiver: it passes itself to doResultIntent, so the
 * onWbShare methods below fire for Weibo outcomes.
 */
public class ShareWriteBgActivity extends StepNoSetBarBgActivity implements View.OnClickListener, WbShareCallback {
    /**
     * Server id of the shared item; the value "-1" blanks the analytics content type and skips the
     * server post in recordShare.
     */
    private String shareId;

    /**
     * Stays null until the Weibo button is tapped, which is why the result handlers check it
     * before use.
     */
    private WbShareHandler weiboShareHandler;
    private QQShareHelper qqShareHelper;
    private WeChatShareHelper weixinShareHelper;

    private RelativeLayout mainLayout;

    private LinearLayout shareLayout;
    private TextView weiboButton;
    /**
     * QQ
     */
    private TextView qqButton;
    private TextView wechatFriendButton;
    private TextView zoneButton;
    private TextView wechatButton;
    private TextView backButton;
    public static final String INTENT_QQ = "qq";
    public static final String INTENT_QZONE = "qzone";
    public static final String INTENT_WEIBO = "weibo";
    public static final String INTENT_WECHAT_SNS = "wechat_sns";
    public static final String INTENT_WECHAT_FRIENDS = "wechat_friends";

    private String extraName;//分享名称
    private String extraTitle;//分享标题
    private String extraImgUrl;//分享图片
    private String extraUrl;//分享的链接
    private String extraText = "";//小标题、描述;

    /**
     * Set when the slide-out starts and cleared when it ends, so extra close requests during the
     * animation are ignored instead of starting it again.
     */
    private boolean animating;

    //分享种类：漫画、专题、新闻
    public static final String INTENT_CARTOON_NAME = "comicinfo";

    public static final String INTENT_SPECIAL_NAME = "zhuanti";
    public static final String INTENT_SETTING_NAME = "setting";
    public static final String INTENT_NEW_NAME = "article";
    public static final String INTENT_CARTOON_BUTTON_NAME = "comicview";
    //小说分享
    public static final String INTENT_NOVEL_NAME = "novelinfo";

    public static final String INTENT_EXTRA_NAME = "intent_extra_name";
    public static final String INTENT_EXTRA_TITLE = "intent_extra_title";
    public static final String INTENT_EXTRA_IMGURL = "intent_extra_imgurl";
    public static final String INTENT_EXTRA_URL = "intent_extra_url";
    public static final String INTENT_EXTRA_TEXT = "intent_extra_text";
    public static final String INTENT_EXTRA_ID = "intent_extra_id";

    private TextView titleView;

    @Override
    public void onClick(View v) {
        // shareLayout has this listener but no case, so taps on the sheet itself are consumed and
        // do not reach mainLayout, which would close the sheet.
        switch (v.getId()) {
            case R.id.tv_share_back:
                closeOpration();
                break;
            case R.id.layout_main:
                onMainLayoutClick();
                break;
            case R.id.img_share_we_chat:
                // Set before sharing because the WeChat result arrives later as an event, and
                // onEventMainThread reads this to pick the analytics label.
                this.shareType = 0;
                shareToWechat();
                break;
            case R.id.img_share_we_chat_friend:
                this.shareType = 1;
                shareToWechatFriends();
                break;
            case R.id.img_share_wei_bo:
                shareToWeibo();
                break;
            case R.id.img_share_qq:
                shareToQQ();
                break;
            case R.id.img_share_zone:
                shareToQZone();
                break;
        }
    }


    @Override
    public void noShiPei() {
        super.noShiPei();
        boolean h = AppUiHelper.savewOrhStatus(false);
        if (h) {
            setShiPei(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here pairs with the unregister in free(); the registration is needed for the
        // WeChat result event.
        setEnableSliding(false);
        EventBusHelper.register(this);
        setAddBg(false);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_share_two);
        try {
            // Pins the window to the bottom and stretches it to full width and height; a failure
            // is only printed and the layout still shows.
            getWindow().setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams wl = getWindow().getAttributes();
            wl.width = WindowManager.LayoutParams.MATCH_PARENT;
            wl.height = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().setAttributes(wl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void bindViews() {
        titleView = (TextView) generateFindViewById(R.id.tv_share_title);
        mainLayout = (RelativeLayout) generateFindViewById(R.id.layout_main);
        shareLayout = (LinearLayout) generateFindViewById(R.id.layout_share);
        weiboButton = (TextView) generateFindViewById(R.id.img_share_wei_bo);
        qqButton = (TextView) generateFindViewById(R.id.img_share_qq);
        wechatFriendButton = (TextView) generateFindViewById(R.id.img_share_we_chat_friend);
        zoneButton = (TextView) generateFindViewById(R.id.img_share_zone);
        wechatButton = (TextView) generateFindViewById(R.id.img_share_we_chat);
        backButton = (TextView) generateFindViewById(R.id.tv_share_back);
    }

    @Override
    protected void initData() {
        // The sheet is shown and the background dimmed only when this animation ends, not when it
        // starts.
        showEnterAnimation();

        this.extraName = getIntent().getStringExtra(INTENT_EXTRA_NAME);
        this.extraTitle = getIntent().getStringExtra(INTENT_EXTRA_TITLE);
        this.extraImgUrl = getIntent().getStringExtra(INTENT_EXTRA_IMGURL);
        this.extraUrl = getIntent().getStringExtra(INTENT_EXTRA_URL);
        this.extraText = getIntent().getStringExtra(INTENT_EXTRA_TEXT);
        this.shareId = getIntent().getStringExtra(INTENT_EXTRA_ID);
        // For "book_list" with title "X" and text "Y", the title becomes "大家都在看的书单：X" and the text
        // "创建者：Y", and an empty text stays as it is. For any other non-empty name, the passed text
        // is replaced entirely, for example name "A" gives "《A》这部漫画好看好玩到爆…".
        if ("book_list".equals(extraName)) {
            extraTitle = "大家都在看的书单：" + extraTitle;
            if (!TextUtils.isEmpty(extraText)) {
                extraText = "创建者：" + extraText;
            }
        } else {
            if (!TextUtils.isEmpty(extraName)) {
                extraText = "《" + extraName + "》" + "这部漫画好看好玩到爆，我特别喜欢，跟我一起一直看吧！";
            }
        }


        // prepareShare runs once, here; both helpers report through the activity's default
        // handler, while Weibo gets no setup at this point.
        qqShareHelper = new QQShareHelper(getActivity(), getDefaultHandler());
        qqShareHelper.prepareShare();
        weixinShareHelper = new WeChatShareHelper(getActivity(), getDefaultHandler());
    }

    /**
     * Runs on every Weibo tap, installing the SDK again and replacing weiboShareHandler with a new
     * registered handler. Exceptions are only logged, so on a first-time failure the handler stays
     * null.
     */
    private void initWeiboSdk() {
        try {
            WbSdk.install(getActivity(),
                    new AuthInfo(getActivity(), "YOUR_WEIBO_APP_KEY", "https://m.sharesite.example",
                            "email,direct_messages_read,direct_messages_write,"
                                    + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                                    + "follow_app_official_microblog,invitation_write"));
            weiboShareHandler = new WbShareHandler(this);
            weiboShareHandler.registerApp();
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    private void showEnterAnimation() {
        try {
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_bottom_in);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mainLayout.setBackgroundResource(R.color.common_half_transparent);
                    shareLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            shareLayout.startAnimation(animation);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    private void hideWithAnimation() {
        try {

            // Returns at once while a slide-out is already running, so a second close request
            // cannot start a second animation or finish the activity twice.
            if (animating) {
                return;
            }
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_bottom_out);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    animating = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    animating = false;
                    // The activity is finished first, and mainLayout is then hidden so the dimmed
                    // background does not stay on screen.
                    finishActivity();
                    if (mainLayout != null) {
                        mainLayout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            shareLayout.startAnimation(animation);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    @Override
    public void closeOpration() {
        hideWithAnimation();
    }

    /**
     * Calls the parent's close directly; calling closeOpration here would re-enter
     * hideWithAnimation instead of closing.
     */
    private void finishActivity() {
        super.closeOpration();
    }

    @Override
    protected void bindListeners() {
        this.mainLayout.setOnClickListener(this);
        // Gives the sheet its own click listener so a tap on it is consumed and does not count as
        // a tap on the outer layout.
        this.shareLayout.setOnClickListener(this);
        this.weiboButton.setOnClickListener(this);
        this.qqButton.setOnClickListener(this);
        this.wechatFriendButton.setOnClickListener(this);
        this.zoneButton.setOnClickListener(this);
        this.wechatButton.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
    }

    @Override
    public void free() {
        // Undoes the EventBus registration made in onCreate.
        EventBusHelper.unregister(this);
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    private void onMainLayoutClick() {
        hideWithAnimation();
    }

    private void shareToWeibo() {
        initWeiboSdk();
        share2Weibo(getActivity(), extraTitle, this.extraImgUrl, this.extraUrl, this.extraText);
    }

    /**
     * Returns the drawable's bitmap only when it is a BitmapDrawable; any other type, or null,
     * throws inside the try, is logged and gives null.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        try {
            BitmapDrawable bd = (BitmapDrawable) drawable;
            return bd.getBitmap();
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }

        return null;

    }

    /**
     * 微博页面分享
     *
     * @param activity
     * @param title
     * @param imageUrl
     * @param url
     * @param content
     */
    public void share2Weibo(final Activity activity, final String title, final String imageUrl, final String url,
                            final String content) {
        try {
            // The thumbnail comes from a bundled drawable, and content fills the description, the
            // default text and a separate TextObject. Only Resources.NotFoundException is caught,
            // so other exceptions propagate out of this method.
            WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
            WebpageObject mediaObject = new WebpageObject();
            // A fresh GUID identifies the webpage object each time a share is sent.
            mediaObject.identify = Utility.generateGUID();
            mediaObject.title = title;
            mediaObject.description = content;
            Bitmap bmp = drawableToBitmap(activity.getResources().getDrawable(R.drawable.ic_share_launcher_two));
            mediaObject.setThumbImage(bmp);
            mediaObject.actionUrl = url;
            mediaObject.defaultText = content;
            weiboMessage.mediaObject = mediaObject;
            TextObject textObject = new TextObject();
            textObject.text = content;
            weiboMessage.textObject = textObject;
            weiboShareHandler.shareMessage(weiboMessage, false);
        } catch (Resources.NotFoundException e) {
            AppUiHelper.getException(e);
        }
    }

    private void shareToQQ() {
        // Only onSuccess records the share as "qq"; cancel and error just close the sheet.
        qqShareHelper.share2QQ(getActivity(), this.extraTitle, this.extraImgUrl, this.extraUrl, this.extraText,
                new ShareCallback() {
                    @Override
                    public void onCancel(Bundle params) {
                        hideWithAnimation();
                    }

                    @Override
                    public void onError(Bundle params) {
                        hideWithAnimation();
                    }

                    @Override
                    public void onSuccess(Bundle params) {
                        recordShare(INTENT_QQ);
                        hideWithAnimation();
                    }
                });
    }

    private void logShareEvent(String platform) {
        try {
            // Analytics are sent only in release builds, with the platform as the content name and
            // the item id as the content type; an id of "-1" is sent as an empty string.
            if (AppConfig.RELEASE) {
                String shareTypeId = shareId;
                if (shareId.equals("-1")) {
                    shareTypeId = "";
                }
                Answers.getInstance().logShare(new ShareEvent()
                        .putMethod("app_share")
                        .putContentName(platform)
                        .putContentType(shareTypeId));
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    private void shareToWechatFriends() {
        // Passing true selects the WeChat friends variant. The callback is null because the WeChat
        // result arrives as a StatusCodeResult event instead.
        weixinShareHelper.share2Weixin(true, getActivity(), this.extraTitle, this.extraImgUrl, this.extraUrl, this.extraText, null);
    }

    private void shareToQZone() {
        // Same pattern as QQ: only success records, here as "qzone", and every outcome closes the
        // sheet.
        qqShareHelper.share2QQZone(getActivity(), this.extraTitle, this.extraImgUrl, this.extraUrl, this.extraText,
                new ShareCallback() {

                    @Override
                    public void onCancel(Bundle params) {
                        hideWithAnimation();
                    }

                    @Override
                    public void onError(Bundle params) {
                        hideWithAnimation();
                    }

                    @Override
                    public void onSuccess(Bundle params) {
                        recordShare(INTENT_QZONE);
                        hideWithAnimation();
                    }
                });
    }

    /**
     * 0 for the WeChat button and 1 for the WeChat friends button; any value other than 0 is
     * recorded as "wechat_friends".
     */
    int shareType = 0;

    private void shareToWechat() {
        weixinShareHelper.share2Weixin(false, getActivity(), this.extraTitle, this.extraImgUrl, this.extraUrl, this.extraText, null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        try {
            super.onNewIntent(intent);
            // The Weibo SDK can return its result as a new Intent to this activity; it is
            // forwarded with this activity as the callback.
            if (weiboShareHandler != null && intent != null) {
                weiboShareHandler.doResultIntent(intent, this);
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // QQ gets the result first, then Weibo; the inner try keeps a Weibo failure from
            // skipping anything, and because all exceptions are caught, super.onActivityResult
            // always runs.
            if (qqShareHelper != null) {
                qqShareHelper.onActivityResult(requestCode, resultCode, data);
            }
            try {
                if (weiboShareHandler != null && data != null) {
                    weiboShareHandler.doResultIntent(data, this);
                }
            } catch (NullPointerException e) {
                AppUiHelper.getException(e);
            } catch (Exception e) {
                AppUiHelper.getException(e);
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StatusCodeResult event) {
        try {
            // Only events with mark 1 are handled; status 0 records the share, and any mark-1
            // event closes the sheet, whether it succeeded or not.
            if (event != null && event.getMark() == 1) {
                if (event.getStatus() == 0) {
                    // For example, after tapping the WeChat button shareType is 0, so "wechat" is
                    // recorded; after the friends button it is 1, giving "wechat_friends".
                    String shareDesc = (this.shareType == 0) ? "wechat" : INTENT_WECHAT_FRIENDS;
                    recordShare(shareDesc);
                }
                hideWithAnimation();
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Analytics are logged for every platform, but the server post is skipped for book lists and
     * for the id "-1". The HTTP callbacks are empty, so the server's reply is ignored.
     */
    private void recordShare(String shareDesc) {
        logShareEvent(shareDesc);
        if ("book_list".equals(extraName)) {
            return;
        }
        if (shareId.equals("-1")) {
            return;
        }
        LoginPageManager.getInstance().doPostShareOnSuccess(getActivity(), shareId, new OkhttpHelper.HttpCallback() {
            @Override
            public void success(Call call, Response response) throws IOException {

            }

            @Override
            public void failed(Call call, IOException e) {

            }

            @Override
            public void onFailed(Call call, int code) throws IOException {

            }
        });
    }

    @Override
    public void onWbShareSuccess() {
        // Weibo success records "weibo"; cancel and failure below only show a message before
        // closing.
        recordShare(INTENT_WEIBO);
        hideWithAnimation();
    }

    @Override
    public void onWbShareCancel() {
        showMsg("取消分享");
        hideWithAnimation();
    }

    @Override
    public void onWbShareFail() {
        showMsg("分享失败");
        hideWithAnimation();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Low memory closes the sheet through the same animated path as the back button.
        closeOpration();
    }
}
