/*
 * Checks recharge from the product list to the payment dialog and back to the wallet. Products
 * load from the server into the grid. A buy click opens PayingDialogActivity for the selected
 * product, and the payment result is shown in that dialog. Both tests end in the wallet and expect
 * 100 coins and 0 diamonds, whether the payment failed or was reported paid.
 */
package com.ellara.light.mainpage.activity.mine;

import com.ellara.light.ServerTest;
import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;

import com.ellara.light.R;
import com.ellara.light.TestServer;
import com.ellara.light.loginpage.activity.LoginActivity;
import com.ellara.light.publicutils.AppUiHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.ellara.light.Screens.mineTab;
import static com.ellara.light.Screens.open;
import static com.ellara.light.Screens.signIn;
import static com.ellara.light.Screens.started;
import static com.ellara.light.Screens.texts;
import static com.ellara.light.Screens.waitFor;
import static com.ellara.light.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Recharge from the "mine" tab: the products come from the local server, and an order meets the
 * billing stand-ins, which answer unpaid, so the balances stay as they were.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest extends ServerTest {

    /**
     * JUnit runs this before every test, so the test begins from the state
     * TestServer.newEventBus() sets up.
     */
    @Before
    public void newEventBus() throws Exception {
        TestServer.newEventBus();
    }

    @Test
    public void rechargeMeetsUnpaidBillingAndBalancesStay() throws Exception {
        Activity host = signIn("13900001611");
        // The mine tab's recharge entry holds only the one label.
        View toRecharge = mineTab(host).findViewById(R.id.ll_mine_to_buy);
        assertEquals("充值|", texts(toRecharge));
        toRecharge.performClick();
        RechargeActivity recharge = open(RechargeActivity.class);
        // 充值|0| is the header with the account's diamond count; the product row (980 diamonds, 300
        // bonus coins, price 98, first-charge tag) arrives later.
        waitForText(recharge, "充值|0|");
        waitForText(recharge, "980|赠300金币|98|首充|");
        GridView grid = recharge.findViewById(R.id.gv_recharge);
        // The third box is checked for complete layout: its icon is loaded, layout has settled,
        // its texts fit inside the box and the box fits inside the grid.
        View box = grid.getChildAt(2);
        ImageView icon = box.findViewById(R.id.iv_show_img);
        View texts = (View) box.findViewById(R.id.tv_show_money_number).getParent();
        // with its icon loaded the box still holds its texts and the grid the box
        waitFor(() -> icon.getDrawable() != null && !grid.isLayoutRequested()
                && texts.getBottom() <= box.getHeight() && box.getBottom() <= grid.getHeight());

        recharge.findViewById(R.id.btn_mine_buy).performClick();
        PayingDialogActivity pay = open(PayingDialogActivity.class);
        // With no box clicked, the buy uses the preselected product: 980 diamonds at ¥ 98.00.
        assertTrue(texts(pay).contains("购买980钻|¥ 98.00|"));
        pay.findViewById(R.id.ll_dialog_zfb_pay_push).performClick();
        // Without answerNextPaid beforehand, the payment ends in 支付失败.
        waitForText(pay, "支付失败");

        AppUiHelper.toMineWalletActivity(host);
        MineWalletActivity wallet = open(MineWalletActivity.class);
        TextView coins = wallet.findViewById(R.id.tv_mine_money);
        // The failed payment leaves 100 coins and 0 diamonds.
        waitFor(() -> coins.getText().toString().equals("100"));
        assertEquals("0", ((TextView) wallet.findViewById(R.id.tv_mine_diamond)).getText().toString());
    }

    @Test
    public void signedOutBuyerSignsInAndOnlyTheServerCredits() throws Exception {
        Activity guest = Robolectric.buildActivity(Activity.class).setup().get();
        // A signed-out guest can open recharge; only the buy click is stopped and sent to
        // LoginActivity.
        AppUiHelper.toRechargeActivity(guest, 1);
        RechargeActivity recharge = open(RechargeActivity.class);
        waitForText(recharge, "980|");
        recharge.findViewById(R.id.btn_mine_buy).performClick();
        started(LoginActivity.class);

        // After sign-in the same RechargeActivity is reused; clicking box 0 selects the product of
        // 60 diamonds at ¥ 6.00.
        Activity host = signIn("13900001612");
        ((GridView) recharge.findViewById(R.id.gv_recharge)).getChildAt(0).performClick();
        recharge.findViewById(R.id.btn_mine_buy).performClick();
        PayingDialogActivity pay = open(PayingDialogActivity.class);
        assertTrue(texts(pay).contains("购买60钻|¥ 6.00|"));
        // The next payment answers paid, so the dialog shows 充值成功 and the recharge screen closes.
        PayTask.answerNextPaid();
        pay.findViewById(R.id.ll_dialog_zfb_pay_push).performClick();
        waitForText(pay, "充值成功");
        waitFor(recharge::isFinishing);

        AppUiHelper.toMineWalletActivity(host);
        MineWalletActivity wallet = open(MineWalletActivity.class);
        TextView coins = wallet.findViewById(R.id.tv_mine_money);
        // Even after the paid answer the wallet reads 100 coins and 0 diamonds, the balances it
        // loads from the server, unchanged by the payment result on the device.
        waitFor(() -> coins.getText().toString().equals("100"));
        assertEquals("0", ((TextView) wallet.findViewById(R.id.tv_mine_diamond)).getText().toString());
    }
}
