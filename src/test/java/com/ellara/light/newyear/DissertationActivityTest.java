/*
 * Starts the local test server once for the class to learn its base address, from which the
 * banner's image URL is built. The test opens the home recommend page through
 * MainRecommendFragmentTest.page and turns the header banner pager to its fourth slide. It then
 * finds the view tagged with that URL, clicks it, and follows into DissertationActivity and on to
 * a comic's detail.
 */
package com.ellara.light.newyear;

import com.ellara.light.ServerTest;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.ellara.light.R;
import com.ellara.light.TestServer;
import com.ellara.light.mainpage.activity.cartoon.CartoonDetailsActivity;

import org.junit.Before;
import org.junit.BeforeClass;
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
import static org.junit.Assert.assertTrue;

/**
 * The themed topic page, opened from its banner on the home page: the topic's comics on its theme's colours.
 */
@RunWith(RobolectricTestRunner.class)
public class DissertationActivityTest extends ServerTest {
    private static String server;

    @BeforeClass
    public static void server() throws Exception {
        server = TestServer.start();
    }

    @Before
    public void bus() throws Exception {
        TestServer.newEventBus();
    }

    static View banner(View view, String url) {
        // Depth-first search for the view whose show_img tag equals url; a view without that tag
        // does not match, and null means none has it.
        if (url.equals(view.getTag(R.id.show_img))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = banner(((ViewGroup) view).getChildAt(i), url);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void topicBannerOpensTheTopicsComics() throws Exception {
        View home = page(1).getView();
        String url = server + "img/banner/2019.png";
        ViewGroup roll = home.findViewById(R.id.header_roll);
        ViewPager banners = (ViewPager) roll.getChildAt(0);
        // Four banners; the topic's banner is at index 3, and the wait after selecting it lasts
        // until its tagged view appears.
        waitFor(() -> banners.getAdapter() != null && banners.getAdapter().getCount() == 4);
        banners.setCurrentItem(3);
        waitFor(() -> banner(home, url) != null);
        banner(home, url).performClick();
        DissertationActivity topic = open(DissertationActivity.class);
        waitForText(topic, "龙骨之城");
        assertTrue(texts(topic), texts(topic).startsWith("星海旅人|樱花坡的夏天|龙骨之城|"));
        ListView list = topic.findViewById(R.id.lv_content);
        // The list's background must be a plain colour equal to the bg_ab210f resource.
        assertEquals(topic.getResources().getColor(R.color.bg_ab210f), ((ColorDrawable) list.getBackground()).getColor());
        // Header views come first among the list's children, so this is the first comic row,
        // expected to open comic 1.
        list.getChildAt(list.getHeaderViewsCount()).performClick();
        assertEquals("1", started(CartoonDetailsActivity.class).getStringExtra("to_cartoon_id"));
    }
}
