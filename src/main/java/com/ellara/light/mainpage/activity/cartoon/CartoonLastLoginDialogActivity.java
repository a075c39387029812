/*
 * Shows a dialog that offers one-tap login as the account that last signed in, plus a link to the
 * other login methods. initData reads the saved last-user record and platform badge from
 * ReadHistoryDao, fills in the name, avatar and badge, and keeps that user's api token. The login
 * button sends that token through LoginPageManager, and the LoginUserEvent that comes back decides
 * whether to post success, open the VIP payment dialog or just close. The static isShowBg flag is
 * shared with CartoonLoginDialogActivity, so that dialog does not add a second dim layer when
 * opened over this one. Each close path in this class goes through closeOpration, which resets the
 * flag.
 */
package com.ellara.light.mainpage.activity.cartoon;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellara.light.BaseYZKApplication;
import com.ellara.light.R;
import com.ellara.light.base.StepNoSetBarTwoBgActivity;
import com.ellara.light.loginpage.bean.LoginUserBean;
import com.ellara.light.loginpage.manager.LoginPageManager;
import com.ellara.light.mainpage.bean.Announcement;
import com.ellara.light.publicutils.CommonUtils;
import com.ellara.light.publicutils.NotchUtils;
import com.ellara.light.publicutils.JsonUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import event.ResultEvent;
import loginevent.LoginUserEvent;

public class CartoonLastLoginDialogActivity extends StepNoSetBarTwoBgActivity {

    public static final String STAT_SHOW_FULL = "stat_show_full";
    public static final String STAT_ID = "stat_id";
    TextView titleText;
    TextView backText;
    TextView otherLoginText;
    TextView loginText;
    TextView lastNameText;
    TextView lastShowNameText;
    ImageView headImage;
    ImageView vipImage;
    RelativeLayout rootLayout;
    boolean showFull = true;
    /**
     * Static and shared with CartoonLoginDialogActivity: it is true while one of the two dialogs
     * has taken charge of the dimmed background, and either class's closeOpration clears it.
     */
    public static boolean isShowBg = false;
    /**
     * Caller's stat id from the intent, default 1. With 0, a successful login only closes the
     * dialog and skips the VIP check.
     */
    int statId = 1;
    /**
     * Token of the last user, set by initData. It stays empty when no valid record was saved, and
     * it is what the login button sends.
     */
    String apiToken = "";

