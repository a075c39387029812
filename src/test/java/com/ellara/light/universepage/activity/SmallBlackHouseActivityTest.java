/*
 * Tests sign a user in, open the screen for that user's id through house() and check the texts it
 * shows. The second test then clears the stored user and reopens the screen from a bare Activity
 * to cover the signed-out path. Clicks are checked through the Intent of the activity they start.
 */
package com.ellara.light.universepage.activity;

import com.ellara.light.ServerTest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.TestServer;
import com.ellara.light.loginpage.activity.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import dao.UserDao;

import static com.ellara.light.Screens.open;
import static com.ellara.light.Screens.signIn;
import static com.ellara.light.Screens.started;
import static com.ellara.light.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The small black house: the signed-in user's current penalty, its detail and the list of past ones; none for a
 * new user; a signed-out visitor is sent to sign in for the list.
 */
@RunWith(RobolectricTestRunner.class)
public class SmallBlackHouseActivityTest extends ServerTest {

    @Before
    public void newEventBus() throws Exception {
        TestServer.newEventBus();
    }

    static SmallBlackHouseActivity house(Activity host) throws Exception {
        // UID is the stored user's id, or the empty string when no user is stored, which is the
        // signed-out case below.
        return Robolectric.buildActivity(SmallBlackHouseActivity.class, new Intent(host, SmallBlackHouseActivity.class)
                .putExtra(SmallBlackHouseActivity.UID, UserDao.queryUserOne() == null ? "" : UserDao.queryUserOne().getId())).setup().get();
    }

    @Test
    public void currentPenaltyItsDetailAndThePastOnes() throws Exception {
        Activity host = signIn("13800000002");
        SmallBlackHouseActivity screen = house(host);
        // The pager's history list shows the same text; wait for the current-penalty row itself.
        TextView current = screen.findViewById(R.id.tv_list_name);
        assertTrue(TestServer.waitFor(() -> "发布广告内容，禁言3天".contentEquals(current.getText())));
        screen.findViewById(R.id.ll_list_one).performClick();
        // The row's click starts the detail screen with the penalty id as the String extra "id";
        // "1" is the current penalty's id in the test data.
        assertEquals("1", started(SmallBlackHouseDetailsActivity.class).getStringExtra("id"));

        screen.findViewById(R.id.tv_to_xhw_history_list).performClick();
        MineSmallBlackHouseListActivity list = open(MineSmallBlackHouseListActivity.class);
        waitForText(list, "发布广告内容，禁言3天");
        waitForText(list, "恶意刷屏，禁言1天");
    }

    @Test
    public void newUserHasNoneAndSignedOutVisitorIsSentToSignIn() throws Exception {
        Activity host = signIn("13900019051");
        SmallBlackHouseActivity screen = house(host);
        waitForText(screen, "暂无处罚");

        // Deleting every stored user signs the session out, so house() below passes an empty UID.
        UserDao.deleteAll();
        SmallBlackHouseActivity signedOut = house(Robolectric.buildActivity(Activity.class).setup().get());
        signedOut.findViewById(R.id.tv_to_xhw_history_list).performClick();
        // The history link needs a signed-in user, so here it leads to the login screen instead.
        started(LoginActivity.class);
    }
}
