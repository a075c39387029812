/*
 * Opens CommentCartoonDetailsListActivity the way a home recommendation tap does. It checks the
 * comic's header, its page list, the comment guide, collecting and the move to the next chapter.
 * sheet builds a BookItem from JSON, passes it to AppUiHelper.onRecommandItemClick and opens the
 * screen that click queued. In the first test, a second sheet is opened after the guide has been
 * shown once, and selecting a page row in it starts no activity.
 */
package com.ellara.light.mainpage.activity.cartoon;

import com.ellara.light.ServerTest;
import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ellara.light.R;
import com.ellara.light.Screens;
import com.ellara.light.TestServer;
import com.ellara.light.loginpage.activity.LoginActivity;
import com.ellara.light.mainpage.bean.BookItem;
import com.ellara.light.publicutils.AppUiHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import static com.ellara.light.Screens.texts;
import static com.ellara.light.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sheet a home recommendation opens for a comic not read yet: the comic and its first chapter's pages, the
 * comment guide the first time the pages are reached, collecting, and the next chapter.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentCartoonDetailsListActivityTest extends ServerTest {

    @Before
    public void bus() throws Exception {
        TestServer.newEventBus();
    }

    @Test
    public void theSheetShowsTheFirstChapterGuidesOnceAndCollects() throws Exception {
        CommentCartoonDetailsListActivity sheet = sheet(Screens.signIn("13900110005"), 3);
        waitForText(sheet, "第1话 新来的学徒 （更新至第3话 美食大赛)");
        assertTrue(texts(sheet), texts(sheet).contains("厨房大作战|"));
        ListView pages = sheet.findViewById(R.id.lv_content);
        // Comic 3's first chapter has three pages, and the adapter holds two more rows, five in
        // all.
        assertEquals(3 + 2, pages.getAdapter().getCount());

        // Selecting row 1 reaches the pages, which queues the guide; the test waits until an
        // activity is queued.
        pages.setSelection(1);
        Screens.waitFor(() -> shadowOf(sheet).peekNextStartedActivity() != null);
        GuidanceTwoActivity guide = Screens.open(GuidanceTwoActivity.class);
        guide.findViewById(R.id.tv_two_btn).performClick();
        assertTrue(guide.isFinishing());

        Thread.sleep(1000);
        // Collecting while signed in changes the label to 已收藏 once the server answers, so the
        // label is polled.
        sheet.findViewById(R.id.ll_list_collect).performClick();
        TextView collect = sheet.findViewById(R.id.tv_show_collect);
        Screens.waitFor(() -> "已收藏".contentEquals(collect.getText()));
        sheet.findViewById(R.id.tv_next_chapter).performClick();
        // The next-chapter button opens the reader at chapter 302.
        assertEquals("302", Screens.started(CartoonReadActivity.class).getStringExtra("to_chapter_id"));

        // A second sheet, for comic 7. Here selecting a page row only shows the title bar and
        // starts nothing.
        CommentCartoonDetailsListActivity again = sheet(sheet, 7);
        waitForText(again, "第1话 招新");
        ((ListView) again.findViewById(R.id.lv_content)).setSelection(1);
        Screens.waitFor(() -> again.findViewById(R.id.layout_title).getVisibility() == View.VISIBLE);
        assertEquals(null, shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void collectingSignedOutAsksForSignIn() throws Exception {
        // A bare activity with nobody signed in serves as the home screen.
        CommentCartoonDetailsListActivity sheet = sheet(Robolectric.buildActivity(Activity.class).setup().get(), 5);
        waitForText(sheet, "月光侦探社");
        Thread.sleep(1000);
        sheet.findViewById(R.id.ll_list_collect).performClick();
        Screens.started(LoginActivity.class);
        // The collect label stays 收藏, unchanged.
        assertEquals("收藏", ((TextView) sheet.findViewById(R.id.tv_show_collect)).getText().toString());
    }

    /** The sheet as a tap on a home recommendation opens it. */
    static CommentCartoonDetailsListActivity sheet(Activity home, int comicId) {
        // The JSON carries only an id and a type, and the type is TYPE_COMIC.
        BookItem item = new Gson().fromJson("{\"id\":" + comicId + ",\"type\":\"" + AppUiHelper.TYPE_COMIC + "\"}", BookItem.class);
        AppUiHelper.onRecommandItemClick(home, item);
        return Screens.open(CommentCartoonDetailsListActivity.class);
    }
}
