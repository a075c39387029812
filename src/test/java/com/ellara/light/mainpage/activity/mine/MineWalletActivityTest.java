/*
 * Drives the wallet screens end to end under Robolectric. Each test signs in a phone number,
 * spends 20 coins on one chapter through buyChapter, then opens the wallet and its sub-screens and
 * waits for server data to appear. Sign-in and the purchase must come first, because every balance
 * and record checked afterward follows from them. A sub-screen is reached by clicking a wallet row
 * and then taking the started activity with open(). Text checks rely on texts() joining visible
 * strings, each followed by "|", as the expected values show.
 */
package com.ellara.light.mainpage.activity.mine;

import com.ellara.light.ServerTest;
import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.TestServer;
import com.ellara.light.loginpage.activity.LoginActivity;
import com.ellara.light.mainpage.manager.CartoonReadManager;
import com.ellara.light.publichttp.OkhttpHelper;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.webview.UserH5Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.Response;

import static com.ellara.light.Screens.mineTab;
import static com.ellara.light.Screens.open;
import static com.ellara.light.Screens.signIn;
import static com.ellara.light.Screens.started;
import static com.ellara.light.Screens.texts;
import static com.ellara.light.Screens.waitFor;
import static com.ellara.light.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wallet from the "mine" tab: balances, coin records, consumption records, purchased comics and
 * the auto-buy list, all from the local server.
 */
@RunWith(RobolectricTestRunner.class)
public class MineWalletActivityTest extends ServerTest {

    /**
     * JUnit runs this before every test, so each test gets the setup from TestServer.newEventBus()
     * instead of one left by an earlier test.
     */
    @Before
    public void newEventBus() throws Exception {
        TestServer.newEventBus();
    }

    /** Buys chapter 104 of 星海旅人 (20 coins) with auto-buy on, as the reader's buy dialog does. */
    private static void buyChapter(Activity host) throws InterruptedException {
        // Holds whichever of the three callbacks answers; it stays null until then, and that is
        // what waitFor polls for.
        AtomicReference<String> answer = new AtomicReference<>();
        CartoonReadManager.getInstance().doPostBuy(host, "104", 1, new OkhttpHelper.HttpCallback() {
            @Override
            public void success(Call call, Response response) throws IOException {
                answer.set(response.body().string());
            }

            @Override
            public void onFailed(Call call, int code) {
                // Failures also fill the answer, so the wait ends and the assert below fails with
                // the HTTP code or exception as its message instead of hanging.
                answer.set("HTTP " + code);
            }

            @Override
            public void failed(Call call, IOException e) {
                answer.set(e.toString());
            }
        });
        waitFor(() -> answer.get() != null);
        // The reply body must contain 购买成功; any other body, code or exception becomes the failure
        // message.
        assertTrue(answer.get(), answer.get().contains("购买成功"));
    }

    @Test
    public void walletShowsCoinsAndRecords() throws Exception {
        // A new account starts with 100 coins, as the other wallet checks show, so after the
        // 20-coin chapter the wallet must read 80.
        Activity host = signIn("13900001601");
        buyChapter(host);
        mineTab(host).findViewById(R.id.ll_mine_wallet).performClick();
        MineWalletActivity wallet = open(MineWalletActivity.class);
        TextView coins = wallet.findViewById(R.id.tv_mine_money);
        // The balance is filled in after the wallet's request returns, so it is polled: 100 - 20 =
        // 80.
        waitFor(() -> coins.getText().toString().equals("80"));
        assertEquals("0", ((TextView) wallet.findViewById(R.id.tv_mine_diamond)).getText().toString());
        TextView earn = wallet.findViewById(R.id.btn_mine_buy);
        assertEquals("去任务中心赚金币", earn.getText().toString());
        // The earn button only starts the task-center screen; started() checks that
        // MineAllTaskActivity is the next started activity.
        earn.performClick();
        started(MineAllTaskActivity.class);

        wallet.findViewById(R.id.ll_mine_to_wallet_two).performClick();
        MineShowMoneyActivity records = open(MineShowMoneyActivity.class);
        // The coin-record list loads asynchronously, so the wait is on the 新用户奖励 row before the
        // remaining balance of 80 is checked.
        waitFor(() -> texts(records).contains("新用户奖励"));
        assertTrue(texts(records), texts(records).contains("剩余金币|80|"));

        wallet.findViewById(R.id.ll_mine_to_wallet_six).performClick();
        MineConsumptionActivity consumption = open(MineConsumptionActivity.class);
        waitForText(consumption, "+100金币");
        // The first tab lists income such as the +100 reward; rb_two switches to spending, where
        // the chapter purchase appears as -20金币.
        consumption.findViewById(R.id.rb_two).performClick();
        waitForText(consumption, "星海旅人|购买“第4话 海盗旗”|");
        assertTrue(texts(consumption).contains("-20金币|"));
    }

