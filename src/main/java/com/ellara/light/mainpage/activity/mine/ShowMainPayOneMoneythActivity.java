/*
 * Shows a single monthly VIP plan card and the current user's VIP status. The pay button opens a
 * paying dialog for a known user or sends a guest to login. Requests go out through
 * MainPageManager with TAG, and their results come back as EventBus events handled on the main
 * thread by the onEventMainThread overloads. A PayMonthResult fills a one-item plan list, binds
 * the card and selects it, and a VipUserResult binds the user header and sets isVip. The click
 * listener later reads isVip and selectedPayMonthBean, so both must be set by those events before
 * a purchase can start.
 */
package com.ellara.light.mainpage.activity.mine;

import bus.EventBusHelper;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.base.StepActivity;
import com.ellara.light.base.GlideHelper;
import com.ellara.light.loginpage.bean.LoginUserBean;
import com.ellara.light.mainpage.bean.MainPayMonthUserBean;
import com.ellara.light.mainpage.bean.PayMonthBean;
import com.ellara.light.mainpage.manager.MainPageManager;
import com.ellara.light.mainpage.view.OneSecondClickListener;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.publicutils.DensityUtils;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.message.LoginEvent2;

import app.message.UserInfoEvent;

import app.result.PayMonthResult;
import app.result.VipUserResult;
import app.result.NextChapterResult;

public class ShowMainPayOneMoneythActivity extends StepActivity {
    /**
     * Passed as the request tag to every MainPageManager call made from this screen.
     */
    public static final String TAG = "ShowMainPayMonthActivity";
    RelativeLayout headLayout;
    /**
     * Holds at most one plan, because each successful PayMonthResult clears it before adding one
     * bean, which may be null.
     */
    List<PayMonthBean> payMonthList = new LinkedList<PayMonthBean>();

    TextView contentText;

    ImageView statusBgImage;

    /**
     * Set to true by bindUserInfo whenever any non-null user bean arrives, whether or not that
     * user is a VIP, and set to false for the guest case; the pay button branches on it.
     */
    boolean isVip = false;
    ImageView vipIcon;
    TextView nicknameView;
    TextView dayText;
    ImageView headImage;
    TextView chooseOneTitle;
    TextView chooseOneTwoText;
    TextView chooseOneThreeText;
    TextView chooseOneFourText;
    RelativeLayout chooseOneLayout;
    TextView payButton;
    /**
     * Read from the launching intent and forwarded unchanged to the paying dialog; it stays null
     * if the extra is absent.
     */
    String payComicId;
    /**
     * Null until selectPayMonth runs after the first plan list arrives.
     */
    PayMonthBean selectedPayMonthBean;
    ImageView headBgImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registering before super.onCreate puts the subscriber in place before the base class
        // does its setup, so results of requests made during that setup are delivered here.
        EventBusHelper.register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSetContentView() {
        setContentView(R.layout.activity_show_pay_one_montyth);
    }

    @Override
    protected void onFindViews() {
        vipIcon = (ImageView) generateFindViewById(R.id.iv_head_is_vip);
        payButton = (TextView) generateFindViewById(R.id.tv_to_pay);
        AppUiHelper.setTextViewSize(payButton);
        statusBgImage = (ImageView) generateFindViewById(R.id.iv_status_bg);
        nicknameView=(TextView) generateFindViewById(R.id.tv_pay_month_name);
        contentText=(TextView) generateFindViewById(R.id.tv_pay_month_content);
        dayText=(TextView) generateFindViewById(R.id.tv_pay_month_day);
        headImage=(ImageView) generateFindViewById(R.id.iv_head);
        chooseOneLayout=(RelativeLayout) generateFindViewById(R.id.ll_choose_one);
        chooseOneTitle=(TextView) generateFindViewById(R.id.tv_ll_choose_one_one);
        chooseOneTwoText=(TextView) generateFindViewById(R.id.tv_ll_choose_one_two);
        chooseOneThreeText=(TextView) generateFindViewById(R.id.tv_ll_choose_one_three);
        chooseOneFourText=(TextView) generateFindViewById(R.id.tv_ll_choose_one_four);
        AppUiHelper.setTextViewSize(chooseOneFourText);
        headLayout = (RelativeLayout) generateFindViewById(R.id.rl_iv_head);
        headBgImage = (ImageView) generateFindViewById(R.id.iv_head_bg);
    }

