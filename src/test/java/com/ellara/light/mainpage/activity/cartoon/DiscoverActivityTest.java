/*
 * Checks the reading-history screen reached from the Mine tab, both signed in and signed out. read
 * stores a chapter as read: it always inserts a local ReadRecord2, and it posts to the server
 * through CartoonReadManager only when UserDao holds a user. history opens the Mine tab from a
 * host activity and taps its history entry, so each call builds a fresh DiscoverActivity that
 * loads its list again. The tests enter edit mode, choose rows and delete them, then check both
 * the list and what is still stored.
 */
package com.ellara.light.mainpage.activity.cartoon;

import com.ellara.light.ServerTest;
import android.app.Activity;
import android.widget.ListView;

import com.ellara.light.R;
import com.ellara.light.Screens;
import com.ellara.light.TestServer;
import com.ellara.light.mainpage.activity.main.MainActivity;
import com.ellara.light.mainpage.bean.ReadRecord2;
import com.ellara.light.mainpage.manager.CartoonReadManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import org.json.JSONObject;

import dao.UserDao;
import x.ReadHistoryStore;

import static com.ellara.light.Screens.texts;
import static com.ellara.light.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Reading history: DiscoverActivity from the Mine tab shows the comics read (the server's history when signed in,
 * the local one when not) and removes the ones chosen in edit mode.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverActivityTest extends ServerTest {

    @Before
    public void bus() throws Exception {
        TestServer.newEventBus();
    }

    /** What the reader keeps of a chapter read (CartoonReadHelper.saveHistory): the local record, and the server's when signed in. */
    public static void read(Activity host, int comicId, int chapterId, long time) throws Exception {
        // Times are in seconds since the epoch; read_ime takes the time as a string and show_time
        // as a number.
        ReadRecord2 record = new ReadRecord2();
        record.setBookid(comicId);
        record.setChapter_id(chapterId);
        record.setRead_ime("" + time);
        record.setShow_time(time);
        // The online flag starts at 0.
        record.setOnline(0);
        ReadHistoryStore.insertReadHistoryBean(record);
        if (UserDao.queryUserOne() != null) {
            // The payload maps the chapter id to its comic, read time and page index 0. For
            // example, comic 3 and chapter 301 give
            // {"301":{"comicid":3,"read_time":"<time>","index":0}}.
            JSONObject info = new JSONObject().put("" + chapterId, new JSONObject().put("comicid", comicId).put("read_time", "" + time).put("index", 0));
            CartoonReadManager.getInstance().doPostMainHistoryAdd(host, record, info.toString(), "test");
        }
    }

    private static DiscoverActivity history(Activity host) throws InterruptedException {
        MainActivity main = Screens.mineTab(host);
        main.findViewById(R.id.ll_mine_history).performClick();
        return Screens.open(DiscoverActivity.class);
    }

    @Test
    public void signedInHistoryComesFromTheServerAndRemoves() throws Exception {
        Activity host = Screens.signIn("13900140101");
        // Seconds since the epoch, with the first record one minute older than the second, so the
        // two times differ.
        long now = System.currentTimeMillis() / 1000;
        read(host, 3, 301, now - 60);
        read(host, 5, 501, now);
        DiscoverActivity discover = history(host);
        ListView list = discover.findViewById(R.id.lv_discover_content);
        waitFor(() -> list.getChildCount() == 2);
        assertTrue(texts(list), texts(list).contains("厨房大作战"));
        // The row for comic 3 names the chapter reached, its first.
        assertTrue(texts(list), texts(list).contains("看到第1话 新来的学徒"));

        discover.findViewById(R.id.ll_discover_or_discover_edit).performClick();
        waitFor(() -> discover.findViewById(R.id.ll_main_book_rack_operate).isShown());
        // In edit mode, tapping the first row's layout_main marks that row.
        list.getChildAt(0).findViewById(R.id.layout_main).performClick();
        discover.findViewById(R.id.tv_book_rack_del).performClick();
        waitFor(() -> list.getChildCount() == 1);
        // After a delete, the edit bar hides again.
        assertFalse(discover.findViewById(R.id.ll_main_book_rack_operate).isShown());

        // A new history screen reloads the list and shows the same remaining row, so the delete
        // has reached the stored history.
        DiscoverActivity again = history(host);
        ListView after = again.findViewById(R.id.lv_discover_content);
        waitFor(() -> after.getChildCount() == 1);
        assertEquals(texts(list), texts(after));
    }

    @Test
    public void signedOutHistoryIsTheLocalOneAndRemovesLocally() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        long now = System.currentTimeMillis() / 1000;
        read(host, 7, 701, now - 60);
        read(host, 8, 801, now);
        DiscoverActivity discover = history(host);
        ListView list = discover.findViewById(R.id.lv_discover_content);
        waitFor(() -> list.getChildCount() == 2);
        // Signed out, the rows come from the local store, grouped under a day header.
        assertTrue(texts(list), texts(list).startsWith("今天|深海来信|陈默|看到第1话 漂流瓶"));

        discover.findViewById(R.id.ll_discover_or_discover_edit).performClick();
        // Select-all and then delete removes every row and both local records; the empty screen
        // then shows the not-signed-in hint.
        discover.findViewById(R.id.tv_book_rack_all).performClick();
        discover.findViewById(R.id.tv_book_rack_del).performClick();
        waitFor(() -> list.getChildCount() == 0);
        assertTrue(texts(discover).contains("你还没有登录哦"));
        assertNull(ReadHistoryStore.queryReadHistoryOneBean("7"));
        assertNull(ReadHistoryStore.queryReadHistoryOneBean("8"));
    }
}
