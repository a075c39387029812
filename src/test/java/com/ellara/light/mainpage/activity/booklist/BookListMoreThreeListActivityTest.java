/*
 * Checks that the "more" link on the signed-in user's own lists opens every one of them in a grid.
 * The test makes four lists through BookListManager with one cover, the fourth private, and opens
 * them through MyBookListActivityTest.myLists. It then taps "more" on the list's second row and
 * reads the grid's texts in creation order, with 私密 marking the private list. Tapping the second
 * cell must open that list's detail page.
 */
package com.ellara.light.mainpage.activity.booklist;

import com.ellara.light.ServerTest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.Screens;
import com.ellara.light.TestServer;
import com.ellara.light.mainpage.manager.BookListManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import static com.ellara.light.Screens.texts;
import static com.ellara.light.Screens.waitFor;
import static org.junit.Assert.assertEquals;

/**
 * "More" on my created lists opens them all in BookListMoreThreeListActivity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class BookListMoreThreeListActivityTest extends ServerTest {

    /**
     * Runs before each test and gives it a new event bus from TestServer.
     */
    @Before
    public void bus() throws Exception {
        TestServer.newEventBus();
    }

    @Test
    public void moreShowsAllMyListsAndOpensOne() throws Exception {
        Activity host = Screens.signIn("13900140501");
        File cover = File.createTempFile("cover", ".jpg");
        Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(cover));
        // Only 四号 is posted with is_public "0", so the grid shows 私密 just before 四号. The short
        // pause between posts lets the four be created one after another, in the order the grid is
        // expected to show.
        for (String name : new String[]{"一号", "二号", "三号", "四号"}) {
            Map<String, String> fields = new HashMap<>();
            fields.put("name", name);
            fields.put("is_public", name.equals("四号") ? "0" : "1");
            BookListManager.getInstance().doPostCreateBookList(host, cover, fields);
            Thread.sleep(100);
        }
        MyBookListActivity lists = MyBookListActivityTest.myLists(host);
        waitFor(() -> texts(lists).contains("四号"));
        ListView rows = lists.findViewById(R.id.lv_content);
        Thread.sleep(1000);
        // The second row of the my-lists ListView holds the "more" link for the created lists.
        rows.getChildAt(1).findViewById(R.id.ll_main_recommend_more).performClick();
        GridView grid = Screens.open(BookListMoreThreeListActivity.class).findViewById(R.id.gv_book_rack);
        waitFor(() -> grid.getChildCount() == 4);
        // The replace folds a doubled separator left by an empty text into one, so "一号||" reads as
        // "一号|".
        assertEquals("一号|二号|三号|私密|四号|", texts(grid).replace("||", "|"));

        // Cell 1 is 二号, which is why the detail title must read 二号.
        grid.getChildAt(1).findViewById(R.id.layout_main).performClick();
        BookListDetailsActivity detail = Screens.open(BookListDetailsActivity.class);
        waitFor(() -> texts(detail).contains("添加漫画"));
        assertEquals("二号", ((TextView) detail.findViewById(R.id.title)).getText().toString());
    }
}
