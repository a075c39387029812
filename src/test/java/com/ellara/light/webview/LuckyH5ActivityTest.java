/*
 * lucky() builds the launch Intent on the application context with a title and the test server's
 * lottery address. The signed-in test reads the URL the WebView last loaded from its Robolectric
 * shadow and the Intent that the share button starts. The guest test reads the toast and the
 * finishing flag.
 */
package com.ellara.light.webview;

import com.ellara.light.ServerTest;
import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.ellara.light.R;
import com.ellara.light.TestServer;
import com.ellara.light.mainpage.activity.share.ShareToFriendActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import dao.UserDao;

import static com.ellara.light.Screens.signIn;
import static com.ellara.light.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The lottery page of the benefits: its manifest entry opened with a page address (nothing in the app starts
 * it), the signed-in user's token on the page, and its share button joined to the friends' share panel.
 */
@RunWith(RobolectricTestRunner.class)
public class LuckyH5ActivityTest extends ServerTest {

    @Before
    public void newEventBus() throws Exception {
        TestServer.newEventBus();
    }

    private static Intent lucky() throws Exception {
        return new Intent(RuntimeEnvironment.getApplication(), LuckyH5Activity.class)
                .putExtra(LuckyH5Activity.INTENT_EXTRA_TITLE, "抽奖")
                .putExtra(LuckyH5Activity.INTENT_EXTRA_URL, TestServer.start() + "h5/lucky");
    }

    @Test
    public void lotteryPageLoadsWithTheTokenAndSharesToFriends() throws Exception {
        signIn("13900001751");
        LuckyH5Activity page = Robolectric.buildActivity(LuckyH5Activity.class, lucky()).setup().get();
        // The page appends the token as a query: with base B and token T, the loaded URL is B +
        // "h5/lucky?api_token=" + T.
        assertEquals(TestServer.start() + "h5/lucky?api_token=" + UserDao.queryUserOne().getApi_token(),
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());

        page.findViewById(R.id.action_all).performClick();
        Intent share = started(ShareToFriendActivity.class);
        assertEquals("精彩活动", share.getStringExtra(ShareToFriendActivity.INTENT_EXTRA_TITLE));
        // The share carries the plain address, without the token that was appended above.
        assertEquals(TestServer.start() + "h5/lucky", share.getStringExtra(ShareToFriendActivity.INTENT_EXTRA_URL));
    }

    @Test
    public void lotteryPageAsksAGuestToSignIn() throws Exception {
        Activity page = Robolectric.buildActivity(LuckyH5Activity.class, lucky()).setup().get();
        // No user was signed in here, so the page shows the toast and finishes at once.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }
}
