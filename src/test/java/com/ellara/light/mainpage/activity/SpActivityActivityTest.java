/*
 * Runs the launcher intent through the splash and into MainActivity by advancing the main looper's
 * clock past the splash time. It then checks the recommend tab's content from the test server, and
 * that a splash started with the RESUME extra finishes without starting anything. The splash's
 * handover runs on scheduled main-looper callbacks, so idling the looper replaces real waiting.
 * Two helpers walk a view tree depth-first, one collecting shown texts and one collecting the
 * image URLs tagged on image views.
 */
package com.ellara.light.mainpage.activity;

import com.ellara.light.ServerTest;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ellara.light.R;
import com.ellara.light.TestServer;
import com.ellara.light.mainpage.activity.main.MainActivity;
import com.ellara.light.mainpage.fragment.recomment.MainRecommendFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import w.SettingKeys;
import x.SaveSettingStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The manifest's launcher starts and, its splash time over, hands over to MainActivity, which opens
 * from that intent on the recommend tab with the server's comics; reopened from the background the
 * splash only shows itself and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class SpActivityActivityTest extends ServerTest {
    /** The splash lasts 3 s, or 5 s from when the ad stand-in's placeholder shows (once an ad status is stored). */
    private static final Duration SPLASH = Duration.ofSeconds(7);

    /**
     * The server's base URL, used to match the banner image URL.
     */
    private static String server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = TestServer.start();
    }

    @Before
    public void newEventBus() throws Exception {
        TestServer.newEventBus();
    }

    @Test
    public void launcherHandsOverToMainActivity() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The manifest's launcher activity must be the splash, so this guards the entry point
        // itself.
        assertEquals(SpActivityActivity.class.getName(), launch.getComponent().getClassName());

        SpActivityActivity splash = Robolectric.buildActivity(SpActivityActivity.class, launch).setup().get();
        // Right after setup, nothing has been started yet and the main ad setting is already
        // stored.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertNotNull(SaveSettingStore.querySetting(SettingKeys.SETTING_MAIN_AD));

        // Idling 7 s runs the splash's delayed callbacks, and 7 s is longer than both splash times
        // in SPLASH's comment.
        shadowOf(Looper.getMainLooper()).idleFor(SPLASH);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // TO_PAGE 1 is the tab the next test checks as the pager's current item.
        assertEquals(1, next.getIntExtra(MainActivity.TO_PAGE, -1));
        assertTrue(splash.isFinishing());

        // MainActivity is built from the splash's own intent, so the extras it receives are the
        // ones the splash sent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertFalse(main.isFinishing());
    }

    @Test
    public void launcherOpensTheRecommendTabWithTheServersComics() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        SpActivityActivity splash = Robolectric.buildActivity(SpActivityActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(SPLASH);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();

        ViewPager tabs = main.findViewById(R.id.vp_main_bottom);
        assertEquals(1, tabs.getCurrentItem());
        // Takes the adapter's item at index 1, the tab opened, and finds the inner pager of
        // recommend pages inside its view.
        ViewPager recommendPages = ((FragmentStatePagerAdapter) tabs.getAdapter()).getItem(1).getView().findViewById(R.id.id_vp);
        // the server's tabs put its main recommendation second, on the page the tab opens with
        assertTrue(TestServer.waitFor(() -> recommendPages.getCurrentItem() == 1
                && texts(shownPage(recommendPages).getView()).contains("樱花坡的夏天")));
        // The page shown at inner index 1 must be a MainRecommendFragment with the 编辑推荐 section
        // and the comic 星海旅人.
        Fragment page = shownPage(recommendPages);
        assertTrue(page instanceof MainRecommendFragment);
        List<String> shown = texts(page.getView());
        assertTrue(shown.toString(), shown.contains("编辑推荐") && shown.contains("星海旅人"));
        // Banner URLs are read from the show_img tag on each ImageView, so the check needs no
        // image decoding. One banner must point at img/banner/1.png on this server.
        assertTrue(images(page.getView().findViewById(R.id.header_roll)).contains(server + "img/banner/1.png"));
    }

    @Test
    public void reopenedFromBackgroundOnlyCloses() {
        Intent resume = new Intent(RuntimeEnvironment.getApplication(), SpActivityActivity.class)
                .putExtra(SpActivityActivity.RESUME, true);
        // RESUME true marks a splash reopened from the background. After the same idle time it
        // starts nothing and finishes.
        SpActivityActivity splash = Robolectric.buildActivity(SpActivityActivity.class, resume).setup().get();

        shadowOf(Looper.getMainLooper()).idleFor(SPLASH);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    /**
     * Returns the adapter's item at the pager's current index.
     */
    private static Fragment shownPage(ViewPager pages) {
        return ((FragmentStatePagerAdapter) pages.getAdapter()).getItem(pages.getCurrentItem());
    }

    /**
     * Collects, depth-first in child order, the show_img tag of every ImageView that has one,
     * whether shown or not. For a non-group view the loop condition fails at once, so recursion
     * stops at leaves.
     */
    private static List<Object> images(View view) {
        List<Object> urls = new ArrayList<>();
        if (view instanceof ImageView && view.getTag(R.id.show_img) != null) {
            urls.add(view.getTag(R.id.show_img));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            urls.addAll(images(((ViewGroup) view).getChildAt(i)));
        }
        return urls;
    }

    /**
     * Collects the text of every shown TextView, depth-first in child order. Children of a hidden
     * group are still visited but add nothing, because isShown is false for any view under a
     * hidden ancestor.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
