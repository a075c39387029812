/*
 * Drives the feedback screen reached from the mine tab through Robolectric against the local
 * server and checks three things on one signed-in account. A blank text is refused. The field
 * stops at 512 characters. A posted text shows as unanswered, and once LocalServer answers it, the
 * mine tab's badge counts the answer and the reopened screen shows it. A second test checks that a
 * guest who taps feedback is sent to LoginActivity.
 */
package com.ellara.light.mainpage.activity.mine;

import com.ellara.light.ServerTest;
import android.app.Activity;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.TestServer;
import com.ellara.light.loginpage.activity.LoginActivity;
import com.ellara.light.mainpage.activity.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.LocalServer;

import static com.ellara.light.Screens.mineTab;
import static com.ellara.light.Screens.open;
import static com.ellara.light.Screens.signIn;
import static com.ellara.light.Screens.started;
import static com.ellara.light.Screens.texts;
import static com.ellara.light.Screens.waitFor;
import static com.ellara.light.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Feedback from the mine tab: an empty text gets the form's message, a sent text shows in "my feedback" with the
 * service's answer once it is given.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest extends ServerTest {

    @Before
    public void newEventBus() throws Exception {
        TestServer.newEventBus();
    }

    @Test
    public void sentFeedbackShowsInMyListWithItsAnswer() throws Exception {
        MainActivity main = mineTab(signIn("13900018011"));
        main.findViewById(R.id.ll_mine_feed_back).performClick();
        FeedbackActivity feedback = open(FeedbackActivity.class);
        EditText text = feedback.findViewById(R.id.et_push_feed);

        // Three spaces count as empty. The form shows its message and nothing reaches the server,
        // which is why answerFeedback then finds nothing to answer and returns false.
        text.setText("   ");
        feedback.findViewById(R.id.btn_post_feed).performClick();
        assertEquals("请输入反馈内容！", ShadowToast.getTextOfLatestToast());
        assertFalse(LocalServer.answerFeedback("13900018011", "没有反馈可答"));

        // new char[512] holds 512 '\0' characters, and replace turns each one into the same
        // character. The result fills the field exactly before a 513th character is inserted at
        // the end.
        String full = new String(new char[512]).replace('\0', '好');
        text.setText(full);
        text.setSelection(512);
        text.getText().insert(512, "多");
        // The insert at position 512 is dropped. The text is unchanged, the cursor stays at 512
        // and the counter stays at "512/512", so the field caps input at 512 characters.
        assertEquals(full, text.getText().toString());
        assertEquals(512, text.getSelectionStart());
        assertEquals("512/512", ((TextView) feedback.findViewById(R.id.tv_show_number)).getText().toString());

        text.setText("夜间模式下目录看不清");
        feedback.findViewById(R.id.btn_post_feed).performClick();
        // "未回复" marks a posted feedback that has no answer yet. Seeing it proves the post reached
        // the list.
        waitForText(feedback, "未回复");
        assertTrue(texts(feedback).contains("夜间模式下目录看不清"));

        // This now returns true because a feedback exists for this number.
        assertTrue(LocalServer.answerFeedback("13900018011", "已经调亮了，谢谢"));
        MainActivity again = mineTab(feedback);
        TextView badge = again.findViewById(R.id.tv_mine_un_feed_back_message);
        // The badge text is matched exactly, spaces included, so " 1 " means one unread answer.
        waitFor(() -> badge.getText().toString().equals(" 1 "));
        again.findViewById(R.id.ll_mine_feed_back).performClick();
        FeedbackActivity reopened = open(FeedbackActivity.class);
        ((RadioButton) reopened.findViewById(R.id.rb_discover_title)).setChecked(true);
        waitForText(reopened, "已经调亮了，谢谢");
    }

    @Test
    public void signedOutFeedbackAsksToSignIn() throws Exception {
        // A bare Activity with nobody signed in hosts the mine tab, so the feedback row starts
        // LoginActivity instead of FeedbackActivity.
        MainActivity main = mineTab(Robolectric.buildActivity(Activity.class).setup().get());
        main.findViewById(R.id.ll_mine_feed_back).performClick();
        started(LoginActivity.class);
    }
}
