/*
 * Opens MainRankingActivity from the home recommendation page's ranking link and checks its tabbed
 * lists. list moves the ViewPager to a tab and takes that tab's fragment from the
 * FragmentPagerAdapter. It then polls until the fragment's view shows an expected title and
 * returns its ListView. Assertions compare the rows' joined text, so an earlier position in the
 * text means a higher rank.
 */
package com.ellara.light.mainpage.activity.cartoon;

import com.ellara.light.ServerTest;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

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
import static com.ellara.light.mainpage.fragment.recomment.MainRecommendFragmentTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Rankings, opened from the home page's header: a page for each list the server ranks, each row with its
 * author's name and latest chapter.
 */
@RunWith(RobolectricTestRunner.class)
public class MainRankingActivityTest extends ServerTest {

    @Before
    public void bus() throws Exception {
        TestServer.newEventBus();
    }

    static ListView list(MainRankingActivity screen, int index, String text) throws InterruptedException {
        ViewPager pages = screen.findViewById(R.id.id_vp);
        pages.setCurrentItem(index);
        Fragment page = ((FragmentPagerAdapter) pages.getAdapter()).getItem(index);
        // The fragment's view is null until the pager attaches it, so that check is part of the
        // polled condition.
        waitFor(() -> page.getView() != null && texts(page.getView()).contains(text));
        return page.getView().findViewById(R.id.lv_content);
    }

    @Test
    public void homeOpensTheHotListAndAComicFromIt() throws Exception {
        page(1).getView().findViewById(R.id.ll_main_ranking).performClick();
        MainRankingActivity screen = open(MainRankingActivity.class);
        // The six tab titles in order; tab 2 is the finished list and tab 5 the girls' list.
        assertTrue(texts(screen).contains("人气榜|新作榜|完结榜|畅销榜|男生榜|女生榜|"));
        ListView hot = list(screen, 0, "星海旅人");
        // The top row is comic 1, followed by its author and its latest chapter.
        assertTrue(texts(hot), texts(hot).startsWith("|星海旅人|林小舟|更新至第5话 父亲的信号|"));
        assertTrue(texts(hot).indexOf("龙骨之城") < texts(hot).indexOf("樱花坡的夏天"));
        // Tapping the first row's layout opens the detail page for comic id 1.
        hot.getChildAt(0).findViewById(R.id.layout_main).performClick();
        assertEquals("1", started(CartoonDetailsActivity.class).getStringExtra("to_cartoon_id"));
    }

    @Test
    public void eachListRanksOnlyItsComics() throws Exception {
        page(1).getView().findViewById(R.id.ll_main_ranking).performClick();
        MainRankingActivity screen = open(MainRankingActivity.class);
        ListView complete = list(screen, 2, "樱花坡的夏天");
        assertTrue(texts(complete).contains("月光侦探社") && texts(complete).contains("深海来信"));
        assertFalse(texts(complete).contains("星海旅人"));
        ListView girls = list(screen, 5, "纸鹤与少女");
        // A comic from another list must not appear in the girls' list.
        assertFalse(texts(girls).contains("龙骨之城"));
    }
}
