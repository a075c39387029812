package com.ellara.light.universepage.activity;

import com.ellara.light.ServerTest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ellara.light.R;
import com.ellara.light.TestServer;
import com.ellara.light.mainpage.activity.cartoon.UniversePostPKGuidanceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import dao.UserDao;

import static com.ellara.light.Screens.signIn;
import static com.ellara.light.Screens.started;
import static com.ellara.light.Screens.texts;
import static com.ellara.light.Screens.waitFor;
import static com.ellara.light.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Vote posts: the first visit shows the PK guide; a vote with two options shows on the home page, where a vote
 * for one option counts; a missing title, a single option and a PK without pictures get their messages.
 */
@RunWith(RobolectricTestRunner.class)
public class PostVotingActivityTest extends ServerTest {

    @Before
    public void newEventBus() throws Exception {
        TestServer.newEventBus();
    }

    static PostVotingActivity voteScreen(Activity host) {
        return Robolectric.buildActivity(PostVotingActivity.class, new Intent(host, PostVotingActivity.class)).setup().get();
    }

    static RecyclerView rows(Activity screen, int id) {
        RecyclerView list = screen.findViewById(id);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1800);
        return list;
    }

    static void option(PostVotingActivity screen, int row, String text) {
        ((EditText) rows(screen, R.id.rv_choose).getChildAt(row).findViewById(R.id.et_name)).setText(text);
    }

    @Test
    public void voteShowsOnTheHomePageAndCountsAVote() throws Exception {
        Activity host = signIn("13900019021");
        PostVotingActivity screen = voteScreen(host);
        assertNotNull(started(UniversePostPKGuidanceActivity.class));
        ((EditText) screen.findViewById(R.id.et_post_content)).setText("周末看哪部");
        option(screen, 0, "红色那部");
        option(screen, 1, "蓝色那部");
        screen.findViewById(R.id.action_all).performClick();
        waitFor(screen::isFinishing);

        MimeOrOtherHomePageActivity page = MimeOrOtherHomePageActivityTest.homePage(host, UserDao.queryUserOne().getId());
        waitForText(page, "周末看哪部");
        View first = rows(page, R.id.rv_content).getChildAt(0);
        waitForText(page, "蓝色那部");
        for (View v : first.findViewById(R.id.ll_choose_list).getTouchables()) {
            if (v instanceof android.widget.TextView && "蓝色那部".equals(((android.widget.TextView) v).getText().toString())) {
                v.performClick();
            }
        }
        waitForText(page, "蓝色那部✓");
        assertTrue(texts(page).contains("蓝色那部✓|1票|"));
    }

    @Test
    public void missingTitleSingleOptionAndPkWithoutPicturesGetTheirMessages() throws Exception {
        PostVotingActivity screen = voteScreen(signIn("13900019022"));
        option(screen, 0, "只有一个");
        screen.findViewById(R.id.action_all).performClick();
        assertEquals("投票标题不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_post_content)).setText("选哪个");
        screen.findViewById(R.id.action_all).performClick();
        assertEquals("选项投票不能少于两个选项", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.tv_pk).performClick();
        screen.findViewById(R.id.action_all).performClick();
        assertEquals("PK投票必须上传图片", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
