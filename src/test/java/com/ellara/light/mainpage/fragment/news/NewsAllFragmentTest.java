/*
 * Opens MainActivity on its news page, picks one tag's page in the inner pager and reads its list.
 * A click on a row is followed into NewDetailsActivity through Screens.open, and an unknown piece
 * is opened directly by its id. The news helper serves both tests and returns only once the page
 * shows the given text, so callers can read its rows at once.
 */
package com.ellara.light.mainpage.fragment.news;

import com.ellara.light.ServerTest;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ellara.light.R;
import com.ellara.light.TestServer;
import com.ellara.light.mainpage.activity.main.MainActivity;
import com.ellara.light.mainpage.activity.news.NewDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import static com.ellara.light.Screens.open;
import static com.ellara.light.Screens.texts;
import static com.ellara.light.Screens.waitFor;
import static com.ellara.light.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * News on the main screen's third tab: a page for each of the server's news tags, newest first; a piece opens
 * its detail page with its title, time and text.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsAllFragmentTest extends ServerTest {

    @Before
    public void bus() throws Exception {
        TestServer.newEventBus();
    }

    static ListView news(int index, String text) throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MainActivity.class).putExtra(MainActivity.TO_PAGE, 2)).setup().get();
        ViewPager tabs = main.findViewById(R.id.vp_main_bottom);
        // getItem must answer the fragment already attached, not a new one, or its getView() would
        // be null here. The inner pager id_vp sits in the news tab's view.
        ViewPager pages = ((FragmentStatePagerAdapter) tabs.getAdapter()).getItem(2).getView().findViewById(R.id.id_vp);
        // Two pages, one for each news tag the server offers.
        waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 2);
        pages.setCurrentItem(index);
        Fragment page = ((FragmentStatePagerAdapter) pages.getAdapter()).getItem(index);
        waitFor(() -> page.getView() != null && texts(page.getView()).contains(text));
        return page.getView().findViewById(R.id.lv_content);
    }

    @Test
    public void newsOfATagOpenInTheirDetail() throws Exception {
        ListView list = news(0, "《龙骨之城》开启连载");
        // Newest first: the 第4话 piece must come before the 龙骨之城 piece. On failure the message
        // shows the whole list.
        assertTrue(texts(list), texts(list).indexOf("《放学后的社团》第4话上线") < texts(list).indexOf("《龙骨之城》开启连载"));
        list.getChildAt(0).findViewById(R.id.layout_main).performClick();
        NewDetailsActivity detail = open(NewDetailsActivity.class);
        waitForText(detail, "《放学后的社团》第4话上线");
        // The detail shows the title, then the piece's time, expected as today's date at 00:00:00.
        assertTrue(texts(detail).contains("|《放学后的社团》第4话上线|" + LocalDate.now() + " 00:00:00|"));
        WebView web = detail.findViewById(R.id.webview);
        // Robolectric draws no web content, so the body is checked in the HTML last passed to
        // loadDataWithBaseURL.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<p>社团合宿篇开始啦。</p>"));
    }

    @Test
    public void otherTagAndAPieceTheServerNoLongerHas() throws Exception {
        ListView list = news(1, "每日签到送金币");
        assertFalse(texts(list).contains("龙骨之城"));
        Intent gone = new Intent(RuntimeEnvironment.getApplication(), NewDetailsActivity.class)
                .putExtra(NewDetailsActivity.INTENT_ID, "99");
        // Id 99 is not on the server. The detail answers with a toast and leaves its two text
        // fields empty, seen as the empty entries after 分享.
        NewDetailsActivity detail = Robolectric.buildActivity(NewDetailsActivity.class, gone).setup().get();
        waitFor(() -> "资讯不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("返回|新闻资讯|分享|||", texts(detail));
    }
}
