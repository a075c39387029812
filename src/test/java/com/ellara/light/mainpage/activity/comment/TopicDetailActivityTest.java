/*
 * Opens the topic of comic "1"'s comment "画风好评，星空太美了。" from its detail page, using `topic`, and
 * checks likes and replies against the server. The like test reopens the topic after each tap, so
 * the count it reads comes from the server and not from the tapped view. It registers an Answers
 * subscriber on the default EventBus to learn when the undo has been answered. The signed-out test
 * checks that a reply starts LoginActivity, sends nothing and leaves the reply count at zero.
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


import app.result.CartoonDetailCommentResult;
import app.result.CodeResult;

import static com.ellara.light.Screens.waitForText;
import static com.ellara.light.mainpage.activity.cartoon.CartoonDetailsActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A hot comment's topic page, opened from the detail page: a like is kept on the server and a second tap takes it
 * back; a signed-out reply asks for sign-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class TopicDetailActivityTest extends ServerTest {

    @Before
    public void bus() throws Exception {
        TestServer.newEventBus();
    }

    @Test
    public void aLikeIsKeptAndASecondTapTakesItBack() throws Exception {
        Activity from = Screens.signIn("13900110006");
        TopicDetailActivity topic = topic(from);
        TextView praise = topic.findViewById(R.id.tv_cartoon_detail_comment_praise);
        // The comment starts with 5 likes.
        assertEquals("5", praise.getText().toString());
        praise.performClick();
        Screens.waitFor(() -> "6".contentEquals(praise.getText()));

        // Reopened through the detail page, the topic shows 6, so the like was stored on the
        // server.
        TopicDetailActivity again = topic(from);
        TextView liked = again.findViewById(R.id.tv_cartoon_detail_comment_praise);
        assertEquals("6", liked.getText().toString());
        // The second tap's answer is counted here; waiting for it makes sure the undo reached the
        // server before the topic is reopened and read.
        Answers answers = new Answers();
        EventBus.getDefault().register(answers);
        liked.performClick();
        Screens.waitFor(() -> answers.count > 0);
        assertEquals("5", ((TextView) topic(from).findViewById(R.id.tv_cartoon_detail_comment_praise)).getText().toString());
    }

    @Test
    public void aSignedOutReplyAsksForSignIn() throws Exception {
        // No one is signed in; the topic is opened from a bare activity.
        TopicDetailActivity topic = topic(Robolectric.buildActivity(Activity.class).setup().get());
        ((EditText) topic.findViewById(R.id.edit_comment_inputer)).setText("路过");
        Answers answers = new Answers();
        EventBus.getDefault().register(answers);
        topic.findViewById(R.id.tv_post_comment).performClick();
        Screens.started(LoginActivity.class);
        // After settling, no like or post answer has arrived and the page still shows "0条回复", so
        // the reply was never sent.
        TestServer.settle();
        assertEquals(0, answers.count);
        assertTrue(Screens.texts(topic).contains("0条回复"));
    }

    /** Hears the answers to likes and posts. */
    public static class Answers {
        /**
         * volatile because EventBus may call the subscriber on another thread while the test polls
         * these fields.
         */
        volatile int count;
        /**
         * Holds the code of the last CodeResult heard.
         */
        volatile int code;

        @Subscribe
        public void onLike(CartoonDetailCommentResult result) {
            count++;
        }

        @Subscribe
        public void onPost(CodeResult result) {
            code = result.getCode();
            count++;
        }
    }

    /** The topic of comic 1's second hot comment, opened from the comic's detail page. */
    static TopicDetailActivity topic(Activity from) throws InterruptedException {
        // Each call walks the full path again: detail page, wait for the comment, tap it, and wait
        // for the topic to show it. This way the returned screen reflects what the server holds
        // now.
        AppUiHelper.toCartoonDetailActivity(from, "1", false, AppUiHelper.TYPE_COMIC);
        CartoonDetailsActivity detail = Screens.open(CartoonDetailsActivity.class);
        waitForText(detail, "画风好评，星空太美了。");
        assertTrue(click(detail, "画风好评，星空太美了。"));
        TopicDetailActivity topic = Screens.open(TopicDetailActivity.class);
        waitForText(topic, "画风好评，星空太美了。");
        return topic;
    }
}
