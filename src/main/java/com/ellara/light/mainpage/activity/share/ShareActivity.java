/*
 * Shows a bottom share sheet that reads its content from intent extras and sends it to Weibo, QQ,
 * Qzone or WeChat. initData reads and rewrites the title and text and prepares the QQ and WeChat
 * helpers, and each tap in onClick goes to one per-platform method. Results come back three ways:
 * QQ and Qzone through ShareCallback, Weibo through WbShareCallback after onNewIntent or
 * onActivityResult, and WeChat through an EventBus StatusCodeResult. Each result path ends in
 * startExitAnimation, and successes also go through handleShareSuccess. The screen finishes only
 * when the slide-out ends, and isClosing keeps a second exit from starting while one is running.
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

import app.config.AppConfig;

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

import app.result.StatusCodeResult;

/**
 * Implements WbShareCallback so that Weibo share results are delivered back to this same instance.
 */
public class ShareActivity extends StepNoSetBarBgActivity implements View.OnClickListener,WbShareCallback {
    /**
     * Keys of the extras that initData reads from the starting intent.
     */
    public static final String INTENT_EXTRA_NAME = "intent_extra_name";
    public static final String INTENT_EXTRA_TITLE = "intent_extra_title";
    public static final String INTENT_EXTRA_IMGURL = "intent_extra_imgurl";
    public static final String INTENT_EXTRA_URL = "intent_extra_url";
    public static final String INTENT_EXTRA_TEXT = "intent_extra_text";
    public static final String INTENT_EXTRA_ID = "intent_extra_id";
    /**
     * When the name extra equals this value, the title and text are built differently and the
     * server report on success is skipped.
     */
    public static final String INTENT_BOOK_LIST = "book_list";

    public static final String INTENT_CARTOON_NAME = "comicinfo";
    public static final String INTENT_NOVEL_NAME = "novelinfo";
    public static final String INTENT_CARTOON_BUTTON_NAME = "comicview";
    public static final String INTENT_NEW_NAME = "article";
    public static final String INTENT_SPECIAL_NAME = "zhuanti";
    public static final String INTENT_SETTING_NAME = "setting";
    /**
     * Platform labels passed to handleShareSuccess and logged as the content name.
     */
    public static final String INTENT_QZONE = "qzone";
    public static final String INTENT_QQ = "qq";
    public static final String INTENT_WECHAT_FRIENDS = "wechat_friends";
    public static final String INTENT_WECHAT_SNS = "wechat_sns";
    public static final String INTENT_WEIBO = "weibo";
    private RelativeLayout layoutMain;
    private LinearLayout layoutShare;
    private TextView weiboView;
    private TextView qqView;
    private TextView weChatFriendView;
    private TextView qzoneView;
    private TextView weChatView;
    private TextView backView;
    private String name;
    private String title;
    private String imgUrl;
    private String url;
    /**
     * This default is overwritten in initData by the text extra, which can be null when the caller
     * did not supply it.
     */
    private String text = "";
    private String shareId;
    private WeChatShareHelper weixinShareHelper;


