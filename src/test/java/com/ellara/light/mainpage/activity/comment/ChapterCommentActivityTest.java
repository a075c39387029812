/*
 * Opens a chapter's comment screen the way the reader does, for comic "5" and chapter "502", and
 * posts two comments from it through `post`. The screen is built with its own ActivityController
 * so that `post` can pause and resume it. The test checks that the newer comment lists first, then
 * likes the older one and checks it moves first under "最热".
 */
package com.ellara.light.mainpage.activity.comment;

import com.ellara.light.ServerTest;
import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.Screens;
import com.ellara.light.TestServer;
import com.ellara.light.publicutils.AppUiHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;


import static com.ellara.light.Screens.texts;
import static com.ellara.light.Screens.waitForText;
import static com.ellara.light.mainpage.activity.cartoon.CartoonDetailsActivityTest.click;
import static org.junit.Assert.assertTrue;

/**
 * A chapter's comments as the reader opens them: what is written there is listed for that chapter, newest first,
 * or by likes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ChapterCommentActivityTest extends ServerTest {

    @Before
    public void bus() throws Exception {
        TestServer.newEventBus();
    }

    @Test
    public void commentsWrittenOnAChapterAreListedNewestOrMostLikedFirst() throws Exception {
        Activity from = Screens.signIn("13900110004");
        AppUiHelper.toChapterCommentActivity(from, "5", "502", "月光侦探社");
        // A controller is kept, instead of Screens.open, because `post` needs to pause and resume
        // this screen.
        ActivityController<ChapterCommentActivity> chapter = Robolectric.buildActivity(ChapterCommentActivity.class,
                Screens.started(ChapterCommentActivity.class)).setup();
        ChapterCommentActivity comments = chapter.get();
        waitForText(comments, "月光侦探社");

        post(chapter, "钢琴去哪了");
        // A second between the two posts keeps their times apart, so newest-first has a definite
        // order.
        Thread.sleep(1000);
        post(chapter, "一定是管理员");
        String newest = texts(comments);
        assertTrue(newest, newest.indexOf("一定是管理员") < newest.indexOf("钢琴去哪了"));

        ListView list = comments.findViewById(R.id.lv_content);
        // The row at list position 2 is the one liked. Under "最热" the comment "钢琴去哪了" then comes
        // first, so that row holds the older comment.
        TextView praise = list.getChildAt(2).findViewById(R.id.tv_cartoon_detail_comment_praise);
        praise.performClick();
        Screens.waitFor(() -> "1".contentEquals(praise.getText()));
        assertTrue(click(comments, "最热"));
        Screens.waitFor(() -> texts(comments).indexOf("钢琴去哪了") < texts(comments).indexOf("一定是管理员"));
    }

    /** Writes a comment from the chapter's list and comes back to it. */
    static void post(ActivityController<ChapterCommentActivity> chapter, String text) throws InterruptedException {
        // The post button opens PostCommentActivity; the test waits for it to finish, which it
        // does once the comment is sent.
        chapter.get().findViewById(R.id.iv_post_topic_button).performClick();
        PostCommentActivity post = Screens.open(PostCommentActivity.class);
        ((EditText) post.findViewById(R.id.et_push_comment)).setText(text);
        post.findViewById(R.id.action_all).performClick();
        Screens.waitFor(post::isFinishing);
        // Pausing and resuming the chapter screen is what brings the new comment in before the
        // text is waited for.
        chapter.pause().resume();
        waitForText(chapter.get(), text);
    }
}
