/*
 * Shows the user's coin and diamond balances and the total price of the chapters in an
 * intent-supplied list that are locked and not yet bought. initData reads the intent extras. When
 * the list is non-empty and a user is logged in, it asks LoginPageManager for the user's content
 * and fills in the price text. The balance texts are set only by the MineContentEvent handler. The
 * activity registers with the event bus in onCreate and unregisters in free. It calls
 * closeOpration on low memory or when a successful NextChapterStateResult carries the message
 * "PayingDialogActivity".
 */
package com.ellara.light.mainpage.activity.cartoon.down;

import bus.EventBusHelper;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.base.StepActivity;
import com.ellara.light.loginpage.bean.LoginUserBean;
import com.ellara.light.loginpage.manager.LoginPageManager;
import com.ellara.light.mainpage.bean.ChapterBean;
import com.ellara.light.publicutils.UserUtils;
import com.ellara.light.publicutils.AppUiHelper;

import java.math.BigDecimal;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.message.MineContentEvent;
import app.result.NextChapterStateResult;
import app.result.BuyDownChooseResult;

public class BuyChooseCartoonChapterDownActivity extends StepActivity {
    List<ChapterBean> chapters;
    boolean isBelongVip = false;
    boolean isVip = false;
    /**
     * Discount in tenths of the full price: 10 charges the full amount and 8 charges 80 percent.
     * It stays 10 when the caller sends no extra.
     */
    int vipDiscount = 10;
    public final static String TO_CARTOON_LIST = "to_cartoon_list";
    /**
     * Despite its name, this key carries the isBelongVip flag, as its string value shows.
     */
    public final static String TO_CARTOON_SORT = "to_cartoon_is_belong_vip";
    public final static String TO_CARTOON_ISVIP = "to_cartoon_isVip";
    public final static String TO_CARTOON_VIP_DISCOUNT = "to_cartoon_vip_discount";
    TextView coinText;
    TextView diamondText;
    TextView numberText;
    TextView buyButton;
    TextView contentText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here must be paired with the unregister in free, or the bus keeps
        // delivering events to this activity.
        EventBusHelper.register(this);
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    protected void initView() {
        // The layout must be set before the lookups below, which read views from it.
        setContentView(R.layout.fragment_buy_choose_cartoon_chapter_down);
        setTitle("解锁章节购买");
        coinText = ((TextView) generateFindViewById(R.id.tv_jb));
        diamondText = ((TextView) generateFindViewById(R.id.tv_zs));
        numberText = ((TextView) generateFindViewById(R.id.tv_number));
        buyButton = ((TextView) generateFindViewById(R.id.btn_buy));
        contentText = ((TextView) generateFindViewById(R.id.tv_content));
    }

    @Override
    protected void onReady() {
    }

    @Override
    protected void initData() {
        isVip = getIntent().getBooleanExtra(TO_CARTOON_ISVIP, false);
        isBelongVip = getIntent().getBooleanExtra(TO_CARTOON_SORT, false);
        vipDiscount = getIntent().getIntExtra(TO_CARTOON_VIP_DISCOUNT, 10);
        // If the extra is missing this is null, and the size check below then skips all loading,
        // so the screen keeps its layout defaults.
        chapters = (List<ChapterBean>) getIntent().getSerializableExtra(TO_CARTOON_LIST);
        if (chapters != null && chapters.size() > 0) {
            // Loading happens only when a user is online; the offline callback does nothing.
            UserUtils.checkIfUserOnLine(getActivity(), new UserUtils.onlineCallback() {
                @Override
                public String onUserOnline(LoginUserBean loginUser) {
                    if (null != loginUser) {
                        try {

                            // The balances shown on screen come from the MineContentEvent handler,
                            // not from this call's return.
                            LoginPageManager.getInstance().doGetMineContent(getActivity());
                            updatePriceText();
                        } catch (Exception e) {
                            AppUiHelper.getException(e);
                        }
                    }
                    return null;
                }

                @Override
                public void onUserOffline() {

                }
            });

        }
    }


