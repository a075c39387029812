/*
 * Walks the daily sign-in that the mine tab opens on its own, against the local server. The dialog
 * lists the week and the day's coins. An animation screen that closes itself follows, then an ad
 * offer, and the coins reach the wallet and its records. A second test checks that a guest is sent
 * to login, and that after one sign-in the mine tab does not open the dialog again. Signing again
 * that day shows the already-signed state and pays nothing. wallet waits for the balance to load
 * and coins reads it.
 */
package com.ellara.light.mainpage.activity.mine;

import com.ellara.light.ServerTest;
import android.app.Activity;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.TestServer;
import com.ellara.light.loginpage.activity.LoginActivity;
import com.ellara.light.mainpage.activity.main.MainActivity;
import com.ellara.light.publicutils.AppUiHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.ellara.light.Screens.mineTab;
import static com.ellara.light.Screens.open;
import static com.ellara.light.Screens.signIn;
import static com.ellara.light.Screens.started;
import static com.ellara.light.Screens.texts;
import static com.ellara.light.Screens.waitFor;
import static com.ellara.light.Screens.waitForText;
import static com.ellara.light.mainpage.activity.mine.MineAllTaskActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The daily sign-in the main screen opens: the week from the local server, the day's coins with their
 * animation and the ad offer after it, the coins in the wallet, and once a day only.
 */
@RunWith(RobolectricTestRunner.class)
public class MineSignToInDialogActivityTest extends ServerTest {

    @Before
    public void newEventBus() throws Exception {
        TestServer.newEventBus();
    }

    private static MineWalletActivity wallet(Activity host) throws InterruptedException {
        AppUiHelper.toMineWalletActivity(host);
        MineWalletActivity wallet = open(MineWalletActivity.class);
        TextView coins = wallet.findViewById(R.id.tv_mine_money);
        // The pattern "0?" matches both "" and "0", so the wait lasts until a non-zero balance is
        // shown.
        waitFor(() -> !coins.getText().toString().matches("0?"));
        return wallet;
    }

    private static String coins(MineWalletActivity wallet) {
        return ((TextView) wallet.findViewById(R.id.tv_mine_money)).getText().toString();
    }

    @Test
    public void mainScreenOpensTheSignInWhoseCoinsReachTheWallet() throws Exception {
        Activity host = signIn("13900001711");
        mineTab(host);
        MineSignToInDialogActivity sign = open(MineSignToInDialogActivity.class);
        waitForText(sign, "金币  +");
        String week = texts(sign);
        assertTrue(week, week.contains("周一|周二|周三|周四|周五|周六|周日|签到说明|50金币|"));
        // Takes the number after "金币  +" out of the dialog's text. For example, "…|金币  +15|…"
        // gives 15, which the animation and the wallet are then checked against.
        int coin = Integer.parseInt(week.replaceAll("^.*金币  \\+(\\d+)\\|.*$", "$1"));

        // The animation screen is started by the app after the server's answer, so it is collected
        // from the started intents.
        MineSignToInAnimActivity anim = await(MineSignToInAnimActivity.class);
        assertEquals("金币+" + coin + "|", texts(anim));
        // The animation closes itself, and the ad offer is the screen opened after it.
        waitFor(anim::isFinishing);
        MineSignToInADDialogActivity ad = open(MineSignToInADDialogActivity.class);
        assertEquals("看视频可获得额外奖励|不看了|去看看|", texts(ad));
        ad.findViewById(R.id.tv_no_look).performClick();
        assertTrue(ad.isFinishing());

        MineWalletActivity wallet = wallet(host);
        // A new account holds 100 coins, so the balance is 100 plus the day's coins.
        assertEquals(String.valueOf(100 + coin), coins(wallet));
        wallet.findViewById(R.id.ll_mine_to_wallet_two).performClick();
        MineShowMoneyActivity records = open(MineShowMoneyActivity.class);
        // The records list shows the payment as a sign-in reward.
        waitForText(records, "签到奖励");
    }

    @Test
    public void secondSignInTheSameDayGivesNothing() throws Exception {
        Activity guest = Robolectric.buildActivity(Activity.class).setup().get();
        // Without a signed-in user, the sign-in row sends the guest to LoginActivity.
        mineTab(guest).findViewById(R.id.ll_mine_sign_in).performClick();
        started(LoginActivity.class);

        Activity host = signIn("13900001712");
        MainActivity main = mineTab(host);
        MineSignToInDialogActivity first = open(MineSignToInDialogActivity.class);
        waitForText(first, "金币  +");
        MineSignToInAnimActivity anim = await(MineSignToInAnimActivity.class);
        waitFor(anim::isFinishing);
        // Declining the ad ends the first sign-in flow, so the balance read next includes the
        // day's coins.
        open(MineSignToInADDialogActivity.class).findViewById(R.id.tv_no_look).performClick();
        String coins = coins(wallet(host));

        mineTab(host);
        // Earlier screens were taken from the queue as they opened. So any intent left now would
        // mean the mine tab started the sign-in dialog a second time.
        assertNull("the main screen opened the sign-in twice", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        main.findViewById(R.id.ll_mine_sign_in).performClick();
        MineSignToInDialogActivity again = open(MineSignToInDialogActivity.class);
        // Opened by hand the same day, the dialog shows the already-signed text and a toast. It
        // has no coin line and leaves the balance as it was.
        waitForText(again, "今日已签到哦！");
        assertEquals("今天已经签到过了", ShadowToast.getTextOfLatestToast());
        assertFalse(texts(again).contains("金币  +"));
        assertEquals(coins, coins(wallet(host)));
    }
}
