package com.ellara.light.mainpage.activity.ad;

import android.app.Activity;

import com.ellara.light.R;
import com.ellara.light.TestServer;
import com.ellara.light.loginpage.activity.LoginActivity;
import com.ellara.light.mainpage.activity.mine.MineSignToInADDialogActivity;
import com.ellara.light.publicutils.AppUiHelper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import dao.UserDao;

import static com.ellara.light.Screens.open;
import static com.ellara.light.Screens.signIn;
import static com.ellara.light.Screens.started;
import static com.ellara.light.Screens.texts;
import static com.ellara.light.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Reward videos: the sign-in reward offers one, the ad stand-in plays it through and the video screen closes;
 * the coin animation shows the reward and closes when its animation ends.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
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
        assertTrue(offer.isFinishing());

        RewardVideoActivity video = open(RewardVideoActivity.class);
        assertEquals(UserDao.queryUserOne().getApi_token(), video.getIntent().getStringExtra(RewardVideoActivity.TO_USER_ID));
        assertEquals("MineSignToInADDialogActivity", video.getIntent().getStringExtra(RewardVideoActivity.TO_FROM));
        waitFor(video::isFinishing);
    }

    @Test
    public void signedOutTheVideoAsksForSignIn() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppUiHelper.toADVideo(host, 0, "MineSignToInADDialogActivity");
        started(LoginActivity.class);
    }

    @Test
    public void coinAnimationShowsTheRewardThenCloses() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppUiHelper.toADInAnimActivity(host, 10);
        ADInAnimActivity coins = open(ADInAnimActivity.class);
        assertTrue(texts(coins), texts(coins).contains("金币+10"));
        waitFor(coins::isFinishing);
    }
}
