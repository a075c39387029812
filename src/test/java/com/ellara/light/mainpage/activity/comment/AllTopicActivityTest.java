/*
 * Walks a comic's comments through the Screens helpers, which sign in, open the activity just
 * started and wait until given text is on screen; `click` taps the view that shows a text. The
 * first test posts a comment on comic "7", finds it in the full list, likes it, opens its topic
 * and replies twice, using the user's nickname from UserDao to build the expected texts. The
 * second test checks that a signed-out user is sent to sign in first, and that a blank comment
 * keeps the post screen open with a toast. The third checks that comic "1"'s list reorders when
 * "最热" is chosen.
 */
package com.ellara.light.mainpage.activity.comment;

import com.ellara.light.ServerTest;
import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.Screens;
import com.ellara.light.TestServer;
import com.ellara.light.loginpage.activity.LoginActivity;
import com.ellara.light.mainpage.activity.cartoon.CartoonDetailsActivity;
import com.ellara.light.publicutils.AppUiHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;


import dao.UserDao;

import static com.ellara.light.Screens.texts;
import static com.ellara.light.Screens.waitForText;
import static com.ellara.light.mainpage.activity.cartoon.CartoonDetailsActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A comic's comments from its detail page: writing one, the list of all, liking, and the topic page with its
 * replies, through AllCommentManager and the local server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class AllTopicActivityTest extends ServerTest {

    @Before
    public void bus() throws Exception {
        TestServer.newEventBus();
    }

    @Test
    public void aPostedCommentIsListedLikedAndReplied() throws Exception {
        Activity from = Screens.signIn("13900110002");
        // The nickname is read after sign-in because the list rows and reply lines show it.
        String me = UserDao.queryUserOne().getNickname();
        AppUiHelper.toCartoonDetailActivity(from, "7", false, AppUiHelper.TYPE_COMIC);
        CartoonDetailsActivity detail = Screens.open(CartoonDetailsActivity.class);
        // Comic "7" starts with no comments, so the comment posted below is the only one in the
        // list.
        waitForText(detail, "共0条评论");

        assertTrue(click(detail, "写评论"));
        PostCommentActivity post = Screens.open(PostCommentActivity.class);
        ((EditText) post.findViewById(R.id.et_push_comment)).setText("社团经费那话笑死我了");
        post.findViewById(R.id.action_all).performClick();
        // The post screen finishes only once the comment is accepted, so the full list opened next
        // already holds it.
        Screens.waitFor(post::isFinishing);

        assertTrue(click(detail, "查看全部评论"));
        AllTopicActivity all = Screens.open(AllTopicActivity.class);
        // The whole row is matched, so the nickname and the time text must read exactly as given
        // here, not just the body.
        waitForText(all, me + "||刚刚|社团经费那话笑死我了|");
        TextView praise = all.findViewById(R.id.tv_cartoon_detail_comment_praise);
        praise.performClick();
        // contentEquals compares the TextView's CharSequence directly; the count goes from 0 to 1.
        Screens.waitFor(() -> "1".contentEquals(praise.getText()));

        assertTrue(click(all, "社团经费那话笑死我了"));
        TopicDetailActivity topic = Screens.open(TopicDetailActivity.class);
        waitForText(topic, "社团经费那话笑死我了");
        // The topic opens already showing 1 like, taken from the like sent on the list screen.
        assertEquals("1", ((TextView) topic.findViewById(R.id.tv_cartoon_detail_comment_praise)).getText().toString());
        EditText input = topic.findViewById(R.id.edit_comment_inputer);
        input.setText("我也是");
        topic.findViewById(R.id.tv_post_comment).performClick();
        waitForText(topic, "回复" + me + ": 我也是");
        // Tapping a reply line points the input at that reply's author, as its hint shows. Both
        // replies here are by the same user, so the second is again addressed to that nickname.
        assertTrue(click(topic, ": 我也是"));
        assertEquals("回复：" + me, input.getHint().toString());
        input.setText("握手");
        topic.findViewById(R.id.tv_post_comment).performClick();
        waitForText(topic, "回复" + me + ": 握手");
        // The screen's text is passed as the failure message, so a failed check shows what was on
        // screen.
        assertTrue(texts(topic), texts(topic).contains("2条回复"));
    }

    @Test
    public void anEmptyCommentGetsTheCodesMessageAndSignedOutUsersSignInFirst() throws Exception {
        // A bare activity with no one signed in: asking to post starts LoginActivity rather than
        // the post screen.
        AppUiHelper.toPostCommentActivity(Robolectric.buildActivity(Activity.class).setup().get(), 5, 0, false);
        assertEquals(LoginActivity.class.getName(), Screens.started(LoginActivity.class).getComponent().getClassName());

        AppUiHelper.toPostCommentActivity(Screens.signIn("13900110003"), 5, 0, false);
        PostCommentActivity post = Screens.open(PostCommentActivity.class);
        ((EditText) post.findViewById(R.id.et_push_comment)).setText("   ");
        post.findViewById(R.id.action_all).performClick();
        assertEquals("请输入话题内容！", ShadowToast.getTextOfLatestToast());
        assertFalse(post.isFinishing());
    }

    @Test
    public void hotCommentsComeByLikesAndTheLatestByTime() throws Exception {
        AppUiHelper.toCartoonDetailActivity(Robolectric.buildActivity(Activity.class).setup().get(), "1", false, AppUiHelper.TYPE_COMIC);
        CartoonDetailsActivity detail = Screens.open(CartoonDetailsActivity.class);
        waitForText(detail, "查看全部评论");
        assertTrue(click(detail, "查看全部评论"));
        AllTopicActivity all = Screens.open(AllTopicActivity.class);
        waitForText(all, "开篇就很燃！");
        String latest = texts(all);
        // The default order puts "画风好评" above "开篇就很燃！"; after "最热" is tapped the two swap, and the
        // "最新" tab stays on screen.
        assertTrue(latest, latest.indexOf("画风好评") < latest.indexOf("开篇就很燃！"));
        assertTrue(click(all, "最热"));
        Screens.waitFor(() -> texts(all).indexOf("开篇就很燃！") < texts(all).indexOf("画风好评"));
        assertTrue(texts(all).contains("最新"));
    }
}
