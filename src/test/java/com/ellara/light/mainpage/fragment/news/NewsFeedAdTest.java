/*
 * A first MainActivity on page 1 only triggers the fetch of the ad settings; the test waits until
 * setting_show_ad_status is stored. It then opens a second MainActivity on the news page and finds
 * its visible list. That list must hold seven rows, with the ad placeholder (id -1) at position 5,
 * right after the fifth news item at position 4.
 */
package com.ellara.light.mainpage.fragment.news;

import com.ellara.light.ServerTest;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ellara.light.R;
import com.ellara.light.TestServer;
import com.ellara.light.mainpage.activity.main.MainActivity;
import com.ellara.light.mainpage.bean.NewListBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import x.SaveSettingStore;

import static com.ellara.light.Screens.texts;
import static com.ellara.light.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The news tab places a feed ad after every fifth item of the server's news, once the ad settings are fetched.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsFeedAdTest extends ServerTest {

    @Before
    public void newEventBus() throws Exception {
        TestServer.newEventBus();
    }

    @Test
    public void feedAdFollowsTheFifthNewsItem() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class, new Intent(context, MainActivity.class).putExtra(MainActivity.TO_PAGE, 1)).setup();
        waitFor(() -> SaveSettingStore.querySetting("setting_show_ad_status") != null);

        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(context, MainActivity.class).putExtra(MainActivity.TO_PAGE, 2)).setup().get();
        // A one-slot array lets the lambda keep the list it finds.
        ListView[] list = new ListView[1];
        waitFor(() -> (list[0] = shownNews(main.getWindow().getDecorView())) != null && list[0].getCount() == 7);
        assertEquals(-1, ((NewListBean) list[0].getItemAtPosition(5)).getId());
        View fifth = list[0].getAdapter().getView(4, null, list[0]);
        // The ad is drawn into the fifth item's own view, in its express_container, next to that
        // item's title.
        waitFor(() -> texts(fifth.findViewById(R.id.express_container)).contains("广告"));
        assertTrue(texts(fifth).contains("《樱花坡的夏天》完结"));
    }

    private static ListView shownNews(View view) {
        // Each tag page has its own lv_content, so only the one on screen counts. The search is
        // depth-first and answers the first match, or null.
        if (view instanceof ListView && view.getId() == R.id.lv_content && view.isShown()) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = shownNews(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
