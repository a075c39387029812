/*
 * Shows a chapter-unlock dialog over a preview list of the chapter's images, driven by a
 * ChapterInfo and a read-status int taken from the launching Intent. Depending on the chapter's
 * need_charge flag it offers either a coin purchase, which posts a buy request and parses the JSON
 * reply, or a watch-video path, and routes offline users to login first. EventBus handlers for
 * next-chapter, login and message results set result code 30 with a RESULT extra and then close. A
 * first-run guide overlay is tracked by guideShown: closeOpration finishes only when it is true
 * and otherwise just hides the overlay, so each closing path sets it first. onResume uses three
 * flags to restore the dialog after the VIP page without acting on the first resume after
 * creation.
 */
package com.ellara.light.mainpage.activity.cartoon;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.base.GlideHelper;
import com.ellara.light.base.StepNoSetBarBgActivity;
import com.ellara.light.loginpage.bean.LoginUserBean;
import com.ellara.light.mainpage.adapter.HorImageAdapter;
import com.ellara.light.mainpage.bean.Announcement;
import com.ellara.light.mainpage.bean.CommentBean2;
import com.ellara.light.mainpage.bean.ChapterInfo;
import com.ellara.light.mainpage.bean.ChapterImageBean;
import com.ellara.light.mainpage.manager.CartoonReadManager;
import com.ellara.light.mainpage.view.ZoomListView;
import com.ellara.light.publichttp.OkhttpHelper;
import com.ellara.light.publicutils.UserUtils;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.publicutils.NotchUtils;
import com.ellara.light.publicviews.GifImageView;

