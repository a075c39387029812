/*
 * Sets remarks on other users from their home page. The remark helper opens the remark screen from
 * the page, enters a name, saves it and waits for that screen to finish. With user 1, a remark
 * replaces the nickname on the page at once, while the user's card keeps the nickname in its own
 * line. With user 2, a second remark replaces the first, and an empty remark brings back the
 * server's nickname.
 */
package com.ellara.light.universepage.activity;

import com.ellara.light.ServerTest;
import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.TestServer;
import com.ellara.light.publicutils.AppUiHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.ellara.light.Screens.open;
import static com.ellara.light.Screens.signIn;
import static com.ellara.light.Screens.waitFor;
import static com.ellara.light.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Remarks: a remark set from a user's home page replaces the nickname there and on the user's card; an empty
 * remark brings the nickname back; a changed remark replaces the old.
 */
@RunWith(RobolectricTestRunner.class)
public class SetRemarksActivityTest extends ServerTest {

    @Before
    public void newEventBus() throws Exception {
        TestServer.newEventBus();
    }

    static void remark(MimeOrOtherHomePageActivity page, String name) throws Exception {
        // tv_refresh on a home page opens the remark screen for that user.
        page.findViewById(R.id.tv_refresh).performClick();
        SetRemarksActivity screen = open(SetRemarksActivity.class);
        ((EditText) screen.findViewById(R.id.et_name)).setText(name);
        screen.findViewById(R.id.action_all).performClick();
        waitFor(screen::isFinishing);
    }

    @Test
    public void remarkReplacesTheNicknameOnHomePageAndCard() throws Exception {
        Activity host = signIn("13900019041");
        MimeOrOtherHomePageActivity page = MimeOrOtherHomePageActivityTest.homePage(host, "1");
        page.findViewById(R.id.tv_refresh).performClick();
        SetRemarksActivity screen = open(SetRemarksActivity.class);
        // The remark field starts out filled with the user's current nickname.
        assertEquals("漫画小编", ((EditText) screen.findViewById(R.id.et_name)).getText().toString());
        ((EditText) screen.findViewById(R.id.et_name)).setText("小编大人");
        screen.findViewById(R.id.action_all).performClick();
        // The open page updates its name without being reopened.
        waitFor(() -> "小编大人".equals(((TextView) page.findViewById(R.id.tv_name)).getText().toString()));
        assertTrue(screen.isFinishing());

        AppUiHelper.toShowRemarksActivity(page, "1");
        ShowRemarksActivity card = open(ShowRemarksActivity.class);
        // The card shows the real nickname in its "昵称：" line and the remark in a view of its own.
        waitForText(card, "昵称：漫画小编");
        assertEquals("小编大人", ((TextView) card.findViewById(R.id.tv_remark_name)).getText().toString());
    }

    @Test
    public void changedRemarkReplacesTheOldAndAnEmptyOneBringsTheNicknameBack() throws Exception {
        Activity host = signIn("13900019042");
        MimeOrOtherHomePageActivity page = MimeOrOtherHomePageActivityTest.homePage(host, "2");
        remark(page, "追更的那位");
        waitFor(() -> "追更的那位".equals(((TextView) page.findViewById(R.id.tv_name)).getText().toString()));
        remark(page, "老追更");
        waitFor(() -> "老追更".equals(((TextView) page.findViewById(R.id.tv_name)).getText().toString()));
        // Saving an empty remark removes it, so the page falls back to the nickname "追更达人".
        remark(page, "");
        waitFor(() -> "追更达人".equals(((TextView) page.findViewById(R.id.tv_name)).getText().toString()));
    }
}
