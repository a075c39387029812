/*
 * Robolectric tests that walk the invite-a-friend flow from the mine tab, with each test signing
 * in a different phone number. Screens are reached by real clicks, and the Screens helpers then
 * pick up the activity that was started. The tests wait for the local server's answers by the
 * texts they put on screen. The first test checks the invite screen, the rules page and the share
 * intent's title and link. The second checks an existing inviter's record row, and the third
 * covers a guest being sent to sign in and the share panel's toasts.
 */
package com.ellara.light.mainpage.activity.mine;

import com.ellara.light.ServerTest;
import android.app.Activity;
import android.content.Intent;

import com.ellara.light.R;
import com.ellara.light.TestServer;
import com.ellara.light.loginpage.activity.LoginActivity;
import com.ellara.light.mainpage.activity.share.ShareToFriendActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.ellara.light.Screens.mineTab;
import static com.ellara.light.Screens.open;
import static com.ellara.light.Screens.signIn;
import static com.ellara.light.Screens.started;
import static com.ellara.light.Screens.texts;
import static com.ellara.light.Screens.waitFor;
import static com.ellara.light.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Inviting friends from the "mine" tab: the invite records from the local server, the rules page, and the
 * share panel whose WeChat, QQ and Weibo stand-ins answer that nothing was shared.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareToFriendContentActivityTest extends ServerTest {

    @Before
    public void newEventBus() throws Exception {
        TestServer.newEventBus();
    }

    @Test
    public void inviteOpensTheSharePanelWithTheInviteLink() throws Exception {
        Activity host = signIn("13900001731");
        // The signed-in user's id is read from the local database right after signIn, because the
        // invite link must end with it as sender_uid.
        String uid = dao.UserDao.queryUserOne().getId();
        mineTab(host).findViewById(R.id.ll_mine_to_share).performClick();
        ShareToFriendContentActivity invite = open(ShareToFriendContentActivity.class);
        // A fresh account has no invites, so the record list shows its empty message straight
        // after the heading.
        waitForText(invite, "邀请记录|暂无邀请记录|");

        // action_all opens the rules page, which is recognised by its first rule line.
        invite.findViewById(R.id.action_all).performClick();
        ShareGZActivity rules = open(ShareGZActivity.class);
        assertTrue(texts(rules), texts(rules).contains("1.分享给好友专属的优惠"));

        // The test waits a second before tapping the share button, the same spacing these tests
        // keep before each pay or share button tap.
        Thread.sleep(1000);
        invite.findViewById(R.id.iv_share__to_friend_btn).performClick();
        // started() returns the intent the invite screen sent, so the title and link are checked
        // before any panel is built.
        Intent share = started(ShareToFriendActivity.class);
        assertEquals("Hi，你的好友给你送福利啦!", share.getStringExtra(ShareToFriendActivity.INTENT_EXTRA_TITLE));
        assertTrue(share.getStringExtra(ShareToFriendActivity.INTENT_EXTRA_URL).endsWith("sender_uid=" + uid));
        // The panel is built by hand from that same intent, and tapping QQ must end with the panel
        // finishing.
        ShareToFriendActivity panel = Robolectric.buildActivity(ShareToFriendActivity.class, share).setup().get();
        panel.findViewById(R.id.img_share_qq).performClick();
        waitFor(panel::isFinishing);
    }

    @Test
    public void inviterSeesTheFriendsWhoJoined() throws Exception {
        // This number's account already has an accepted invite on the local server, so its record
        // list is not empty.
        Activity host = signIn("13800000001");
        mineTab(host).findViewById(R.id.ll_mine_to_share).performClick();
        ShareToFriendContentActivity invite = open(ShareToFriendContentActivity.class);
        waitForText(invite, "邀请记录|追更达人|");
        // A record row is the nickname, a date at midnight in yyyy-MM-dd HH:mm:ss form, the
        // accepted status and the 50-coin reward; only the date's digits may vary.
        assertTrue(texts(invite), texts(invite).matches(".*\\|追更达人\\|\\d{4}-\\d\\d-\\d\\d 00:00:00\\|接受邀请\\|\\+50金币\\|.*"));
    }

    @Test
    public void sharesThatCannotGoOutSaySo() throws Exception {
        // A bare Activity hosts the mine tab while nobody is signed in, so tapping the invite
        // entry must start LoginActivity instead of the invite screen.
        Activity guest = Robolectric.buildActivity(Activity.class).setup().get();
        mineTab(guest).findViewById(R.id.ll_mine_to_share).performClick();
        started(LoginActivity.class);

        Activity host = signIn("13900001732");
        mineTab(host).findViewById(R.id.ll_mine_to_share).performClick();
        ShareToFriendContentActivity invite = open(ShareToFriendContentActivity.class);
        Thread.sleep(1000);
        invite.findViewById(R.id.iv_share__to_friend_btn).performClick();
        // Here the panel is taken with open(), not built by hand from the intent as in the first
        // test.
        ShareToFriendActivity panel = open(ShareToFriendActivity.class);
        panel.findViewById(R.id.img_share_we_chat).performClick();
        // The WeChat toast is there at once, but the Weibo cancel toast arrives later, so it is
        // waited for.
        assertEquals("请您先安装微信客户端", ShadowToast.getTextOfLatestToast());
        panel.findViewById(R.id.img_share_wei_bo).performClick();
        waitFor(() -> "取消分享".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(panel::isFinishing);
    }
}
