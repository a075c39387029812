/*
 * Enters codes on RedeemCodeActivity and checks the toast, the finishing of the screen and the
 * wallet balances that follow. redeem() types into the code field and presses the redeem button. A
 * valid code finishes the screen and starts GetMoneyDialogActivity with the reward message; a
 * rejected code only toasts and leaves the screen open. Wallet values are polled because they
 * arrive after the wallet opens.
 */
package com.ellara.light.mainpage.activity.mine;

import com.ellara.light.ServerTest;
import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.TestServer;
import com.ellara.light.publicutils.AppUiHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.ellara.light.Screens.open;
import static com.ellara.light.Screens.signIn;
import static com.ellara.light.Screens.started;
import static com.ellara.light.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Redeem codes from the wallet: a known code adds its reward once, and the wallet shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class RedeemCodeActivityTest extends ServerTest {

    /**
     * JUnit runs this before every test, so the test begins from the state
     * TestServer.newEventBus() sets up.
     */
    @Before
    public void newEventBus() throws Exception {
        TestServer.newEventBus();
    }

    /**
     * Callers pass raw text, surrounding spaces included, so the screen's blank and trimming
     * handling is tested through it.
     */
    private static void redeem(RedeemCodeActivity screen, String code) {
        ((EditText) screen.findViewById(R.id.et_redeem_code_str)).setText(code);
        screen.findViewById(R.id.tv_mine_get_code).performClick();
    }

    @Test
    public void knownCodeAddsItsReward() throws Exception {
        Activity host = signIn("13900001631");
        AppUiHelper.toMineWalletActivity(host);
        MineWalletActivity wallet = open(MineWalletActivity.class);
        TextView coins = wallet.findViewById(R.id.tv_mine_money);
        // 100 is the account's balance before any code is redeemed.
        waitFor(() -> coins.getText().toString().equals("100"));

        wallet.findViewById(R.id.ll_mine_to_wallet_one).performClick();
        RedeemCodeActivity screen = open(RedeemCodeActivity.class);
        // The spaces around the code do not stop it from matching welcome100.
        redeem(screen, " welcome100 ");
        waitFor(screen::isFinishing);
        assertEquals("兑换成功，获得100金币", started(GetMoneyDialogActivity.class).getStringExtra("show_msg"));
        // The wallet opened earlier updates to 100 + 100 = 200 without being reopened.
        waitFor(() -> coins.getText().toString().equals("200"));
    }

    @Test
    public void codeCountsOnceAndUnknownOrEmptyGetTheirMessage() throws Exception {
        Activity host = signIn("13900001632");
        AppUiHelper.toRedeemCodeActivity(host);
        RedeemCodeActivity screen = open(RedeemCodeActivity.class);
        redeem(screen, "  ");
        // A blank code is refused at once, with no wait for a reply.
        assertEquals("请输入有效兑换码！", ShadowToast.getTextOfLatestToast());
        redeem(screen, "NOSUCHCODE");
        // An unknown code's message arrives asynchronously, so it is polled, and the screen stays
        // open.
        waitFor(() -> "兑换码无效".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());

        redeem(screen, "LIGHT2024");
        waitFor(screen::isFinishing);
        AppUiHelper.toRedeemCodeActivity(host);
        RedeemCodeActivity again = open(RedeemCodeActivity.class);
        // Typed in lower case, the code already redeemed as LIGHT2024 is still refused as used, so
        // code matching ignores case.
        redeem(again, "light2024");
        waitFor(() -> "这个兑换码已经用过了".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());

        AppUiHelper.toMineWalletActivity(host);
        MineWalletActivity wallet = open(MineWalletActivity.class);
        TextView diamonds = wallet.findViewById(R.id.tv_mine_diamond);
        // LIGHT2024 counted once, adding 20 diamonds and 50 coins: 100 + 50 = 150.
        waitFor(() -> diamonds.getText().toString().equals("20"));
        assertEquals("150", ((TextView) wallet.findViewById(R.id.tv_mine_money)).getText().toString());
    }
}
