/*
 * Each test signs a phone number in, opens the share screen through share() and drives it by its
 * views: text into et_post_content, then a click on action_all. The success path then opens the
 * sharer's home page and waits there for the posted text. The failure path reads the latest toast
 * instead.
 */
package com.ellara.light.universepage.activity;

import com.ellara.light.ServerTest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.ellara.light.R;
import com.ellara.light.TestServer;
import com.ellara.light.publicutils.JsonUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import bean.ShareBean;
import dao.UserDao;

import static com.ellara.light.Screens.signIn;
import static com.ellara.light.Screens.waitFor;
import static com.ellara.light.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Sharing a comic's chapter to the universe: the comic shows on the share screen, the post on the sharer's home
 * page; an empty text gets its message.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareToUniverseActivityTest extends ServerTest {

    @Before
    public void newEventBus() throws Exception {
        TestServer.newEventBus();
    }

    /**
     * Builds the ShareBean from a JSON literal with single quotes and unquoted keys, which
     * org.json's parser accepts, and passes it under SHARE_BEAN. The host only supplies the
     * Context for the Intent, and setup() runs the screen through to resumed.
     */
    static ShareToUniverseActivity share(Activity host) throws Exception {
        ShareBean bean = JsonUtils.convert(new JSONObject("{name:'星海旅人', img:'', content:'科幻', other_content:'第1话',"
                + " comic_id:'1', chapter_id:'101', create_book_id:'0'}"), ShareBean.class);
        return Robolectric.buildActivity(ShareToUniverseActivity.class, new Intent(host, ShareToUniverseActivity.class)
                .putExtra(ShareToUniverseActivity.SHARE_BEAN, bean)).setup().get();
    }

    @Test
    public void sharedChapterShowsOnTheHomePage() throws Exception {
        Activity host = signIn("13900019061");
        ShareToUniverseActivity screen = share(host);
        waitForText(screen, "星海旅人");
        ((EditText) screen.findViewById(R.id.et_post_content)).setText("这一话必须看");
        screen.findViewById(R.id.action_all).performClick();
        // The screen finishes itself once the post is sent, so waiting for isFinishing marks the
        // end of the upload.
        waitFor(screen::isFinishing);

        MimeOrOtherHomePageActivity page = MimeOrOtherHomePageActivityTest.homePage(host, UserDao.queryUserOne().getId());
        waitForText(page, "这一话必须看");
    }

    @Test
    public void emptyTextGetsItsMessage() throws Exception {
        ShareToUniverseActivity screen = share(signIn("13900019062"));
        screen.findViewById(R.id.action_all).performClick();
        // Nothing was typed, so the click stops at the check and the screen stays open.
        assertEquals("文字描述不能少于1个字", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