    private QQShareHelper qqShareHelper;
    private WbShareHandler weiboHandler;
    private TextView titleView;
    /**
     * True from the start of the exit animation until its end, so startExitAnimation returns at
     * once while the sheet is already sliding out.
     */
    private boolean isClosing =false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_share_wei_bo:
                shareWeibo();
                break;
            case R.id.img_share_qq:
                shareQq();
                break;
            case R.id.img_share_we_chat_friend:
                // shareType is set before sharing because the WeChat result arrives later through
                // onEventMainThread, which reads it to choose the logged label.
                shareType = 1;
                shareWeChatFriends();
                break;
            case R.id.img_share_zone:
                shareQzone();
                break;
            case R.id.img_share_we_chat:
                shareType = 0;
                shareWeChat();
                break;
            // The back button and a tap on the dimmed background both close through the same
            // slide-out animation.
            case R.id.tv_share_back:
                closeOpration();
                break;
            case R.id.layout_main:
                onBackgroundClick();
                break;
        }
    }

    @Override
    public void noShiPei() {
        super.noShiPei();
        // setShiPei(false) runs only when AppUiHelper.savewOrhStatus(false) returns true.
        if(AppUiHelper.savewOrhStatus(false)){
            setShiPei(false);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setEnableSliding(false);
        // Registration lets WeChat results reach onEventMainThread; free undoes it.
        EventBusHelper.register(this);
        setAddBg(false);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_share);
        try {
            // Full-screen size with bottom gravity makes layoutMain cover the whole window as a
            // tap-to-close backdrop while the sheet sits at the bottom.
            getWindow().setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    protected void findViews() {
        try {
            titleView = (TextView) generateFindViewById(R.id.tv_share_title);
            layoutMain = (RelativeLayout) findViewById(R.id.layout_main);
            layoutShare = (LinearLayout) findViewById(R.id.layout_share);
            weiboView = (TextView) findViewById(R.id.img_share_wei_bo);
            qqView = (TextView) findViewById(R.id.img_share_qq);
            weChatFriendView = (TextView) findViewById(R.id.img_share_we_chat_friend);
            qzoneView = (TextView) findViewById(R.id.img_share_zone);
            weChatView = (TextView) findViewById(R.id.img_share_we_chat);
            backView = (TextView) findViewById(R.id.tv_share_back);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        // The slide-in starts before the extras are read; the sheet becomes visible and the
        // backdrop is dimmed only when the animation ends.
        startEnterAnimation();
        name = getIntent().getStringExtra(INTENT_EXTRA_NAME);
        title = getIntent().getStringExtra(INTENT_EXTRA_TITLE);
        imgUrl = getIntent().getStringExtra(INTENT_EXTRA_IMGURL);
        url = getIntent().getStringExtra(INTENT_EXTRA_URL);
        text = getIntent().getStringExtra(INTENT_EXTRA_TEXT);
        shareId = getIntent().getStringExtra(INTENT_EXTRA_ID);
        // For a book list, a title "X" becomes a fixed prefix plus "X", and the text gets a
        // creator prefix only when it is non-empty. Otherwise a non-empty name replaces the text
        // extra entirely with a fixed sentence that quotes the name in book-title brackets. An
        // empty name keeps the text extra as it is.
        if (INTENT_BOOK_LIST.equals(name)) {
            title = "大家都在看的书单：" + title;
            if (!TextUtils.isEmpty(text)) {
                text = "创建者：" + text;
            }
        } else {
            if (!TextUtils.isEmpty(name)) {
                text = "《" + name + "》这部漫画好看好玩到爆，我特别喜欢，跟我一起一直看吧！";
            }
        }


        // The QQ helper is prepared up front, while Weibo is set up only when its button is
        // tapped.
        qqShareHelper = new QQShareHelper(getActivity(), getDefaultHandler());
        qqShareHelper.prepareShare();
       weixinShareHelper = new WeChatShareHelper(getActivity(), getDefaultHandler());
    }

    /**
     * Installs the Weibo SDK and creates a new WbShareHandler on every call. Any exception goes to
     * AppUiHelper.getException and leaves weiboHandler unchanged.
     */
    private void registerWeibo() {
        try {
        AuthInfo authInfo = new AuthInfo(getActivity(), "YOUR_WEIBO_APP_KEY", "https://m.example",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        WbSdk.install(getActivity(), authInfo);
            weiboHandler = new WbShareHandler(this);
            weiboHandler.registerApp();
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }


    private void startEnterAnimation() {
        try {
            Animation localAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_bottom_in);
            localAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {


                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Showing the sheet and dimming the backdrop wait for the slide-in to finish.
                    layoutShare.setVisibility(View.VISIBLE);
                    layoutMain.setBackgroundResource(R.color.common_half_transparent);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            layoutShare.startAnimation(localAnimation);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    private void startExitAnimation() {
        try {
            // Keeps several results or taps from each starting their own slide-out and finishing
            // the screen more than once.
            if(isClosing){
                return;
            }
            Animation localAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_bottom_out);
            localAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    isClosing =true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isClosing =false;
                    // Calls the base closeOpration directly, because this class's override would
                    // only start the exit animation again.
                    finishShare();
                    if (layoutMain != null)
                        layoutMain.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            layoutShare.startAnimation(localAnimation);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }
    /**
     * Overridden so that any close request, including one from the base class, first plays the
     * slide-out.
     */
    @Override
    public void closeOpration(){
        startExitAnimation();
    }
    private void finishShare(){
        super.closeOpration();
    }

    @Override
    protected void bindClickListeners() {
        layoutMain.setOnClickListener(this);
        // The sheet gets a listener, but its id matches no case in onClick, so taps on it are
        // consumed and do not reach the backdrop, which would close the sheet.
        layoutShare.setOnClickListener(this);
        weiboView.setOnClickListener(this);
        qqView.setOnClickListener(this);
        weChatFriendView.setOnClickListener(this);
        qzoneView.setOnClickListener(this);
        weChatView.setOnClickListener(this);
        backView.setOnClickListener(this);
    }

    @Override
    public void free() {
        // Pairs with the EventBus registration in onCreate.
        EventBusHelper.unregister(this);
    }


    private void onBackgroundClick() {
        startExitAnimation();
    }

    private void shareWeibo() {
        // The SDK and handler are set up again on each Weibo tap, right before the message is
        // built.
        registerWeibo();
        share2Weibo(getActivity(), title, imgUrl, url, text);


    }

    /**
     * Returns the bitmap only for a BitmapDrawable. Any other drawable type, or null, throws
     * inside the try, so the exception is reported and null is returned.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;
        try {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } catch (Exception e) {
            AppUiHelper.getException(e);

        }
        return bitmap;
    }

    /**
     * Builds one message with both a webpage object and a text object, and both carry the summary.
     * The thumbnail is a bundled drawable. Only Resources.NotFoundException is caught here; other
     * exceptions reach the caller.
     */
    public void share2Weibo(Activity context, String title, String imageUrl, String actionUrl, String summary) {
        try {
            WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

            WebpageObject mediaObject = new WebpageObject();
            mediaObject.identify = Utility.generateGUID();
            mediaObject.title = title;
            mediaObject.description = summary;
            // 缩略图使用应用内置图标
            Bitmap bitmap = drawableToBitmap(context.getResources().getDrawable(R.drawable.ic_share_launcher_two));
            mediaObject.setThumbImage(bitmap);
            mediaObject.actionUrl = actionUrl;
            mediaObject.defaultText = summary;
            weiboMessage.mediaObject = mediaObject;
            TextObject textObject = new TextObject();
            textObject.text = summary;
            weiboMessage.textObject = textObject;
            weiboHandler.shareMessage(weiboMessage, false);
        } catch (Resources.NotFoundException e) {
            AppUiHelper.getException(e);
        }
    }


    private void shareQq() {
        // Each of the three QQ outcomes closes the sheet, but only success is reported.
        qqShareHelper.share2QQ(getActivity(), title, imgUrl, url, text, new ShareCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                handleShareSuccess(INTENT_QQ);
                startExitAnimation();
            }

            @Override
            public void onError(Bundle bundle) {
                startExitAnimation();
            }

            @Override
            public void onCancel(Bundle bundle) {
                startExitAnimation();
            }
        });
    }

/**
 * Logs only in release builds. The content type is shareId, or an empty string when shareId is
 * "-1". A null shareId throws inside the try, so nothing is logged.
 */
private void logShare2(String contentName) {
    try {
        if (AppConfig.RELEASE) {
            String contentType = shareId.equals("-1") ? "" : shareId;
            Answers.getInstance().logShare(
                    new ShareEvent()
                            .putMethod("app_share")
                            .putContentName(contentName)
                            .putContentType(contentType));
        }
    } catch (Exception e) {
        AppUiHelper.getException(e);
    }
}
    private void shareWeChatFriends() {
        // The callback is null because the WeChat outcome arrives later as a StatusCodeResult
        // event.
        weixinShareHelper.share2Weixin(true, getActivity(), title, imgUrl, url, text, null);
    }

    private void shareQzone() {
        qqShareHelper.share2QQZone(getActivity(), title, imgUrl, url, text, new ShareCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                handleShareSuccess(INTENT_QZONE);
                startExitAnimation();
            }

            @Override
            public void onError(Bundle bundle) {
                startExitAnimation();
            }

            @Override
            public void onCancel(Bundle bundle) {
                startExitAnimation();
            }
        });
    }

    private void shareWeChat() {
        weixinShareHelper.share2Weixin(false, getActivity(), title, imgUrl, url, text, null);
    }



    /**
     * 0 means the plain WeChat target (flag false) and 1 means friends (flag true).
     * onEventMainThread maps 1 to INTENT_WECHAT_FRIENDS and 0 to "wechat".
     */
    int shareType = 0;

    /**
     * The Weibo result can come back as a new intent. It is handled only after a Weibo tap has
     * created weiboHandler.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        try {
            super.onNewIntent(intent);
            if(weiboHandler!=null) {
                if (intent != null) {
                    weiboHandler.doResultIntent(intent, this);
                }
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * Hands the result to the QQ helper and then the Weibo handler, each guarded separately. super
     * is called last, even if one of them throws.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (qqShareHelper != null)
                qqShareHelper.onActivityResult(requestCode, resultCode, data);
            try {
                if(weiboHandler!=null) {
                    if(data!=null) {
                        weiboHandler.doResultIntent(data, this);
                    }
                }
            } catch (NullPointerException e) {
                AppUiHelper.getException(e);
            }catch (Exception e){
                AppUiHelper.getException(e);
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StatusCodeResult result) {
        try {
            // Only events with mark 1 are handled here. Status 0 counts as success; any other
            // status still closes the sheet without a report.
            if (result != null && result.getMark() == 1) {
                if (result.getStatus() == 0) {
                    // For example, after a tap on the friends target shareType is 1, so the label
                    // is INTENT_WECHAT_FRIENDS.
                    handleShareSuccess(shareType == 0 ? "wechat" : INTENT_WECHAT_FRIENDS);
                }
                startExitAnimation();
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
     * 分享成功
     */
    private void handleShareSuccess(String contentType) {
        // The share is always logged first. The server report is then skipped for book lists and
        // when shareId is "-1". The HTTP callback bodies are empty, so the server's reply has no
        // effect here.
        logShare2(contentType);
        if (INTENT_BOOK_LIST.equals(name)) {
            return;
        }else  if(shareId.equals("-1")){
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
            public void onFailed(Call call, int statusCode) throws IOException {

            }
        });
    }

    @Override
    public void onWbShareSuccess() {
        handleShareSuccess(INTENT_WEIBO);
        startExitAnimation();
    }

    @Override
    public void onWbShareCancel() {
        // Cancel and failure each show a short message before the sheet slides out.
        showMsg("取消分享");
        startExitAnimation();
    }

    @Override
    public void onWbShareFail() {
        showMsg("分享失败");
        startExitAnimation();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // On low memory the sheet closes through the exit animation, like any other close.
        closeOpration();
    }
}