import bus.EventBusHelper;
import app.message.LoginEvent2;
import app.result.ChapterIdResult;
import app.result.MessageOnlyResult;
import app.result.MessageResult;
import app.result.NextChapterFlagResult;
import app.result.NextChapterResult;
import x.SaveSettingStore;
import dao.UserDao;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class CartoonBuyDialogActivity extends StepNoSetBarBgActivity {
    public static final String TAG = "CartoonBuyDialogActivity";
    /**
     * Intent extra key for the Serializable ChapterInfo; when it is missing cartoonBean stays
     * null, and every click handler checks for that before using it.
     */
    public static final String CARTOONREADBEAN = "CartoonReadBean";
    /**
     * Intent extra key for an int read status, default 1, which is echoed back as ISNEXTCHAPTER in
     * the result Intent and passed into every ChapterIdResult this class posts.
     */
    public static final String CARTOONREADBEAN_STATUS = "CartoonReadBeanStatus";
    TextView lookBtnOneText;
    TextView coinCountText;
    TextView lookBtnThreeText;
    RelativeLayout mengCengLayout;
    RelativeLayout mengThreeLayout;
    ImageView mengOneImage, mengTwoImage, mengThreeImage;
    TextView priceText;
    TextView payButton;
    TextView diamondText;
    TextView coinText;
    CheckBox autoBuyCheck;
    ChapterInfo cartoonBean;
    int readStatus = 1;
    protected ZoomListView imageListView;
    HorImageAdapter adapter;
    LinearLayout vipTitleLayout;
    TextView vipContentText;
    TextView priceTwoText;
    TextView priceTwoOneText;
    TextView priceTwoOneOneText;
    RelativeLayout buyAllLayout;
    GifImageView payMonthGif;
    LinearLayout priceTwoLayout;
    LinearLayout pricePayLayout;
    RelativeLayout diaAllLayout;
    ImageView buyTopImage;
    TextView lookBtnText;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Registers with EventBus so the @Subscribe handlers below receive events; free()
        // unregisters, and events posted before this line are not seen.
        EventBusHelper.register(this);
        try {
            // Only go full screen on devices without a notch
            if (!NotchUtils.hasNotchXMScreen(this) && !NotchUtils.hasNotchInScreen(this)) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            // fullScreen runs whatever the notch check says; any exception from either step is
            // only logged through getException and creation carries on.
            fullScreen(getActivity());
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.dialog_cartoon_pay);
    }

    @Override
    protected void initView() {
        buyTopImage=(ImageView)generateFindViewById(R.id.iv_shwo_buy_top);
        lookBtnOneText = (TextView) generateFindViewById(R.id.tv_cartoon_look_btn_one);
        coinCountText = (TextView) generateFindViewById(R.id.tv_cartoon_look_btn_two);
        lookBtnThreeText = (TextView) generateFindViewById(R.id.tv_cartoon_look_btn_three);
        coinLayout = (LinearLayout) generateFindViewById(R.id.ll_cartoon_look_btn_one);
        lookBtnLayout = (LinearLayout) generateFindViewById(R.id.ll_cartoon_look_btn);
        lookBtnText = (TextView) generateFindViewById(R.id.tv_cartoon_look_btn);
        mengCengLayout = (RelativeLayout) generateFindViewById(R.id.rl_show_meng_ceng);
        mengOneImage = (ImageView) generateFindViewById(R.id.iv_m_c_one);
        mengTwoImage = (ImageView) generateFindViewById(R.id.iv_m_c_two);
        mengThreeImage = (ImageView) generateFindViewById(R.id.iv_m_c_three);
        mengThreeLayout = (RelativeLayout) generateFindViewById(R.id.ll_m_c_three);
        diaAllLayout = (RelativeLayout) generateFindViewById(R.id.dia_all);
        pricePayLayout = (LinearLayout) generateFindViewById(R.id.ll_pay_price);
        priceTwoOneOneText = (TextView) generateFindViewById(R.id.tv_dialog_cartoon_pay_price_two_one_one);
        priceTwoOneText = (TextView) generateFindViewById(R.id.tv_dialog_cartoon_pay_price_two_one);
        priceTwoLayout = (LinearLayout) generateFindViewById(R.id.ll_pay_price_two);
        payMonthGif = (GifImageView) generateFindViewById(R.id.iv_pay_month_gif);
        buyAllLayout = (RelativeLayout) generateFindViewById(R.id.rl_buy_all);
        priceTwoText = (TextView) generateFindViewById(R.id.tv_dialog_cartoon_pay_price_two);
        vipContentText = (TextView) generateFindViewById(R.id.tv_show_vip_content);
        vipTitleLayout = (LinearLayout) generateFindViewById(R.id.layout_head_vip_title);
        coinText = (TextView) generateFindViewById(R.id.tv_dialog_cartoon_pay_coin);
        diamondText = (TextView) generateFindViewById(R.id.tv_dialog_cartoon_pay_diamond);
        payButton = (TextView) generateFindViewById(R.id.tv_cartoon_pay_btn);
        AppUiHelper.setTextViewSize(payButton);
        AppUiHelper.setTextViewSize(lookBtnText);
        AppUiHelper.setTextViewSize(lookBtnOneText);
        AppUiHelper.setTextViewSize(coinCountText);
        AppUiHelper.setTextViewSize(lookBtnThreeText);
        priceText = (TextView) generateFindViewById(R.id.tv_dialog_cartoon_pay_price);
        autoBuyCheck = (CheckBox) generateFindViewById(R.id.cb_cartoon_auto_buy);
        imageListView = (ZoomListView) generateFindViewById(R.id.v_listview);
        imageListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        GlideHelper.with(getActivity()).load(R.drawable.bg_buy_top_pic).into(buyTopImage);
        // On the very first run setSignYinDaoCeng writes the setting and returns false, so the
        // three overlay images load and the overlay stays visible; on later runs it returns the
        // stored flag, and when that is true the overlay is hidden straight away.
        guideShown =setSignYinDaoCeng();
        if (!guideShown) {
            GlideHelper.with(getActivity()).load(R.drawable.btn_bottom_g_ok).into(mengThreeImage);
            GlideHelper.with(getActivity()).load(R.drawable.icn_m_c_bottom_two).into(mengTwoImage);
            GlideHelper.with(getActivity()).load(R.drawable.icn_m_c_bottom_one).into(mengOneImage);
        } else {
            mengCengLayout.setVisibility(View.GONE);
        }

    }

    // Returns the stored guide-overlay flag; on first call stores it as shown and returns false
    public static boolean setSignYinDaoCeng() {
        // Stays false if the settings query throws, so a storage failure shows the overlay again
        // rather than hiding it.
        boolean isShowed = false;
        try {
            Announcement bean_ = SaveSettingStore.querySetting("setting_b_c_yin_dao_ceng");
            if (bean_ != null) {
                isShowed = bean_.getIsOpen();
            } else {
                SaveSettingStore.setSettingBean("setting_b_c_yin_dao_ceng", "", true);
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
        return isShowed;
    }
    /**
     * True once the overlay has been dismissed or was already seen; closeOpration reads it to
     * decide between finishing and only hiding the overlay.
     */
    boolean guideShown = false;
    LinearLayout lookBtnLayout;
    LinearLayout coinLayout;

    @Override
    public void noShiPei() {
        super.noShiPei();
            if (AppUiHelper.savewOrhStatus(false)) {
                setShiPei(false);
            }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Restore the dialog after returning from the VIP page
        if (!ignoreNextResume) {
            if (!initializing) {
                if (returnFromVip) {
                    returnFromVip = false;
                    // Brings back the layout that the VIP click hid, and brings back the overlay
                    // only if the user had not yet dismissed it.
                    buyAllLayout.setVisibility(View.VISIBLE);
                    if (!guideShown) {
                        mengCengLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
         }
          ignoreNextResume = false;
            initializing = false;
    }

    @Override
    protected void initData() {
        // Marks creation as in progress so the first onResume, which follows initData, does not
        // treat itself as a return from the VIP page.
        initializing = true;
        setEnabledefault_keyevent(false);
        cartoonBean = (ChapterInfo) getIntent().getSerializableExtra(CARTOONREADBEAN);
        readStatus = getIntent().getIntExtra(CARTOONREADBEAN_STATUS, 1);
        try {
            if (cartoonBean != null) {
                // The reward-coin badge is shown only for a positive coin amount; at zero or below
                // the layout keeps whatever visibility it already had.
                if (cartoonBean.getJilishipin_coin() > 0) {
                    coinLayout.setVisibility(View.VISIBLE);
                    coinCountText.setText("" + cartoonBean.getJilishipin_coin());
                }
                // Exactly one action is visible: need_charge true shows the watch-video layout,
                // false shows the coin pay button, which matches the check inside the pay button's
                // handler.
                if (cartoonBean.isNeed_charge()) {
                    payButton.setVisibility(View.GONE);
                    lookBtnLayout.setVisibility(View.VISIBLE);
                } else {
                    payButton.setVisibility(View.VISIBLE);
                    lookBtnLayout.setVisibility(View.GONE);
                }
                setTitle(cartoonBean.getName());
                if (cartoonBean.getAssets() != null) {
                    // When assets is null the coin balance text is left unchanged rather than
                    // cleared.
                    coinText.setText(cartoonBean.getAssets().getCoin() + "金币");
                }
                priceText.setText(cartoonBean.getPrice() + "金币 ");
                payButton.setText("立即解锁");
                autoBuyCheck.setChecked(cartoonBean.isAutobuy());
                // The adapter is created and attached only when the chapter has at least one
                // image, so an empty or null list leaves the ListView with no adapter.
                if (cartoonBean != null && cartoonBean.getImages() != null && cartoonBean.getImages().size() > 0) {
                    adapter = new HorImageAdapter(getActivity(), true, null, null, getActivity());
                    adapter.setItemListner(itemListener);
                    imageListView.setAdapter(adapter);
                    adapter.reLoad(cartoonBean.getImages());
                    adapter.getNotifyDataSetChanged();
                }
                // For any non-null chapter the second price row is hidden and the normal pay row
                // shown; this runs after the adapter setup, so an adapter exception skips it.
                priceTwoLayout.setVisibility(View.GONE);
                pricePayLayout.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            AppUiHelper.getException(e);
        }

        refreshView();

        // With no stored user the reward badge is hidden and the watch button is relabelled as a
        // login prompt with its icons removed; this runs even when cartoonBean is null.
        if(UserDao.queryUserOne()==null){
            coinLayout.setVisibility(View.GONE);
            lookBtnText.setText("登录免费看漫画");
            lookBtnText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

    }

    HorImageAdapter.ItemEventListener itemListener = new HorImageAdapter.ItemEventListener() {
        @Override
        public void Content(View layout, int position, ChapterInfo cartoonBean_) {

        }

        @Override
        public void Zan(View v, int cartoonid, final ChapterInfo chapter) {

        }

        @Override
        public void PostComment(ChapterInfo acb_) {

        }

        @Override
        public void ShowAllComment(ChapterInfo acb_) {

        }

        @Override
        public void CommentZan(final TextView v, int position, final CommentBean2 comment) {
        }

        @Override
        public void toToAllCommentList(ChapterInfo acb_, CommentBean2 comment) {

        }

        @Override
        public void Click(View v, int mangaId, int cartoonId, long commentid, ChapterImageBean source_) {

        }

        @Override
        public void Share(View v, int position, ChapterInfo acb_) {

        }
    };

    @Override
    protected void initListener() {

        // An empty listener still makes the overlay clickable, so taps on it are consumed instead
        // of reaching the buttons beneath.
        mengCengLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        mengThreeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing through this image sets guideShown, so the next close request
                // finishes the activity instead of only hiding the overlay.
                guideShown = true;
                mengCengLayout.setVisibility(View.GONE);
            }
        });
        mengThreeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cartoonBean==null){
                    return;
                }
                // The buy request is sent only for a logged-in user and only when the chapter
                // needs no charge; an offline user is sent to the login screen instead.
                UserUtils.checkIfUserOnLine(getActivity(), new UserUtils.OnlineCallback() {
                    @Override
                    public String onUserOnline(LoginUserBean user) {
                        if (!cartoonBean.isNeed_charge()) {
                            postBuy();
                        }
                        return null;
                    }

                    @Override
                    public void onUserOffline() {
                        AppUiHelper.toLoginActivity(getActivity());
                    }
                });

            }
        });
        lookBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cartoonBean==null){
                    return;
                }
                UserUtils.checkIfUserOnLine(getActivity(), new UserUtils.OnlineCallback() {
                    @Override
                    public String onUserOnline(LoginUserBean user) {
                        // Logged-in users start the ad video with this chapter id and TAG; the
                        // outcome comes back through the EventBus handlers below rather than here.
                        AppUiHelper.toADVideo(getActivity(), cartoonBean.getId(),TAG);
                        return null;
                    }

                    @Override
                    public void onUserOffline() {
                        AppUiHelper.toLoginActivity(getActivity());
                    }
                });

            }
        });
        priceTwoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cartoonBean!=null){
                    // A VIP comic with a non-empty vip_pic hides the dialog and sets returnFromVip
                    // so onResume can restore it after the monthly-pay page; a VIP comic without a
                    // picture does nothing, and a non-VIP comic opens the monthly-pay list.
                    if (cartoonBean.getComic()!=null&&cartoonBean.getComic().isBelong_vip()){
                        if (!TextUtils.isEmpty(cartoonBean.getVip_pic())) {
                            returnFromVip = true;
                            buyAllLayout.setVisibility(View.GONE);
                            mengCengLayout.setVisibility(View.GONE);
                            AppUiHelper.toToPayMonthActivity(getActivity(), cartoonBean.getVip_pic(), cartoonBean.getComicid() + "");
                        }
                    }else{
                        AppUiHelper.toToPayMonthListActivity(getActivity(), cartoonBean.getComicid() + "");
                    }
                }
            }
        });
    }

    private void postBuy() {
        // The auto-buy choice is sent as 1 when the box is checked and 0 otherwise, read at the
        // moment of the click.
        CartoonReadManager.getInstance().doPostBuy(getActivity(), cartoonBean.getId() + "", autoBuyCheck.isChecked() ? 1 : 0, new OkhttpHelper.HttpCallback() {
            @Override
            public void success(Call call, Response response) throws IOException {
                try {
                    String request_json = response.body().string();
                    JSONObject jsonObject = new JSONObject(request_json);
                    // A missing code defaults to -1 and a missing data to false, so both count as
                    // failure; only code 0 together with data true unlocks the chapter.
                    int code = jsonObject.optInt("code", -1);
                    boolean showMsg = jsonObject.optBoolean("showMsg", false);
                    String msg = jsonObject.optString("msg");
                    // For example, {"code":0,"data":true} posts a ChapterIdResult and closes,
                    // while {"code":0,"data":false,"showMsg":true,"msg":"x"} shows "x" on the UI
                    // thread and keeps the dialog open; with showMsg false a failure makes no
                    // visible change.
                    if (code == 0) {
                        boolean datas = jsonObject.optBoolean("data", false);
                        if (datas) {
                            EventBusHelper.post(ChapterIdResult.pullSuccess(cartoonBean.getId(), readStatus, true, msg));
                            // Setting guideShown first makes closeOpration finish the activity
                            // even if the overlay was never dismissed.
                            guideShown = true;
                            closeOpration();
                        } else {
                            if (showMsg) {
                                runOnUiThread(() -> CartoonBuyDialogActivity.this.showMsg(msg));
                            }
                        }
                    } else {
                        if (showMsg) {
                            runOnUiThread(() -> CartoonBuyDialogActivity.this.showMsg(msg));
                        }
                    }
                } catch (IOException e) {
                    AppUiHelper.getException(e);
                } catch (JSONException e) {
                    AppUiHelper.getException(e);
                } catch (Exception e) {
                    AppUiHelper.getException(e);
                }
            }

            // Network failures and error codes are ignored here; the dialog stays open and the
            // user can tap pay again.
            @Override
            public void failed(Call call, IOException e) {

            }

            @Override
            public void onFailed(Call call, int errorCode) throws IOException {

            }
        });
    }

    @Override
    protected void handleMessage(Message msg) {

    }



    @Override
    public void free() {
        // Pairs with the register call in onCreate so this activity stops receiving events.
        EventBusHelper.unregister(this);
    }

    private void refreshView() {

    }

    boolean ignoreNextResume = false;
    boolean initializing = false, returnFromVip;
    boolean buyInProgress = false;

    /**
     * Priority 4 lets this handler receive the event ahead of lower-priority main-thread
     * subscribers; success returns RESULT 1 with the read status, failure RESULT 0, and both close
     * the dialog.
     */
    @Subscribe(priority = 4, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final NextChapterFlagResult event) {
        if (event!=null){
            if (event.isSuccess()) {
                Intent intent = new Intent(this, CartoonReadActivity.class);
                intent.putExtra("RESULT", 1);
                intent.putExtra("ISNEXTCHAPTER", readStatus);
                this.setResult(30, intent);
                guideShown = true;
                closeOpration();
            } else {
                Intent intent = new Intent(this, CartoonReadActivity.class);
                intent.putExtra("RESULT", 0);
                this.setResult(30, intent);
                guideShown = true;
                closeOpration();
            }
        }
    }
    /**
     * Only a successful login is handled: it returns RESULT 1 with the read status and closes,
     * while a failed login leaves the dialog open.
     */
    @Subscribe(priority = 4, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final LoginEvent2 event) {
        if (event!=null){
            if (event.isSuccess()) {
                Intent intent = new Intent(this, CartoonReadActivity.class);
                intent.putExtra("RESULT", 1);
                intent.putExtra("ISNEXTCHAPTER", readStatus);
                this.setResult(30, intent);
                guideShown = true;
                closeOpration();
            }
        }
    }
    /**
     * Success returns RESULT 2 with the read status; a failed event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final NextChapterResult event) {
        if (event!=null){
            if (event.isSuccess()) {
                Intent intent = new Intent(this, CartoonReadActivity.class);
                intent.putExtra("RESULT", 2);
                intent.putExtra("ISNEXTCHAPTER", readStatus);
                this.setResult(30, intent);
                guideShown = true;
                closeOpration();
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final MessageResult event) {
        if (event!=null){
            // Set for both outcomes, so the resume that follows this event skips the VIP-return
            // restore.
            ignoreNextResume = true;
            buyInProgress = false;
            if (event.isSuccess()) {
                if (cartoonBean != null) {
                    // Success tells other subscribers the chapter is unlocked, with an empty
                    // message, then closes; on failure the dialog stays open.
                    EventBusHelper.post(ChapterIdResult.pullSuccess(cartoonBean.getId(), readStatus, true, ""));
                }
                guideShown = true;
                closeOpration();
            } else {
                refreshView();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final MessageOnlyResult event) {
        if (event!=null){
            if (event.isSuccess()) {
                // On success the reward-coin animation opens with the chapter's coin amount, or 0
                // when there is no chapter, before the unlock event is posted and the dialog
                // closes.
                AppUiHelper.toADInAnimActivity(getActivity(), cartoonBean != null ? cartoonBean.getJilishipin_coin() : 0);
                if (cartoonBean != null) {
                    EventBusHelper.post(ChapterIdResult.pullSuccess(cartoonBean.getId(), readStatus, true, "广告"));
                }
                guideShown = true;
                closeOpration();
            }
        }
    }



    @Override
    public void closeOpration() {
        // First close only dismisses the guide overlay
        if (guideShown) {
            super.closeOpration();
        } else {
            guideShown = true;
            mengCengLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBack(View v) {
        // The view-based back action always returns RESULT 0 and forces a real close, even while
        // the overlay is showing.
        Intent intent = new Intent(this, CartoonReadActivity.class);
        intent.putExtra("RESULT", 0);
        this.setResult(30, intent);
        guideShown = true;
        closeOpration();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With the overlay still up, the first back press sets no result and only hides the
            // overlay; a second press then sets RESULT 0 and finishes. Returning true consumes the
            // key so the default back handling does not run.
            if (guideShown) {
                Intent intent = new Intent(this, CartoonReadActivity.class);
                intent.putExtra("RESULT", 0);
                this.setResult(30, intent);
            }
            closeOpration();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    public void onToVipList(View v) {
        // Falls back to an empty comic id string when no chapter was passed in.
        AppUiHelper.toToPayMonthListActivity(getActivity(), cartoonBean != null ? cartoonBean.getComicid() + "" : "");
    }
}
