/*
 * Robolectric tests for the VIP pages: the centre opened from the mine tab, the plan list, the
 * paying dialog, the first-month trial and the guest paths. Each test waits on texts from the
 * local server, taps pay buttons only after a one-second pause, and ends on the paying dialog's
 * failure text. A centre reopened after a failed order still shows the heading of a user who is
 * not VIP. The guest test goes from the centre to the plans and on to sign-in, then signs in and
 * taps the same popup again.
 */
package com.ellara.light.mainpage.activity.mine;

import com.ellara.light.ServerTest;
import android.app.Activity;
import android.content.Intent;

import com.ellara.light.R;
import com.ellara.light.TestServer;
import com.ellara.light.loginpage.activity.LoginActivity;
import com.ellara.light.publicutils.AppUiHelper;

import org.junit.After;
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
import static com.ellara.light.Screens.waitForText;
import static org.junit.Assert.assertTrue;

/**
 * The VIP month from the "mine" tab and the home page's trial offer: the VIP centre and the plans
 * come from the local server; an order meets the billing stand-ins, which answer unpaid, so the
 * month stays unbought.
 */
@RunWith(RobolectricTestRunner.class)
public class ToPayMonthListActivityTest extends ServerTest {

    @Before
    public void newEventBus() throws Exception {
        TestServer.newEventBus();
    }

    /** The last screen's answers land in this test's database, not in the next test's (a guest there). */
    @After
    public void settle() throws InterruptedException {
        Thread.sleep(1000);
    }

    @Test
    public void vipMonthListAndPayDialogStayUnpaid() throws Exception {
        // Each test signs in a different number, and the centre shows that user's nickname as 用户
        // plus the number's last four digits, so 13900001621 gives 用户1621.
        Activity host = signIn("13900001621");
        mineTab(host).findViewById(R.id.iv_mine_pay_bg).performClick();
        ToPayMonthListActivity centre = open(ToPayMonthListActivity.class);
        // The nickname, an empty VIP line, the perks heading and the open button together make the
        // layout for a user who is not VIP.
        waitForText(centre, "用户1621||开通享超多VIP特权|开通|");
        assertTrue(texts(centre).contains("每日金币礼包|VIP每天可领50金币|开通VIP|VIP专享漫画|"));
        assertTrue(texts(centre).contains("开通即享作品2部|立即开通|"));
        // The test pauses a second before tapping the gif pay button, the same spacing as the
        // pay-button tap below.
        Thread.sleep(1000);
        centre.findViewById(R.id.gif_iv_to_pay_month_btn).performClick();
        ShowMainPayMonthActivity plans = open(ShowMainPayMonthActivity.class);
        // The plan list shows 15 a month, 45 a quarter and 168 a year, while the user's name loads
        // separately and is waited for on its own.
        waitForText(plans, "连续包月|¥ 15|");
        assertTrue(texts(plans).contains("季卡|¥ 45|"));
        assertTrue(texts(plans).contains("年卡|¥ 168|"));
        waitForText(plans, "用户1621|");
        // Choosing the first plan is why the dialog's price reads 15.
        plans.findViewById(R.id.ll_choose_one).performClick();
        Thread.sleep(1000); // the pay button takes one tap a second
        plans.findViewById(R.id.tv_to_pay).performClick();
        PayingMonthDialogActivity pay = open(PayingMonthDialogActivity.class);
        assertTrue(texts(pay).contains("¥ 15元|"));
        // Tapping ll_dialog_zfb_pay_push ends in the failure text.
        pay.findViewById(R.id.ll_dialog_zfb_pay_push).performClick();
        waitForText(pay, "开通失败");

        // The centre is reopened with an empty second argument, and its heading matches the
        // earlier one, so the failed order left the user without VIP.
        AppUiHelper.toToPayMonthListActivity(host, "");
        ToPayMonthListActivity again = open(ToPayMonthListActivity.class);
        waitForText(again, "用户1621||开通享超多VIP特权|开通|");
    }

    @Test
    public void homeTrialOfferStaysUnpaid() throws Exception {
        Activity host = signIn("13900001622");
        // The trial offer dialog is started directly, and tapping iv_other opens the first-month
        // page at 6 yuan with 50 coins back.
        host.startActivity(new Intent(host, NoOnePayDialogActivity.class));
        NoOnePayDialogActivity offer = open(NoOnePayDialogActivity.class);
        offer.findViewById(R.id.iv_other).performClick();
        // The offer dialog is already finishing when it hands over to the trial page.
        assertTrue(offer.isFinishing());
        ShowMainPayOneMoneythActivity trial = open(ShowMainPayOneMoneythActivity.class);
        waitForText(trial, "首月特惠|¥ 6|返50金币|");
        waitForText(trial, "用户1622|");
        Thread.sleep(1000);
        trial.findViewById(R.id.tv_to_pay).performClick();
        PayingMonthDialogActivity pay = open(PayingMonthDialogActivity.class);
        assertTrue(texts(pay).contains("¥ 6元|"));
        pay.findViewById(R.id.ll_dialog_zfb_pay_push).performClick();
        waitForText(pay, "开通失败");
    }

    @Test
    public void guestIsSentToSignInAndNonVipBagLeadsToThePlans() throws Exception {
        // With a bare Activity and nobody signed in, the centre shows the guest greeting and the
        // sign-in-for-offers line.
        Activity guest = Robolectric.buildActivity(Activity.class).setup().get();
        AppUiHelper.toToPayMonthListActivity(guest, "");
        ToPayMonthListActivity centre = open(ToPayMonthListActivity.class);
        waitForText(centre, "您当前为游客||登录可享优惠开通|");
        Thread.sleep(1000);
        centre.findViewById(R.id.gif_iv_to_pay_month_btn).performClick();
        ShowMainPayMonthActivity plans = open(ShowMainPayMonthActivity.class);
        waitForText(plans, "年卡|");
        Thread.sleep(1000);
        // With no user signed in, paying from the plan list sends the guest to LoginActivity.
        plans.findViewById(R.id.tv_to_pay).performClick();
        started(LoginActivity.class);

        // The popup is opened with 4 as its third argument, and for a guest its button also leads
        // to sign-in.
        AppUiHelper.toToPayMonthActivity(guest, "", "4");
        ToPayMonthActivity popup = open(ToPayMonthActivity.class);
        Thread.sleep(1000);
        popup.findViewById(R.id.iv_to_pay_month).performClick();
        started(LoginActivity.class);

        // Signing in while the popup stays open makes the same button close the popup and open the
        // centre, whose VIP button then leads to the plans.
        signIn("13900001623");
        Thread.sleep(1000);
        popup.findViewById(R.id.iv_to_pay_month).performClick();
        assertTrue(popup.isFinishing());
        ToPayMonthListActivity signedIn = open(ToPayMonthListActivity.class);
        waitForText(signedIn, "开通VIP|");
        Thread.sleep(1000);
        signedIn.findViewById(R.id.tv_vip_head_btn).performClick();
        open(ShowMainPayMonthActivity.class);
    }
}
