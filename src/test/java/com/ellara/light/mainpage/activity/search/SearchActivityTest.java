/*
 * Robolectric tests for the search screen opened from the search icon on the home page's first
 * recommendation page. The search() helper opens the screen and waits for the hot words to load.
 * The tests type into the input field and wait on the results list. One test checks a result's
 * click, the stored keyword and clearing the history; the other checks an author query and a query
 * that matches nothing.
 */
package com.ellara.light.mainpage.activity.search;

import com.ellara.light.ServerTest;
import android.graphics.PixelFormat;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.ellara.light.R;
import com.ellara.light.TestServer;
import com.ellara.light.mainpage.activity.cartoon.CartoonDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import x.SearchKeywordStore;

import static com.ellara.light.Screens.open;
import static com.ellara.light.Screens.started;
import static com.ellara.light.Screens.texts;
import static com.ellara.light.Screens.waitFor;
import static com.ellara.light.Screens.waitForText;
import static com.ellara.light.mainpage.fragment.recomment.MainRecommendFragmentTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Search from the home page: the server's hot words, results as the user types, a result opening its comic and
 * the word kept in the local history, which the next search page shows until it is cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest extends ServerTest {

    @Before
    public void bus() throws Exception {
        TestServer.newEventBus();
    }

    /**
     * Opens search from page(1) of the recommend fragment and returns only once the first hot word
     * has shown.
     */
    static SearchActivity search() throws InterruptedException {
        page(1).getView().findViewById(R.id.iv_recommend_search).performClick();
        SearchActivity screen = open(SearchActivity.class);
        waitForText(screen, "星海旅人");
        return screen;
    }

    @Test
    public void typedWordFindsAComicAndStaysInHistoryUntilCleared() throws Exception {
        SearchActivity screen = search();
        assertTrue(texts(screen).contains("|热门搜索|换一批|星海旅人|龙骨之城|樱花坡的夏天|"));
        ((EditText) screen.findViewById(R.id.edit_search_inputer)).setText("海");
        // Typing 海 alone fills the list, with no enter key needed.
        ListView results = screen.findViewById(R.id.list_introductions);
        waitFor(() -> texts(results).contains("深海来信"));
        // Each result row gives the title and then the author.
        assertTrue(texts(results), texts(results).startsWith("星海旅人|林小舟|"));
        assertTrue(texts(results).contains("|深海来信|陈默|"));
        // The background of the results layer must report PixelFormat.OPAQUE.
        assertEquals(PixelFormat.OPAQUE, screen.findViewById(R.id.layout_introductions).getBackground().getOpacity());
        // Row 1 is the second result, and its comic id 8 is sent as to_cartoon_id.
        results.getChildAt(1).findViewById(R.id.layout_main).performClick();
        assertEquals("8", started(CartoonDetailsActivity.class).getStringExtra("to_cartoon_id"));
        // The typed word is stored as the newest history entry, at index 0.
        assertEquals("海", SearchKeywordStore.querySearchBean().get(0).getKeyword());

        SearchActivity again = search();
        ListView history = again.findViewById(R.id.list_search_historys);
        // The history list holds only that one word.
        assertEquals("海|", texts(history));
        again.findViewById(R.id.txtbtn_clearhistory).performClick();
        // Clearing empties both the list on screen and the stored keywords.
        waitFor(() -> texts(history).isEmpty());
        assertTrue(SearchKeywordStore.querySearchBean().isEmpty());
    }

    @Test
    public void authorsWorksAndAWordNothingMatches() throws Exception {
        SearchActivity screen = search();
        // An enter key is sent while the field is still empty, before any word is typed.
        screen.findViewById(R.id.edit_search_inputer).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        ((EditText) screen.findViewById(R.id.edit_search_inputer)).setText("苏晴");
        ListView results = screen.findViewById(R.id.list_introductions);
        waitFor(() -> texts(results).contains("纸鹤与少女"));
        // Searching by an author's name lists that author's works, with 樱花坡的夏天 first.
        assertTrue(texts(results), texts(results).startsWith("樱花坡的夏天|苏晴|"));
        ((EditText) screen.findViewById(R.id.edit_search_inputer)).setText("没有这部");
        // The earlier results going away marks the new search as answered.
        waitFor(() -> !texts(results).contains("纸鹤与少女"));
        // nothing found: the word, then the hot comics
        assertTrue(texts(results), texts(results).startsWith("没有这部|星海旅人|"));
    }
}
