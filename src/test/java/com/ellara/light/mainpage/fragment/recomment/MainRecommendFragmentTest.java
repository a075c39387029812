/*
 * page() opens MainActivity on its recommend page, selects one of the three inner pages and waits
 * for its list. row() scrolls that list so a row gets built, then answers all the page's texts
 * once the given text shows. Tests click section buttons and follow the screen that was started,
 * either opening it with Screens.open or reading its intent with Screens.started.
 * DissertationActivityTest reuses page().
 */
package com.ellara.light.mainpage.fragment.recomment;

import com.ellara.light.ServerTest;
import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ellara.light.R;
import com.ellara.light.TestServer;
import com.ellara.light.mainpage.bean.ReadRecord2;
import com.ellara.light.mainpage.activity.cartoon.CartoonDetailsActivity;
import com.ellara.light.mainpage.activity.cartoon.CartoonReadActivity;
import com.ellara.light.mainpage.activity.main.MainActivity;
import com.ellara.light.mainpage.activity.main.MainMoreOneListActivity;
import com.ellara.light.mainpage.activity.main.MainMoreThreeListActivity;
import com.ellara.light.mainpage.activity.main.MainMoreTwoListActivity;
import com.ellara.light.publicutils.AppUiHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import x.ReadHistoryStore;

import static com.ellara.light.Screens.open;
import static com.ellara.light.Screens.started;
import static com.ellara.light.Screens.texts;
import static com.ellara.light.Screens.waitFor;
import static com.ellara.light.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Home recommendations on the main screen's recommend tab: the server's sections, a section's "换一换" and its
 * "more" lists, another tab's page, and the reading history row of a user who is not signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class MainRecommendFragmentTest extends ServerTest {

    @Before
    public void bus() throws Exception {
        TestServer.newEventBus();
    }

    /** The recommend tab's page at this index, as its tab strip shows it. */
    public static Fragment page(int index) throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MainActivity.class).putExtra(MainActivity.TO_PAGE, 1)).setup().get();
        ViewPager tabs = main.findViewById(R.id.vp_main_bottom);
        // The adapter's getItem must answer the attached fragment, whose view holds the inner
        // pager id_vp. The wait below needs all three pages.
        ViewPager pages = ((FragmentStatePagerAdapter) tabs.getAdapter()).getItem(1).getView().findViewById(R.id.id_vp);
        waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 3);
        pages.setCurrentItem(index);
        Fragment page = ((FragmentStatePagerAdapter) pages.getAdapter()).getItem(index);
        waitFor(() -> page.getView() != null && page.getView().findViewById(R.id.lv_content) != null);
        return page;
    }

    static String row(Fragment page, int row, String text) throws InterruptedException {
        ListView list = page.getView().findViewById(R.id.lv_content);
        waitFor(() -> list.getCount() > row);
        // A ListView builds views only for rows near the screen, so the list is scrolled to this
        // row before its text can appear.
        list.setSelection(row);
        waitFor(() -> texts(page.getView()).contains(text));
        return texts(page.getView());
    }

    @Test
    public void sectionTurnsToOtherComicsAndOpensItsMoreList() throws Exception {
        Fragment page = page(1);
        // Row 2 is the 猜你喜欢 section; its first batch includes 厨房大作战 and 深海来信.
        String before = row(page, 2, "猜你喜欢");
        assertTrue(before, before.contains("厨房大作战") && before.contains("深海来信"));

        Thread.sleep(1000);
        // 换一换 swaps the batch: 龙骨之城 comes in and 深海来信 goes.
        page.getView().findViewById(R.id.ll_btn_refresh).performClick();
        waitFor(() -> texts(page.getView()).contains("龙骨之城"));
        assertFalse(texts(page.getView()).contains("深海来信"));

        Thread.sleep(1000);
        page.getView().findViewById(R.id.ll_btn_more).performClick();
        MainMoreThreeListActivity more = open(MainMoreThreeListActivity.class);
        waitForText(more, "深海来信");
        // The more list keeps the section's title and starts with the same first comic.
        assertTrue(texts(more).startsWith("返回|猜你喜欢|厨房大作战|"));
        // findViewById answers the first layout_main in the list's views. The detail screen is
        // expected to get that comic's id as the string "3".
        more.findViewById(R.id.layout_main).performClick();
        assertEquals("3", started(CartoonDetailsActivity.class).getStringExtra("to_cartoon_id"));
    }

    @Test
    public void otherTabShowsItsSectionAndTwoColumnMoreList() throws Exception {
        Fragment page = page(0);
        // Page 0 is built by MainRecommendAllOtherFragment. Its row 1 shows the 少年热血 section and
        // must not show 编辑推荐.
        assertTrue(page instanceof MainRecommendAllOtherFragment);
        String shown = row(page, 1, "少年热血");
        assertTrue(shown, shown.contains("月光侦探社") && !shown.contains("编辑推荐"));

        Thread.sleep(1000);
        page.getView().findViewById(R.id.ll_main_recommend_more).performClick();
        MainMoreTwoListActivity more = open(MainMoreTwoListActivity.class);
        waitForText(more, "厨房大作战");
        assertTrue(texts(more).contains("星海旅人"));
    }

    @Test
    public void guestHistoryRowShowsTheComicReadAndReopensItsChapter() throws Exception {
        // A local history record for a guest: comic 5, chapter 503, read time in epoch seconds as
        // a string, online 0. No user signs in, so the history row must show this record.
        ReadRecord2 read = new ReadRecord2();
        read.setBookid(5);
        read.setChapter_id(503);
        read.setChapter_name("第3话 旧校舍");
        read.setRead_ime("1700000000");
        read.setOnline(0);
        ReadHistoryStore.insertReadHistoryBean(read);

        Fragment page = page(1);
        RecyclerView history = page.getView().findViewById(R.id.main_recycler_view);
        waitFor(() -> texts(history).contains("月光侦探社"));
        assertTrue(texts(history), texts(history).contains("第3话 旧校舍|"));
        // A click on the history row starts the reader at the stored chapter, with both ids passed
        // as strings.
        history.getChildAt(0).findViewById(R.id.rl_show_his).performClick();
        Intent reader = started(CartoonReadActivity.class);
        assertEquals("503", reader.getStringExtra("to_chapter_id"));
        assertEquals("5", reader.getStringExtra("to_cartoon_id"));
    }

    @Test
    public void oneColumnMoreListAndAnUnknownSection() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // AppUiHelper starts the one-column list for section 5. Section 99 is unknown to the
        // server, which the list reports in a toast.
        AppUiHelper.toMainMoreListActivity(host, "5", "少女心事", 1);
        MainMoreOneListActivity more = open(MainMoreOneListActivity.class);
        waitForText(more, "纸鹤与少女");

        AppUiHelper.toMainMoreListActivity(host, "99", "旧栏目", 1);
        MainMoreOneListActivity gone = open(MainMoreOneListActivity.class);
        waitFor(() -> "没有这个栏目".equals(ShadowToast.getTextOfLatestToast()));
    }
}
