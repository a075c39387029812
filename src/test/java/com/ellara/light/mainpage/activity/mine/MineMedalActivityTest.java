/*
 * Checks the medal screens against the local server. An account that has made the daily sign-in
 * holds the one-day medal, and tapping it shows its name. Another account sees that medal on the
 * signer's medal page but has none of its own. An unknown user id gets an error toast.
 * signedInAndSigned drives the automatic sign-in dialog the mine tab opens, so the medal is earned
 * before any medal screen loads.
 */
package com.ellara.light.mainpage.activity.mine;

import com.ellara.light.ServerTest;
import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.ellara.light.R;
import com.ellara.light.TestServer;
import com.ellara.light.publicutils.AppUiHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import dao.UserDao;

import static com.ellara.light.Screens.mineTab;
import static com.ellara.light.Screens.open;
import static com.ellara.light.Screens.signIn;
import static com.ellara.light.Screens.texts;
import static com.ellara.light.Screens.waitFor;
import static com.ellara.light.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Medals from the local server: one's own (earned ones, then by group) and another user's, earned by
 * what the user did (here the daily sign-in).
 */
@RunWith(RobolectricTestRunner.class)
public class MineMedalActivityTest extends ServerTest {

    @Before
    public void newEventBus() throws Exception {
        TestServer.newEventBus();
    }

    /** Signs in and signs for the day as the main screen offers it. */
    private static Activity signedInAndSigned(String phone) throws InterruptedException {
        Activity host = signIn(phone);
        mineTab(host);
        MineSignToInDialogActivity sign = open(MineSignToInDialogActivity.class);
        // The coin line shows only after the sign-in has been made, so the medal exists when this
        // returns.
        waitForText(sign, "金币  +");
        return host;
    }

    @Test
    public void signingInEarnsTheFirstMedal() throws Exception {
        Activity host = signedInAndSigned("13900001721");
        AppUiHelper.toMineMedalActivity(host);
        MineMedalActivity medals = open(MineMedalActivity.class);
        // The earned list shows the one-day sign-in medal, and the seven-day one must not appear
        // after a single sign-in.
        waitForText(medals, "我的勋章|全部勋章|签到1天|");
        assertFalse(texts(medals), texts(medals).contains("签到7天"));
        RecyclerView earned = medals.findViewById(R.id.rv_content);
        // The RecyclerView has no child views until its data has arrived and been laid out.
        waitFor(() -> earned.getChildCount() > 0);
        // Tapping a medal image shows that medal's name as a toast.
        earned.getChildAt(0).findViewById(R.id.iv_img).performClick();
        assertEquals("签到1天", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anotherUsersMedalsAndNoneForWhoDidNothing() throws Exception {
        signedInAndSigned("13900001722");
        // The signer's id is read before the next sign-in, which replaces the user whose id the
        // database holds.
        String signer = UserDao.queryUserOne().getId();
        Activity host = signIn("13900001723");
        AppUiHelper.toOtherMedalActivity(host, signer);
        OtherMedalActivity other = open(OtherMedalActivity.class);
        waitForText(other, "签到1天");

        AppUiHelper.toMineMedalActivity(host);
        MineMedalActivity mine = open(MineMedalActivity.class);
        // "这里还没有内容哦" is the empty-list text, shown because this account never signed in for the
        // day.
        waitForText(mine, "我的勋章|全部勋章|这里还没有内容哦|");
        assertFalse(texts(mine).contains("签到1天"));

        AppUiHelper.toOtherMedalActivity(host, "99999");
        open(OtherMedalActivity.class);
        // An id with no matching user gives the toast "用户不存在".
        waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
