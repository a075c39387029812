/*
 * Covers reward videos with the Screens helpers and the test server. A signed-in user accepts the
 * sign-in reward offer, and the video screen gets the user's API token and its source, plays and
 * finishes. A reward callback posted straight to the server then credits the account. A signed-out
 * video request must open login, and the coin animation shows its amount and closes by itself.
 */
package com.ellara.light.mainpage.activity.ad;

import com.ellara.light.ServerTest;
import android.app.Activity;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.TestServer;
import com.ellara.light.loginpage.activity.LoginActivity;
import com.ellara.light.mainpage.activity.mine.MineSignToInADDialogActivity;
import com.ellara.light.mainpage.activity.mine.MineWalletActivity;
import com.ellara.light.publicutils.AppUiHelper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import dao.UserDao;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static com.ellara.light.Screens.open;
import static com.ellara.light.Screens.signIn;
import static com.ellara.light.Screens.started;
import static com.ellara.light.Screens.texts;
import static com.ellara.light.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Reward videos: the sign-in reward offers one, the ad stand-in plays it through and the video screen closes; the
 * ad network's reward callback pays the watcher once;
 * the coin animation shows the reward and closes when its animation ends.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoActivityTest extends ServerTest {

    /**
     * The server's base URL, used to post the reward callback.
     */
    private static String server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @Before
    public void newEventBus() throws Exception {
        TestServer.newEventBus();
    }

    @Test
    public void signInRewardPlaysTheVideo() throws Exception {
        Activity host = signIn("13900020003");
        AppUiHelper.toMineSignToInADDialogActivity(host);
        MineSignToInADDialogActivity offer = open(MineSignToInADDialogActivity.class);
        offer.findViewById(R.id.tv_look).performClick();
        // Tapping watch closes the offer and starts the video screen.
        assertTrue(offer.isFinishing());

        RewardVideoActivity video = open(RewardVideoActivity.class);
        // The user id the video carries is the stored API token, and the reward callback below
        // names the watcher by that token.
        assertEquals(UserDao.queryUserOne().getApi_token(), video.getIntent().getStringExtra(RewardVideoActivity.TO_USER_ID));
        assertEquals("MineSignToInADDialogActivity", video.getIntent().getStringExtra(RewardVideoActivity.TO_FROM));
        waitFor(video::isFinishing);

        // the ad network then tells the server who watched, as the ad was given it
        String watcher = video.getIntent().getStringExtra(RewardVideoActivity.TO_USER_ID);
        // The same trans_id t-20-1 is posted twice and both answers report success. The wallet is
        // still expected at 110, so the repeat must not be credited again.
        assertTrue(adNetworkReward(watcher, "t-20-1").contains("\"code\":0"));
        assertTrue(adNetworkReward(watcher, "t-20-1").contains("奖励已发放"));
        // An unknown user id gets the not-found answer instead of a payment.
        assertTrue(adNetworkReward("no-such-user", "t-20-2").contains("用户不存在"));
        AppUiHelper.toMineWalletActivity(host);
        MineWalletActivity wallet = open(MineWalletActivity.class);
        TextView coins = wallet.findViewById(R.id.tv_mine_money);
        waitFor(() -> coins.getText().toString().equals("110"));
    }

    /** The ad network's server-side reward callback for a watched video. */
    private static String adNetworkReward(String userId, String transId) throws Exception {
        FormBody form = new FormBody.Builder().add("user_id", userId).add("trans_id", transId).add("extra", "").build();
        try (Response answer = new OkHttpClient().newCall(new Request.Builder().url(server + "ad/reward_verify").post(form).build()).execute()) {
            return answer.body().string();
        }
    }

    @Test
    public void signedOutTheVideoAsksForSignIn() {
        // A bare Activity with no user stored is the host, so toADVideo must send the guest to
        // login rather than to a video.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppUiHelper.toADVideo(host, 0, "MineSignToInADDialogActivity");
        started(LoginActivity.class);
    }

    @Test
    public void coinAnimationShowsTheRewardThenCloses() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Passes 10 coins. The screen must show that amount in its text and finish on its own when
        // its animation ends.
        AppUiHelper.toADInAnimActivity(host, 10);
        ADInAnimActivity coins = open(ADInAnimActivity.class);
        assertTrue(texts(coins), texts(coins).contains("金币+10"));
        waitFor(coins::isFinishing);
    }
}