    @Test
    public void walletAsksForSignInThenConsumptionTabsAndRulePage() throws Exception {
        // A bare Activity with no account signed in: clicking the wallet row must lead to
        // LoginActivity instead of the wallet.
        Activity guest = Robolectric.buildActivity(Activity.class).setup().get();
        mineTab(guest).findViewById(R.id.ll_mine_wallet).performClick();
        started(LoginActivity.class);

        Activity host = signIn("13900001603");
        buyChapter(host);
        // Opens the wallet directly rather than through the mine tab; the same MineWalletActivity
        // results.
        AppUiHelper.toMineWalletActivity(host);
        MineWalletActivity wallet = open(MineWalletActivity.class);
        wallet.findViewById(R.id.ll_mine_to_wallet_six).performClick();
        MineConsumptionActivity consumption = open(MineConsumptionActivity.class);
        waitForText(consumption, "+100金币|");
        // tv_choose_two filters the list so the +100 reward row disappears, and tv_choose_three
        // brings it back.
        consumption.findViewById(R.id.tv_choose_two).performClick();
        waitFor(() -> !texts(consumption).contains("+100金币|"));
        consumption.findViewById(R.id.tv_choose_three).performClick();
        waitForText(consumption, "+100金币|");

        wallet.findViewById(R.id.action_all).performClick();
        Intent rules = started(UserH5Activity.class);
        // The started intent is built into a real UserH5Activity so that its WebView's last loaded
        // URL can be read from the shadow.
        UserH5Activity page = Robolectric.buildActivity(UserH5Activity.class, rules).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals(TestServer.start() + "h5/rule/two", url);
        // Fetches the rule page itself, which shows that the URL serves the diamond rule text and
        // was not merely requested.
        try (InputStream html = new URL(url).openStream()) {
            assertTrue(new String(html.readAllBytes(), StandardCharsets.UTF_8).contains("钻石通过充值获得"));
        }
    }

    @Test
    public void purchasedComicsAndAutoBuyListRemove() throws Exception {
        Activity host = signIn("13900001602");
        buyChapter(host);
        AppUiHelper.toMineWalletActivity(host);
        MineWalletActivity wallet = open(MineWalletActivity.class);

        wallet.findViewById(R.id.ll_mine_to_wallet_four).performClick();
        MineBuyCartoonListActivity bought = open(MineBuyCartoonListActivity.class);
        // One bought chapter shows as 已购买1话 next to the comic's name.
        waitForText(bought, "星海旅人|已购买1话|");

        wallet.findViewById(R.id.ll_mine_to_wallet_five).performClick();
        CancelAutomaticBuyCartoonActivity autoBuy = open(CancelAutomaticBuyCartoonActivity.class);
        // The auto-buy row exists because buyChapter bought with auto-buy on.
        waitForText(autoBuy, "星海旅人|林小舟|");
        autoBuy.findViewById(R.id.tv_cancel_automatic).performClick();
        waitFor(() -> !texts(autoBuy).contains("星海旅人"));

        // Reopening from the wallet shows that the removal lasts: the fresh screen loads only the
        // empty message.
        wallet.findViewById(R.id.ll_mine_to_wallet_five).performClick();
        CancelAutomaticBuyCartoonActivity reopened = open(CancelAutomaticBuyCartoonActivity.class);
        waitForText(reopened, "这里还没有内容哦");
        assertFalse(texts(reopened).contains("星海旅人"));
    }
}
