/*
 * Opens ClassifyActivity from the home recommendation page's header links and checks the comic
 * grid as tag filters are applied. tap finds a tag cell in one of the filter grids by its text and
 * clicks it. The tests then poll the screen's text until the list has changed. The screen's text
 * is compared as one '|'-joined string, so assertions with endsWith or adjacent titles check the
 * grid's order as well as its contents.
 */
package com.ellara.light.mainpage.activity.cartoon;

import com.ellara.light.ServerTest;
import android.widget.GridView;

import com.ellara.light.R;
import com.ellara.light.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
 * Categories and filters: the home header's "完结" opens the finished comics; 
 * a tag of each kind narrows the list, and a list that none fits shows the empty view.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassifyActivityTest extends ServerTest {

    @Before
    public void bus() throws Exception {
        TestServer.newEventBus();
    }

    static void tap(ClassifyActivity screen, int grid, String tag) throws Exception {
        // settle must report true before the tag grid's children are searched.
        assertTrue(TestServer.settle());
        GridView tags = screen.findViewById(grid);
        // Only the grid's laid-out children are searched; if the tag is not among them, the
        // AssertionError lists the tags that were there.
        for (int i = 0; i < tags.getChildCount(); i++) {
            if (texts(tags.getChildAt(i)).contains(tag)) {
                // The click goes to the item's inner ll_classify_tag_item layout, not to the cell
                // itself.
                tags.getChildAt(i).findViewById(R.id.ll_classify_tag_item).performClick();
                return;
            }
        }
        throw new AssertionError(tag + " not in " + texts(tags));
    }

    @Test
    public void finishedComicsFromHomeNarrowedByATheme() throws Exception {
        // page(1) is the home recommendation fragment; its 完结 link opens the list of finished
        // comics.
        page(1).getView().findViewById(R.id.ll_main_end).performClick();
        ClassifyActivity screen = open(ClassifyActivity.class);
        waitForText(screen, "深海来信");
        assertTrue(texts(screen).contains("|樱花坡的夏天|更新至第4话 夏天的约定|月光侦探社|"));
        assertFalse(texts(screen).contains("星海旅人"));

        tap(screen, R.id.gv_classify_one, "恋爱");
        // Filtering is asynchronous, so the test waits for a comic that does not match to drop
        // out.
        waitFor(() -> !texts(screen).contains("深海来信"));
        assertTrue(texts(screen).endsWith("|樱花坡的夏天|更新至第4话 夏天的约定|"));
        GridView comics = screen.findViewById(R.id.gv_book_rack);
        // The last cell is the matching comic, and its detail page opens with comic id 2.
        comics.getChildAt(comics.getChildCount() - 1).performClick();
        assertEquals("2", started(CartoonDetailsActivity.class).getStringExtra("to_cartoon_id"));
    }

    @Test
    public void freeComicsFromHomeAndFiltersThatLeaveNone() throws Exception {
        page(1).getView().findViewById(R.id.ll_main_free_two).performClick();
        ClassifyActivity screen = open(ClassifyActivity.class);
        waitForText(screen, "放学后的社团");
        assertTrue(texts(screen).endsWith("|厨房大作战|更新至第3话 美食大赛|放学后的社团|更新至第4话 合宿|"));
        tap(screen, R.id.gv_classify_four, "少年");
        waitFor(() -> !texts(screen).contains("放学后的社团"));
        assertTrue(texts(screen).endsWith("|少女|厨房大作战|更新至第3话 美食大赛|"));
        // A second filter that no remaining comic fits empties the list, and the empty-view text
        // shows.
        tap(screen, R.id.gv_classify_two, "完结");
        waitForText(screen, "这里还没有内容哦");
        assertFalse(texts(screen).contains("厨房大作战"));
    }
}
