/*
 * Shows the signed-in user's coin and diamond balances and links to the related screens. initData
 * asks LoginPageManager for the user's content, and the MineContentEvent handler fills the two
 * balance fields from the user it returns. A successful SimpleCodeStatusResult sends the same
 * request again if a user is online, so the balances are reloaded. The event-bus registration made
 * in onCreate is undone in free.
 */
package com.ellara.light.mainpage.activity.mine;

import bus.EventBusHelper;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.message.MineContentEvent;
import app.result.SimpleCodeStatusResult;

import com.ellara.light.R;
import com.ellara.light.base.GlideHelper;
import com.ellara.light.base.StepActivity;
import com.ellara.light.loginpage.bean.LoginUserBean;
import com.ellara.light.loginpage.manager.LoginPageManager;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.publicutils.UserUtils;
import com.ellara.light.publicviews.AlwaysMarqueeTextView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineWalletActivity extends StepActivity {
    public static final String TAG = "MineWalletActivity";
    LinearLayout autoBuyLayout, coinLayout, redeemLayout, diamondLayout, buyCartoonLayout, consumptionLayout;
    AlwaysMarqueeTextView titleText;
    TextView buyButton, moneyText, diamondText;
    ImageView headBgImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registering before super.onCreate means the subscriber is already in place while the
        // base class's creation runs.
        EventBusHelper.register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_mine_wallet);

    }

    @Override
    protected void initView() {
        headBgImage = (ImageView) generateFindViewById(R.id.iv_show_head_bg);
        diamondText = (TextView) generateFindViewById(R.id.tv_mine_diamond);
        moneyText = (TextView) generateFindViewById(R.id.tv_mine_money);
        titleText = (AlwaysMarqueeTextView) generateFindViewById(R.id.tv_mine_wallet_title);
        titleText.setText("我的钱包");
        redeemLayout = (LinearLayout) generateFindViewById(R.id.ll_mine_to_wallet_one);
        coinLayout = (LinearLayout) generateFindViewById(R.id.ll_mine_to_wallet_two);
        diamondLayout = (LinearLayout) generateFindViewById(R.id.ll_mine_to_wallet_three);
        buyCartoonLayout = (LinearLayout) generateFindViewById(R.id.ll_mine_to_wallet_four);
        autoBuyLayout = (LinearLayout) generateFindViewById(R.id.ll_mine_to_wallet_five);
        consumptionLayout = (LinearLayout) generateFindViewById(R.id.ll_mine_to_wallet_six);
        buyButton = (TextView) generateFindViewById(R.id.btn_mine_buy);
        // The same AppUiHelper text sizing is applied to the buy button and to both balance
        // fields.
        AppUiHelper.setTextViewSize(buyButton);
        AppUiHelper.setTextViewSize(moneyText);
        AppUiHelper.setTextViewSize(diamondText);
        GlideHelper.with(this).load(R.drawable.bg_watlle_invalid_name).into(headBgImage);
    }

    @Override
    protected void initData() {
        loadRequested = true;
        // The balance fields stay as the layout set them until the resulting MineContentEvent
        // arrives.
        LoginPageManager.getInstance().doGetMineContent(getActivity());
    }


    @Override
    protected void initListener() {
        // Each entry only navigates. The coin and diamond rows open the same balance screen, with
        // 0 for coins and 1 for diamonds.
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUiHelper.toMineAllTaskActivity(getActivity(), 0);
            }
        });
        autoBuyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUiHelper.toCancelAutomaticBuyCartoonActivity(getActivity());
            }
        });
        coinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUiHelper.toMineShowMoneyActivity(getActivity(), 0);
            }
        });
        diamondLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUiHelper.toMineShowMoneyActivity(getActivity(), 1);
            }
        });
        redeemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUiHelper.toRedeemCodeActivity(getActivity());
            }
        });
        buyCartoonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUiHelper.toMineBuyCartoonListActivity(getActivity());
            }
        });
        consumptionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUiHelper.toMineConsumptionActivity(getActivity());
            }
        });
    }


    @Override
    public void free() {
        clearGlide();
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MineContentEvent event) {
        if (event != null) {
            // The event's message is shown whether or not the request succeeded; isVip and the
            // balances change only on success.
            showMsg(event.getMessage());
            if (event != null && event.isSuccess()) {
                LoginUserBean loginUserBean = event.getLoginUserBean();
                isVip = event.isIs_VIP();
                updateBalance(loginUserBean);
            }
        }
    }


    /**
     * A null user shows 0 for both fields. Otherwise the numbers are turned into text by
     * concatenation, so a coin value of 120 and a diamond value of 5 display as "120" and "5".
     */
    private void updateBalance(LoginUserBean user) {
        if (user != null) {
            moneyText.setText(user.getCoin() + "");
            diamondText.setText(user.getDiamond() + "");
        } else {
            moneyText.setText("0");
            diamondText.setText("0");
        }
    }


    boolean loadRequested = false;
    boolean isVip = false;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SimpleCodeStatusResult event) {
        dismissLoading();
        if (event == null) {
            return;
        }
        if (event.isSuccess()) {
            UserUtils.checkIfUserOnLine(getActivity(), new UserUtils.OnlineCallback() {
                @Override
                public String onUserOnline(LoginUserBean user) {
                    // Same request as initData, so the MineContentEvent handler redraws the
                    // balances.
                    LoginPageManager.getInstance().doGetMineContent(getActivity());
                    return null;
                }

                @Override
                public void onUserOffline() {

                }
            });
        }
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    public void onAction(View view) {
        super.onAction(view);
        AppUiHelper.toDiamondRuleActivity(getActivity());
    }
}
