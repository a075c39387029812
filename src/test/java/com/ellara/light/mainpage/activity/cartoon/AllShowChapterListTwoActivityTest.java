/*
 * Checks the chapter list opened from the reader for comic 1 while chapter 102 is being read. The
 * rows show in order with the read one coloured, the sort button reverses them, and tapping a row
 * finishes the list. The tapped chapter's id is posted on the event bus as a ShowContinueResult,
 * which Chosen records in place of the reader.
 */
package com.ellara.light.mainpage.activity.cartoon;

import com.ellara.light.ServerTest;
import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.Screens;
import com.ellara.light.TestServer;
import com.ellara.light.publicutils.AppUiHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


import app.result.ShowContinueResult;

import static com.ellara.light.Screens.texts;
import static com.ellara.light.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The chapter list the reader opens: the comic's chapters in order or reversed, the chapter being read marked, and
 * a tapped chapter handed back to the reader.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class AllShowChapterListTwoActivityTest extends ServerTest {

    /**
     * Runs before each test and gives it a new event bus from TestServer.
     */
    @Before
    public void bus() throws Exception {
        TestServer.newEventBus();
    }

    @Test
    public void chaptersShowInOrderWithTheReadOneMarkedAndATappedOneGoesToTheReader() throws Exception {
        Activity reader = Robolectric.buildActivity(Activity.class).setup().get();
        // A plain activity stands for the reader; 102 is the chapter being read, and it lands in
        // row 1.
        AppUiHelper.toAllShowChapterListActivity(reader, "1", 102, false, false, true);
        AllShowChapterListTwoActivity list = Screens.open(AllShowChapterListTwoActivity.class);
        waitForText(list, "(更新至第5话 父亲的信号)");
        assertTrue(texts(list), texts(list).contains("连载中|(更新至第5话 父亲的信号)|"));
        ListView rows = list.findViewById(R.id.gv_book_rack);
        assertEquals("1-第1话 出发", title(rows, 0));
        // The read chapter's name is drawn in 0xFFE89B00 and the others in 0xFF333333.
        assertEquals(0xFFE89B00, ((TextView) rows.getChildAt(1).findViewById(R.id.tv_show_chapter_name)).getCurrentTextColor());
        assertEquals(0xFF333333, ((TextView) rows.getChildAt(0).findViewById(R.id.tv_show_chapter_name)).getCurrentTextColor());

        list.findViewById(R.id.tv_show_sort).performClick();
        // After the sort tap the five rows run backwards, chapter 5 first and chapter 1 in row 4.
        Screens.waitFor(() -> "5-第5话 父亲的信号".equals(title(rows, 0)));
        assertEquals("1-第1话 出发", title(rows, 4));

        Chosen chosen = new Chosen();
        EventBus.getDefault().register(chosen);
        // In reversed order row 1 is chapter 4, so the id handed back must be 104.
        rows.getChildAt(1).performClick();
        assertTrue(list.isFinishing());
        assertEquals("104", chosen.id);
    }

    /** Hears the chapter the list hands back, as the reader does. */
    public static class Chosen {
        /**
         * Last chapter id heard; null if the result said not to show.
         */
        String id;

        @Subscribe
        public void onChosen(ShowContinueResult result) {
            id = result.isShow() ? result.getId() : null;
        }
    }

    /**
     * Returns "" for a row not laid out yet, so the wait above can poll before the list has its
     * children.
     */
    static String title(ListView rows, int at) {
        return rows.getChildAt(at) == null ? "" : ((TextView) rows.getChildAt(at).findViewById(R.id.tv_show_chapter_name)).getText().toString();
    }
}