    private void updatePriceText() {
        try {
            // Without a network connection nothing is computed and the texts keep their current
            // values.
            if (isHasNet()) {
                List<String> idLists = new LinkedList<>();
                int allPrice = 0;
                for (int i = 0; i < chapters.size(); i++) {
                    ChapterBean chapterBean = chapters.get(i);
                    boolean purchase = false;
                    // Free or already bought chapters count as purchased; paid ones only for VIP users of VIP comics
                    if (chapterBean.getPrice() <= 0 || (chapterBean.getPurchased() == 1)) {
                        purchase = true;
                    } else {
                        if (isBelongVip) {
                            if (isVip) {
                                purchase = true;
                            } else {
                                purchase = false;
                            }
                        } else {
                            purchase = false;
                        }
                    }
                    // A chapter adds to the total only if it is locked, its status is neither 4
                    // nor 2, and it is not counted as purchased. For example, a locked chapter
                    // priced 30 with status 1 and not bought adds 30, while a chapter priced 0
                    // adds nothing.
                    if (chapterBean.isLocked()) {
                        if (chapterBean.getStatus() != 4 && chapterBean.getStatus() != 2) {
                            if (!purchase) {
                                idLists.add(chapters.get(i).getId() + "");
                                allPrice = allPrice + chapterBean.getPrice();
                            }
                        }
                    }
                }

                // If no chapter qualifies, both texts are left unchanged.
                if (null != idLists && idLists.size() > 0) {
                    if(isVip) {
                        // Multiplying before dividing keeps integer precision: a total of 250 at
                        // discount 8 gives 2000 / 10 = 200, whereas 250 / 10 * 8 would also give
                        // 200 but a total of 255 would lose the remainder.
                        int numberAll = allPrice * vipDiscount / 10;
                        numberText.setText(numberAll + "  钻石/金币");
                        // The total is shown as yuan by dividing by 100 and rounding half up to
                        // two places: 255 becomes 2.55. Because the result is a double, a round
                        // amount such as 200 prints as 2.0.
                        double showMoney = new BigDecimal((float) numberAll / 100).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                        contentText.setText("只需支付 " + showMoney + "元");
                    }else{
                        numberText.setText(allPrice + "  钻石/金币");
                        double showMoney = new BigDecimal((float) allPrice / 100).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                        contentText.setText("只需支付 " + showMoney + "元");

                    }
                }

            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }


    }


    @Override

    protected void bindListeners() {


        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The buy button only opens the recharge screen and does not purchase the listed
                // chapters.
                AppUiHelper.toRechargeActivity(getActivity(), 1);
            }
        });

    }


    @Override

    public void free() {
        // This is the counterpart of the registration in onCreate.
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)

    public void onEventMainThread(BuyDownChooseResult buyBackResult) {
        if (null == buyBackResult) {
            return;
        }
        try {
            // Only results whose name matches this tag are handled; results meant for other
            // screens are ignored.
            String preMessage = "StepActivity";

            String backPreMessage = buyBackResult.getNameStr();
            if (!preMessage.equals(backPreMessage)) {
                return;
            }
            if (buyBackResult.isSuccess()) {

            } else {
                if (!buyBackResult.isSuccess()) {
                    if (buyBackResult.getCode() == 401) {
                    }
                }
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    @Override

    public void onLowMemory() {
        super.onLowMemory();
        // On low memory the activity calls closeOpration after the superclass handling.
        closeOpration();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)

    public void onEventMainThread(MineContentEvent event) {
        if (event != null && event != null) {
            if (event.isSuccess()) {
                LoginUserBean loginUserBean = event.getLoginUserBean();
                if (loginUserBean != null) {
                    // Balances are shown only when the request succeeded and returned a user;
                    // otherwise the texts keep their previous values.
                    coinText.setText(loginUserBean.getCoin() + "金币");
                    diamondText.setText(loginUserBean.getDiamond() + "钻石");
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NextChapterStateResult stateResult) {
        if (stateResult != null) {
            // Only a successful result whose message names the paying dialog triggers
            // closeOpration; other state results are ignored.
            if ("PayingDialogActivity".equals(stateResult.getMessage()) && stateResult.isSuccess()) {
                closeOpration();
            }
        }
    }
}
