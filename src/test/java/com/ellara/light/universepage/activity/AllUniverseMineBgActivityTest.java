/*
 * Signs in, opens the background grid, waits until six backgrounds have loaded, and picks the
 * third one. The preview screen opened by that pick posts it, and the test then checks that the
 * user's own home page carries the previewed background's URL. The URL is compared through the tag
 * stored on the top image view, not through pixels.
 */
package com.ellara.light.universepage.activity;

import com.ellara.light.ServerTest;
import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.ellara.light.R;
import com.ellara.light.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import bean.UniverseMineBgBean;
import dao.UserDao;

import static com.ellara.light.Screens.open;
import static com.ellara.light.Screens.signIn;
import static com.ellara.light.Screens.waitFor;
import static org.junit.Assert.assertEquals;

/**
 * Home-page backgrounds: the server's backgrounds in the grid, one previewed and set, and the home page shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class AllUniverseMineBgActivityTest extends ServerTest {

    @Before
    public void newEventBus() throws Exception {
        TestServer.newEventBus();
    }

    @Test
    public void chosenBackgroundShowsOnTheHomePage() throws Exception {
        Activity host = signIn("13900019031");
        AllUniverseMineBgActivity grid = Robolectric.buildActivity(AllUniverseMineBgActivity.class, new Intent(host, AllUniverseMineBgActivity.class)).setup().get();
        GridView backgrounds = grid.findViewById(R.id.gv_all_bg);
        // The grid loads asynchronously, so the test waits for all six items before touching
        // position 2.
        waitFor(() -> backgrounds.getAdapter().getCount() == 6);
        // Builds the cell for position 2 and clicks it as a tap would, which starts the preview
        // screen.
        backgrounds.getAdapter().getView(2, null, backgrounds).performClick();
        AllUniverseShowMineBgActivity preview = open(AllUniverseShowMineBgActivity.class);
        String url = ((UniverseMineBgBean) preview.getIntent().getSerializableExtra(AllUniverseShowMineBgActivity.BEAN)).getUrl();
        preview.findViewById(R.id.tv_post).performClick();
        // Posting closes the preview and the grid, and both must finish before the home page is
        // opened.
        waitFor(() -> preview.isFinishing() && grid.isFinishing());

        MimeOrOtherHomePageActivity page = MimeOrOtherHomePageActivityTest.homePage(host, UserDao.queryUserOne().getId());
        // The home page records the URL of the image it shows as a tag under R.id.show_img, which
        // must equal the URL of the previewed bean.
        assertEquals(url, page.findViewById(R.id.iv_top).getTag(R.id.show_img));
    }
}
