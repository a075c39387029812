/*
 * Opens a user's universe home page through AppUiHelper, and homePage returns only after the name
 * view is filled, meaning the profile has arrived. Other test classes reuse that helper. Follow
 * and unfollow are checked by leaving the page and reopening it, so the fan count and follow label
 * shown come from the server rather than from local state. A second account following back turns
 * the label into the mutual one, a user's own page hides the follow button, and a signed-out
 * visitor who taps follow is sent to sign in.
 */
package com.ellara.light.universepage.activity;

import com.ellara.light.ServerTest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ellara.light.R;
import com.ellara.light.TestServer;
import com.ellara.light.loginpage.activity.LoginActivity;
import com.ellara.light.mainpage.activity.cartoon.DiscoverActivityTest;
import com.ellara.light.publicutils.AppUiHelper;

import org.junit.Before;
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
import static com.ellara.light.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A user's universe home page: the server's profile and posts, follow and unfollow, the fans list.
 */
@RunWith(RobolectricTestRunner.class)
public class MimeOrOtherHomePageActivityTest extends ServerTest {

    @Before
    public void newEventBus() throws Exception {
        TestServer.newEventBus();
    }

    /**
     * Shared by other tests in this package. It takes the activity that AppUiHelper started, then
     * waits for a non-empty name, because until then the page's fields are still empty.
     */
    static MimeOrOtherHomePageActivity homePage(Activity host, String uid) throws Exception {
        AppUiHelper.toMimeOrOtherHomePageActivity(host, uid, "", "");
        MimeOrOtherHomePageActivity page = open(MimeOrOtherHomePageActivity.class);
        waitFor(() -> !((TextView) page.findViewById(R.id.tv_name)).getText().toString().isEmpty());
        return page;
    }

    @Test
    public void showsPostsAndFollowsThenUnfollows() throws Exception {
        Activity host = signIn("13900019001");
        String me = UserDao.queryUserOne().getNickname();
        MimeOrOtherHomePageActivity page = homePage(host, "1");
        waitForText(page, "你最喜欢哪种题材");
        assertTrue(texts(page).contains("漫画小编|"));
        TextView follow = page.findViewById(R.id.tv_gz);
        TextView fans = page.findViewById(R.id.tv_fans_number);
        assertEquals("关注", follow.getText().toString());
        // Kept as text and parsed later. For example, "12" before following means "13" is expected
        // after reopening.
        String before = fans.getText().toString();

        follow.performClick();
        waitFor(() -> "已关注".equals(follow.getText().toString()));
        // Leaving and reopening makes the page load again, so the new count is the server's and
        // not a label changed in place.
        page.onBackPressed();
        MimeOrOtherHomePageActivity again = homePage(host, "1");
        waitFor(() -> String.valueOf(Integer.parseInt(before) + 1).equals(((TextView) again.findViewById(R.id.tv_fans_number)).getText().toString()));
        assertEquals("已关注", ((TextView) again.findViewById(R.id.tv_gz)).getText().toString());

        again.findViewById(R.id.tv_fans_number).performClick();
        UniverseUserFansActivity list = open(UniverseUserFansActivity.class);
        waitForText(list, me);
        // A list of my own fans, opened meanwhile, leaves this one as it is.
        ListView people = list.findViewById(R.id.lv_content);
        int shown = people.getAdapter().getCount();
        UniverseUserFansActivity mine = Robolectric.buildActivity(UniverseUserFansActivity.class,
                new Intent().putExtra(UniverseUserFansActivity.UID, UserDao.queryUserOne().getId())).setup().get();
        waitForText(mine, "这里还没有内容哦");
        // Runs any work still posted to the main looper, so late updates from the second list
        // would show up before the count is compared.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, people.getAdapter().getCount());

        again.findViewById(R.id.tv_gz).performClick();
        waitFor(() -> "关注".equals(((TextView) again.findViewById(R.id.tv_gz)).getText().toString()));
        again.onBackPressed();
        MimeOrOtherHomePageActivity third = homePage(host, "1");
        // After unfollowing, the reopened page must show the original count again.
        waitFor(() -> before.equals(((TextView) third.findViewById(R.id.tv_fans_number)).getText().toString()));
    }

    @Test
    public void followingBackMakesMutualAndOwnPageHasNoFollowButton() throws Exception {
        Activity host = signIn("13900019002");
        String first = UserDao.queryUserOne().getId();
        MimeOrOtherHomePageActivity own = homePage(host, first);
        // On the user's own page, the follow button is not shown.
        assertFalse(own.findViewById(R.id.tv_gz).isShown());
        own.onBackPressed();

        // The second account follows the first, so that when the first account follows back, the
        // label turns to mutual.
        Activity other = signIn("13900019003");
        String second = UserDao.queryUserOne().getId();
        MimeOrOtherHomePageActivity page = homePage(other, first);
        TextView follow = page.findViewById(R.id.tv_gz);
        follow.performClick();
        waitFor(() -> "已关注".equals(follow.getText().toString()));
        page.onBackPressed();

        signIn("13900019002");
        // The first sign-in's host is reused here, and the activity returned by signIn is ignored.
        TextView back = homePage(host, second).findViewById(R.id.tv_gz);
        back.performClick();
        waitFor(() -> "互相关注".equals(back.getText().toString()));
    }

    @Test
    public void recentReadingTabShowsWhatTheUserRead() throws Exception {
        Activity host = signIn("13900019004");
        // The read time is in seconds: current milliseconds divided by 1000.
        DiscoverActivityTest.read(host, 3, 301, System.currentTimeMillis() / 1000);
        TestServer.settle();
        MimeOrOtherHomePageActivity own = homePage(host, UserDao.queryUserOne().getId());
        ((ViewPager) own.findViewById(R.id.viewpager)).setCurrentItem(1);
        waitForText(own, "厨房大作战");
    }

    @Test
    public void signedOutVisitorIsSentToSignIn() throws Exception {
        // With no stored user, a bare Activity serves as host.
        UserDao.deleteAll();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MimeOrOtherHomePageActivity page = homePage(host, "1");
        page.findViewById(R.id.tv_gz).performClick();
        started(LoginActivity.class);
        // The refused follow leaves the label unchanged.
        assertEquals("关注", ((TextView) page.findViewById(R.id.tv_gz)).getText().toString());
    }
}