    /**
     * 有挂件时头像居中显示挂件，否则隐藏挂件
     **/
    private void loadVipWidget(String widget_url) {

        // With a widget, the avatar container becomes a 63dp square centred in its parent so the
        // widget frame can surround it. Without one, it becomes 67dp with an 11dp left margin and
        // is vertically centred.
        if (!TextUtils.isEmpty(widget_url)) {
            if (headLayout != null) {
                int imgLR = DensityUtils.dip2px(getActivity(), 63);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headLayout.getLayoutParams();
                if (params != null) {
                    params.height = imgLR;
                    params.width = imgLR;
                    params.leftMargin = 0;
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    headLayout.setLayoutParams(params);
                }
            }

            // The URL stored in the view tag skips reloading an image that is already shown,
            // because this method runs on several events.
            if (!widget_url.equals(headBgImage.getTag(R.id.show_img_two))) {
                getBitmap(headBgImage, widget_url, 0);
                headBgImage.setTag(R.id.show_img_two, widget_url);
            }
            headBgImage.setVisibility(View.VISIBLE);
        } else {
            if (headLayout != null) {
                int imgLR = DensityUtils.dip2px(getActivity(), 67);
                int imgRigt = DensityUtils.dip2px(getActivity(), 11);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headLayout.getLayoutParams();
                if (params != null) {
                    params.height = imgLR;
                    params.width = imgLR;
                    params.leftMargin = imgRigt;
                    // The same params object is reused, so the earlier centring rule must be
                    // cleared or it would still override the left margin.
                    params.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                    params.addRule(RelativeLayout.CENTER_VERTICAL);
                    headLayout.setLayoutParams(params);
                }
            }
            if (headBgImage != null) {
                // The old drawable is cleared so a hidden widget does not keep a stale image.
                headBgImage.setImageDrawable(null);
                headBgImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 修改用户信息：修改VIP_widget
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserInfoEvent userInFoEvent) {
        // The loading indicator is dismissed and the message shown even when the update failed;
        // only success changes the widget.
        dismissLoading();
        if (userInFoEvent != null) {
            showMsg(userInFoEvent.getMessage());
            if (userInFoEvent != null) {
                if (userInFoEvent.isSuccess()) {
                    LoginUserBean loginUserBean = userInFoEvent.getLoginUserBean();
                    if (loginUserBean != null) {
                        loadVipWidget(loginUserBean.getVip_widgeturl());
                    }
                }
            }
        }
    }

    /**
     * Only index 0 is highlighted; every other position gives the card its unselected style.
     */
    private void selectChooseOne(int position) {
        if (position == 0) {
            setChooseOneColors(true);
        } else if (position == 1) {
            setChooseOneColors(false);
        } else {
            setChooseOneColors(false);
        }
    }

    private void setChooseOneColors(boolean isSelected) {
        // If a resource is missing, the catch skips every colour update after the failing one.
        try {
            chooseOneLayout.setBackgroundResource(isSelected ? R.drawable.btn_choose_vip_bg_two : R.drawable.btn_choose_vip_bg_one);
            chooseOneTitle.setTextColor(isSelected ? getActivity().getResources().getColor(R.color.bg_8528f8) : getActivity().getResources().getColor(R.color.login_verification_code_text));
            chooseOneTwoText.setTextColor(isSelected ? getActivity().getResources().getColor(R.color.bg_8528f8) : getActivity().getResources().getColor(R.color.login_verification_code_text));
            chooseOneThreeText.setTextColor(isSelected ? getActivity().getResources().getColor(R.color.bg_8528f8) : getActivity().getResources().getColor(R.color.login_verification_code_text));
            chooseOneFourText.setTextColor(isSelected ? getActivity().getResources().getColor(R.color.bg_8528f8) : getActivity().getResources().getColor(R.color.login_verification_code_text));
        } catch (Resources.NotFoundException e) {
            AppUiHelper.getException(e);
        }

    }


    @Override
    protected void onInitData() {
        // The comic id is read before the requests start, so it is available by the time any
        // result can enable payment.
        payComicId = getIntent().getStringExtra("to_pay_month_comicid");
        MainPageManager.getInstance().doGetPayMonthList(getActivity(), false, 0, TAG);
        MainPageManager.getInstance().doGetPayMonthChargeConfigOne(getActivity(), TAG);
        try {
            // Load failures here only lose the banner image, because the exception is caught and
            // passed to the shared handler.
            GlideHelper.with(getActivity()).load(Integer.valueOf(R.drawable.icon_title_zhuanxiang)).into(statusBgImage);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }


    @Override
    protected void onBindListeners() {
        payButton.setOnClickListener(new OneSecondClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Three outcomes: a guest goes to login; a known user with a loaded plan opens the
                // paying dialog; a known user with no plan selected only sees the toast.
                if (isVip) {
                    if (isVip && selectedPayMonthBean != null) {
                        AppUiHelper.toPayingMonthDialogActivity(getActivity(), selectedPayMonthBean
                                , payComicId, true);
                    } else {
                        showMsg("临时VIP只能购买一次哦");
                    }

                } else {
                    AppUiHelper.toLoginActivity(getActivity());
                }


            }
        });
        chooseOneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen has only one card, so tapping it always highlights and selects index
                // 0.
                selectChooseOne(0);
                selectPayMonth(0);
            }
        });
    }


    @Override
    public void free() {
        // Undoes the registration made in onCreate so this activity stops receiving events after
        // it is freed.
        EventBusHelper.unregister(this);
        clearGlide();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        closeOpration();
    }

    @Override
    protected void onStepMessage(Message msg) {
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VipUserResult vipUserResult) {
        if (vipUserResult != null) {
            showMsg(vipUserResult.getMessage());
            if (vipUserResult != null) {
                if (vipUserResult.isSuccess()) {
                    MainPayMonthUserBean mainPayMonthUserBean = vipUserResult.getMainPayMonthUserBean();
                    // A null bean is passed on too, which switches the header to guest mode. For a
                    // non-null bean, loadVipWidget then runs a second time here, and the tag check
                    // keeps it from reloading the same URL.
                    bindUserInfo(mainPayMonthUserBean);
                    if (mainPayMonthUserBean != null) {
                        String widget_url = mainPayMonthUserBean.getVip_widgeturl();
                        loadVipWidget(widget_url);
                    }
                }
            }
        }
    }

    /**
     * 列表中只放入一个元素
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PayMonthResult payMonthResult) {
        if (payMonthResult != null) {
            showMsg(payMonthResult.getMessage());
            if (payMonthResult != null) {
                if (payMonthResult.isSuccess()) {
                    // The order matters. Clearing first keeps the list at one item, then the card
                    // is styled, its text bound, and the plan selected. If the bean is null,
                    // bindChooseOne leaves the card text as it was and selectedPayMonthBean
                    // becomes null, so tapping pay shows the toast.
                    payMonthList.clear();
                    PayMonthBean payMonthPostBean = payMonthResult.getPayMonthPostBean();
                    payMonthList.add(payMonthPostBean);
                    selectChooseOne(0);
                    bindChooseOne();
                    selectPayMonth(0);
                }
            }
        }

    }


    /**
     * 成功后刷新数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NextChapterResult payMonthResult) {
        if (payMonthResult != null) {
            if (payMonthResult != null) {
                if (payMonthResult.isSuccess()) {
                    // After a successful NextChapterResult the plan list is requested again, and
                    // its PayMonthResult rebinds the card.
                    MainPageManager.getInstance().doGetPayMonthList(getActivity(), false, 0, TAG);
                }
            }
        }

    }

    private void bindUserInfo(MainPayMonthUserBean mainPayMonthUserBean) {
        try {
            if (mainPayMonthUserBean != null) {
                // A non-null bean counts as a known user even when isIs_vip is false; only the
                // texts and the VIP icon differ between the two branches.
                isVip = true;
                if (mainPayMonthUserBean.isIs_vip()) {
                    String getChapter_id = mainPayMonthUserBean.getVip_expired_at();
                    // The expiry value is shown as it is, inside full-width parentheses, followed
                    // by the word for expiry.
                    dayText.setText("（" + getChapter_id + "到期）");
                    String save = mainPayMonthUserBean.getVip_save();
                    contentText.setText("已为您节省" + save + "元");
                    vipIcon.setVisibility(View.VISIBLE);
                    payButton.setText("立即续费");

                } else {
                    payButton.setText("立即开通");
                    vipIcon.setVisibility(View.GONE);
                    dayText.setText("");
                    contentText.setText("开通享超多VIP特权");
                }
                // The nickname and avatar are shown for both VIP and non-VIP users, after the
                // branch sets the status texts.
                String nickname = mainPayMonthUserBean.getNickname();
                nicknameView.setText(nickname);

                if (!mainPayMonthUserBean.getAvatar().equals(headImage.getTag(R.id.show_img))) {
                    getBitmap(headImage, mainPayMonthUserBean.getAvatar(), 60,0,0);
                    headImage.setTag(R.id.show_img, mainPayMonthUserBean.getAvatar());
                }

                String widget_url = mainPayMonthUserBean.getVip_widgeturl();
                loadVipWidget(widget_url);
            } else {
                payButton.setText("立即开通");
                isVip = false;
                vipIcon.setVisibility(View.GONE);
                dayText.setText("");
                contentText.setText("登录可享优惠开通");
                String nickname_guest = "您当前为游客";
                nicknameView.setText(nickname_guest);
                // Guests get a fixed default avatar, and the same tag check avoids reloading it on
                // repeated events.
                if (!"https://avatar.images.example/default.png-s60".equals(headImage.getTag(R.id.show_img)))
                {
                    getBitmap(headImage, "https://avatar.images.example/default.png-s60", 60,0,0);
                    headImage.setTag(R.id.show_img, "https://avatar.images.example/default.png-s60");
                }
                // An empty URL takes the no-widget branch, which hides the frame and restores the
                // plain avatar layout.
                loadVipWidget("");
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    private void selectPayMonth(int position) {
        try {
            // With an empty list the previous selection is kept. A position past the end throws,
            // and the catch leaves the selection unchanged.
            if (payMonthList != null&&payMonthList.size()>0) {
                selectedPayMonthBean = payMonthList.get(position);
            }
        }
        catch (Exception e)
        {
            AppUiHelper.getException(e);
        }
    }

    private void bindChooseOne() {
        try {
            if (payMonthList != null && payMonthList.size() > 0) {
                // Only the first plan is shown. For example, bonus coins of 100 and a price of 30
                // display as "返100金币" and "¥ 30".
                PayMonthBean payMonthBean = payMonthList.get(0);
                if (payMonthBean != null) {
                    chooseOneTitle.setText(payMonthBean.getTitle());
                    chooseOneFourText.setText("返" + payMonthBean.getBonus_coin() + "金币");
                    chooseOneTwoText.setText("¥ " + payMonthBean.getRmb());
                    // INVISIBLE rather than GONE keeps the hidden line's space, so the card layout
                    // does not shift.
                    chooseOneThreeText.setVisibility(View.INVISIBLE);
                }
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);

        }
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent2 loginEvent) {
        if (loginEvent != null) {
            if (loginEvent != null) {
                if (loginEvent.isSuccess()) {
                    // A successful login reloads the plan list so the card matches the new user;
                    // the user header is updated only by a later VipUserResult.
                    MainPageManager.getInstance().doGetPayMonthList(getActivity(), false, 0, TAG);
                }
            }
        }

    }
}