    @Override
    public void noShiPei() {
        super.noShiPei();
        if (CommonUtils.savewOrhStatus(false)) {
            this.setShiPei(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setEnableSliding(false);
        super.onCreate(savedInstanceState);
        // The window goes full screen only when the caller asked for it (the extra defaults to
        // true) and neither notch check finds a notch. A failure here is logged and the rest of
        // onCreate still runs.
        try {
            showFull = getIntent().getBooleanExtra(STAT_SHOW_FULL, true);
            if (showFull&&!NotchUtils.hasNotchXMScreen(this) && !NotchUtils.hasNotchInScreen(this)) {
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        fullScreen(getActivity());
        // Registering here lets both onEventMainThread methods receive bus events; free() undoes
        // it.
        bus.EventBusHelper.register(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.dialog_cartoon_pay_last_login);
    }

    @Override
    protected void initView() {
        rootLayout = (RelativeLayout) generateFindViewById(R.id.dia_all);
        titleText = (TextView) generateFindViewById(R.id.tv_title);
        CommonUtils.setTextViewSize(titleText);
        otherLoginText = (TextView) generateFindViewById(R.id.tv_other_login);
        loginText = (TextView) generateFindViewById(R.id.tv_login);
        lastShowNameText = (TextView) generateFindViewById(R.id.tv_last_show_name);
        lastNameText = (TextView) generateFindViewById(R.id.tv_last_name);
        backText = (TextView) generateFindViewById(R.id.tv_back);
        headImage = (ImageView) generateFindViewById(R.id.iv_head);
        vipImage = (ImageView) generateFindViewById(R.id.iv_head_is_vip);
        CommonUtils.setTextViewSize(lastShowNameText);
        CommonUtils.setTextViewSize(loginText);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {
        statId = getIntent().getIntExtra(STAT_ID, 1);
        // The saved content is a JSON reply and only code 0 is used. A missing data or user object
        // throws from getJSONObject and is logged, which leaves the views as the layout set them.
        Announcement result = dao.ReadHistoryDao.querySetting("setting_last_user");
        if (result != null) {
            String content = result.getContent();
            if (!TextUtils.isEmpty(content)) {
                try {
                    JSONObject rjo = new JSONObject(content);
                    if (rjo.optInt("code", -1) == 0) {
                        JSONObject data = rjo.getJSONObject("data");
                        JSONObject jsondataUser = data.getJSONObject("user");
                        LoginUserBean tempLoginUserBean = JsonUtils.convert(jsondataUser, LoginUserBean.class);
                        if (tempLoginUserBean != null) {
                            // The first label builds a sentence around the nickname, and the
                            // second shows the nickname alone.
                            lastNameText.setText("最近使用" + tempLoginUserBean.getNickname() + "登录");
                            lastShowNameText.setText(tempLoginUserBean.getNickname());
                            // The avatar URL is kept as a view tag, so an image already loaded
                            // into this view is not fetched again.
                            if (tempLoginUserBean.getAvatar() != null && !tempLoginUserBean.getAvatar().equals(headImage.getTag(R.id.show_img_two))) {
                                getBitmap(headImage, tempLoginUserBean.getAvatar(), 60, 0, 0);
                                headImage.setTag(R.id.show_img_two, tempLoginUserBean.getAvatar());
                            }
                            // Any value other than the exact string false counts as VIP, including
                            // null.
                            boolean isVip = !"false".equals(tempLoginUserBean.getIs_vip());
                            vipImage.setVisibility(isVip ? View.VISIBLE : View.GONE);
                            apiToken = tempLoginUserBean.getApi_token();
                        }
                    }

                } catch (Exception e) {
                    CommonUtils.getException(e);
                }
            }

        }
        // Badge of the platform used for the last login
        Announcement resultBg = dao.ReadHistoryDao.querySetting("setting_last_user_platforms_bg");
        // This block runs after the VIP check and overrides it. Content 0 or a missing record
        // hides the badge, and 1 to 3 show a platform icon, with 1 and 3 loading the same
        // drawable. Any other content keeps the visibility the VIP check chose.
        if (resultBg != null) {
            String content = resultBg.getContent();
            if ("0".equals(content)) {
                vipImage.setVisibility(View.GONE);
            } else if ("1".equals(content)) {
                vipImage.setVisibility(View.VISIBLE);
                com.ellara.light.base.ImageLoader.with(CartoonLastLoginDialogActivity.this).load(R.drawable.img_share_weixin_sm).into(vipImage);
            } else if ("2".equals(content)) {
                vipImage.setVisibility(View.VISIBLE);
                com.ellara.light.base.ImageLoader.with(CartoonLastLoginDialogActivity.this).load(R.drawable.img_qq_sm).into(vipImage);
            } else if ("3".equals(content)) {
                vipImage.setVisibility(View.VISIBLE);
                com.ellara.light.base.ImageLoader.with(CartoonLastLoginDialogActivity.this).load(R.drawable.img_share_weixin_sm).into(vipImage);
            }
        } else {
            vipImage.setVisibility(View.GONE);
        }

        // The dim background is applied after a delay of 300, but isShowBg is set at once. A
        // CartoonLoginDialogActivity opened in the meantime therefore skips its own dimming.
        BaseYZKApplication.getInstance().runOnUiTread(new Runnable() {
            @Override
            public void run() {
                rootLayout.setBackgroundResource(R.color.common_half_transparent);
            }
        }, 300);

        isShowBg = true;

    }

    @Override
    protected void initListener() {
        // Opens the other login methods without closing this dialog. It stays underneath and
        // closes later if a successful ResultEvent arrives.
        otherLoginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.toCartoonLoginDialogActivity(getActivity(), statId, showFull);
            }
        });
        loginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This loading indicator is hidden by any LoginUserEvent.
                showLoading("");
                // The reply arrives as a LoginUserEvent and is handled in onEventMainThread below.
                LoginPageManager.getInstance().doGetMineContent(getActivity(), "all",apiToken);
            }
        });

    }

    @Override
    public void free() {
        // Pairs with the registration in onCreate; without it, the bus would keep delivering
        // events to a finished activity.
        bus.EventBusHelper.unregister(this);
    }

    @Override
    protected void handleMessage(Message msg) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginUserEvent event) {
        // A failed or empty event hides the loading indicator and leaves the dialog open.
        hideLoading();
        // Example: with statId 1 and is_vip "true", success is posted for StepActivity and the
        // dialog closes. With is_vip "false", the VIP payment dialog opens before closing, and
        // with statId 0 the dialog only closes.
        if (event != null && event.isSuccess() && null != event.getLoginUserBean()) {

            hideLoading();
            if (statId != 0) {
                if (!"false".equals(event.getLoginUserBean().getIs_vip())) {
                    bus.EventBusHelper.post(ResultEvent.pullSuccess(-1, true, "StepActivity"));
                    closeOpration();
                } else {
                    CommonUtils.toCartoonPayVipDialogActivity(getActivity(), "");
                    closeOpration();
                }
            } else {
                closeOpration();
            }
        }
    }


    @Override
    public void closeOpration() {
        // The dim background and the shared flag are cleared before finishing, so the next login
        // dialog opened schedules its own dimming.
        rootLayout.setBackgroundResource(0);
        isShowBg = false;
        super.closeOpration();
        // The returning screen gets no enter animation, and this dialog slides out toward the
        // bottom.
        overridePendingTransition(0, R.anim.slide_out_bottom);
    }

    @Override
    public void onBack(View view) {
        closeOpration();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is consumed here so that closeOpration's cleanup and slide-out run instead of the
        // default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeOpration();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ResultEvent resultEvent) {
        // Any successful ResultEvent closes the dialog, including one posted after a login
        // finishes in CartoonLoginDialogActivity.
        if (resultEvent != null && resultEvent.isSuccess()) {
            closeOpration();
        }
    }

}
