/*
 * Signs a user in, subscribes comics through MainPageManager (the second test also posts a read
 * record through CartoonReadManager), then opens MainActivity on its shelf page and checks the
 * grid's texts. At the end of each test a second MainActivity is built, so what it checks must
 * have outlasted the first screen's views. Each test signs in with a different phone number, so
 * the two users' subscriptions and history stay apart.
 */
package com.ellara.light.mainpage.fragment.book.rack;

import com.ellara.light.ServerTest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.ellara.light.R;
import com.ellara.light.Screens;
import com.ellara.light.TestServer;
import com.ellara.light.mainpage.activity.main.MainActivity;
import com.ellara.light.mainpage.manager.CartoonReadManager;
import com.ellara.light.mainpage.manager.MainPageManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static com.ellara.light.Screens.texts;
import static com.ellara.light.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The bookshelf tab: the comics the user subscribed to, and removing some of them in edit mode.
 */
@RunWith(RobolectricTestRunner.class)
public class BookRackFragmentTest extends ServerTest {

    @Before
    public void bus() throws Exception {
        TestServer.newEventBus();
    }

    /**
     * Builds a new MainActivity through its whole lifecycle on page 3 of its bottom pager. The
     * host is only the intent's context, so any activity works, signed in or not.
     */
    private static MainActivity shelfTab(Activity host) {
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(host, MainActivity.class).putExtra(MainActivity.TO_PAGE, 3)).setup().get();
    }

    @Test
    public void subscribedComicsShowAndEditModeRemovesThem() throws Exception {
        Activity host = Screens.signIn("13900140001");
        MainPageManager.getInstance().doPostMainCollectAdd(host, Arrays.asList(1, 4), "test");
        MainActivity main = shelfTab(host);
        // The grid is looked up inside the wait because the shelf fragment's views may not exist
        // right after setup().
        waitFor(() -> main.findViewById(R.id.gv_book_rack) != null && texts(main).contains("龙骨之城"));
        GridView grid = main.findViewById(R.id.gv_book_rack);
        assertTrue(texts(grid).contains("星海旅人"));

        main.findViewById(R.id.ll_discover_or_book_rack_edit).performClick();
        waitFor(() -> main.findViewById(R.id.ll_main_book_rack_operate).isShown());
        // Selects the first cell in edit mode. Deleting it must leave only 龙骨之城, so that cell held
        // 星海旅人.
        grid.getChildAt(0).findViewById(R.id.layout_main).performClick();
        main.findViewById(R.id.tv_book_rack_del).performClick();
        waitFor(() -> texts(grid).equals("龙骨之城|"));
        // After a delete the edit bar must be hidden again.
        assertFalse(main.findViewById(R.id.ll_main_book_rack_operate).isShown());

        MainActivity again = shelfTab(host);
        waitFor(() -> again.findViewById(R.id.gv_book_rack) != null && texts(again).contains("龙骨之城"));
        assertEquals("龙骨之城|", texts(again.findViewById(R.id.gv_book_rack)));
    }

    @Test
    public void tabsShowTheComicsReadOrUpdatedAndTheChosenTabStays() throws Exception {
        Activity host = Screens.signIn("13900140002");
        MainPageManager.getInstance().doPostMainCollectAdd(host, Arrays.asList(1, 2), "test");
        // One history record keyed by "201", for comic 2, read now. read_time is epoch seconds as
        // a string, e.g. "1700000000".
        JSONObject read = new JSONObject().put("201", new JSONObject().put("comicid", 2).put("read_time", "" + System.currentTimeMillis() / 1000));
        CartoonReadManager.getInstance().doPostMainHistoryAdd(host, null, read.toString(), "test");
        MainActivity main = shelfTab(host);
        waitFor(() -> main.findViewById(R.id.gv_book_rack) != null && texts(main).contains("星海旅人"));
        GridView grid = main.findViewById(R.id.gv_book_rack);

        // top_three lists only 樱花坡的夏天 and top_two lists nothing. Clicking top_three again checks
        // that its list comes back after the switch.
        main.findViewById(R.id.tv_book_rack_top_three).performClick();
        waitFor(() -> texts(grid).equals("樱花坡的夏天|"));
        main.findViewById(R.id.tv_book_rack_top_two).performClick();
        waitFor(() -> grid.getChildCount() == 0);
        main.findViewById(R.id.tv_book_rack_top_three).performClick();
        waitFor(() -> texts(grid).equals("樱花坡的夏天|"));

        // A new shelf screen must open on the last chosen tab: it shows 樱花坡的夏天 but not 星海旅人, which
        // the default tab listed above.
        MainActivity again = shelfTab(host);
        waitFor(() -> again.findViewById(R.id.gv_book_rack) != null && texts(again).contains("樱花坡的夏天"));
        assertFalse(texts(again).contains("星海旅人"));
    }
}
