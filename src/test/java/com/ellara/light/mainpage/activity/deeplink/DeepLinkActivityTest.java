/*
 * Checks where each link handled by DeepLinkActivity leads, by resolving the link through the
 * manifest as a browser would, and reading the activities the app then starts. Before each test,
 * AppConfig.isShowMain is set to false, for a cold start, and earlier starts are drained, so every
 * call to `opened` returns only what the last link started. A cold start puts MainActivity on the
 * page given by TO_PAGE, and under it the target screen if there is one. With isShowMain true only
 * the target opens. A non-numeric id falls back to the main screen alone.
 */
package com.ellara.light.mainpage.activity.deeplink;

import com.ellara.light.ServerTest;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.ellara.light.TestServer;
import com.ellara.light.mainpage.activity.cartoon.CartoonDetailsActivity;
import com.ellara.light.mainpage.activity.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.AppConfig;

import static com.ellara.light.Screens.signIn;
import static com.ellara.light.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A yizhikanlight:// link opens the screen its host names over the main screen, then the link screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkActivityTest extends ServerTest {

    @Before
    public void coldStart() throws Exception {
        TestServer.newEventBus();
        // false means no main screen is open yet, so every link must start MainActivity first.
        AppConfig.isShowMain = false;
        // Discards whatever was started before the test, so it does not appear in the first list
        // checked.
        opened();
    }

    /** Follows the link as the browser does: Android picks the screen from the manifest. */
    private static DeepLinkActivity follow(String link) {
        // The browsable category is what a browser adds, so the manifest's filter must accept it.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        assertEquals(DeepLinkActivity.class.getName(), target.activityInfo.name);
        // The resolved component is set on the intent, so the screen is built from the same intent
        // the system would deliver.
        view.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        DeepLinkActivity screen = Robolectric.buildActivity(DeepLinkActivity.class, view).setup().get();
        // The link screen must finish during setup, after it has started its targets.
        assertTrue(screen.isFinishing());
        return screen;
    }

    /** The screens started since the last call, in the order the app started them. */
    private static List<Intent> opened() {
        List<Intent> intents = new ArrayList<>();
        // Robolectric hands back the most recent start first, so each intent is put in front to
        // restore the order of starting.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            intents.add(0, i);
        }
        return intents;
    }

    private static List<String> screens(List<Intent> intents) {
        List<String> names = new ArrayList<>();
        // Keeps only the simple class name, so ".mainpage.activity.main.MainActivity" becomes
        // "MainActivity".
        intents.forEach(i -> names.add(i.getComponent().getShortClassName().replaceAll(".*\\.", "")));
        return names;
    }

    @Test
    public void comicLinkOpensTheComicsDetail() throws Exception {
        follow("yizhikanlight://comic?id=001");
        List<Intent> opened = opened();
        assertEquals(List.of("MainActivity", "CartoonDetailsActivity"), screens(opened));
        // -1 is the default, so a missing TO_PAGE fails here; a cold start asks for page 1.
        assertEquals(1, opened.get(0).getIntExtra(MainActivity.TO_PAGE, -1));
        CartoonDetailsActivity detail = Robolectric.buildActivity(CartoonDetailsActivity.class, opened.get(1)).setup().get();
        // The link's id "001" reaches the detail screen as "1", and the comic's title then loads
        // from the server.
        assertEquals("1", detail.getIntent().getStringExtra(CartoonDetailsActivity.TO_CARTOON_ID));
        waitForText(detail, "星海旅人");
    }

    @Test
    public void eachHostOpensItsScreen() {
        follow("yizhikanlight://chapter?id=102");
        List<Intent> opened = opened();
        assertEquals(List.of("MainActivity", "CartoonReadActivity"), screens(opened));
        assertEquals("102", opened.get(1).getStringExtra("to_chapter_id"));

        follow("yizhikanlight://news?id=3");
        assertEquals(List.of("MainActivity", "NewDetailsActivity"), screens(opened()));

        // An empty host, "index" and "subscribe" with no one signed in all lead only to the main
        // screen on page 1.
        for (String link : new String[]{"yizhikanlight://", "yizhikanlight://index", "yizhikanlight://subscribe"}) {
            follow(link);
            opened = opened();
            assertEquals(link, List.of("MainActivity"), screens(opened));
            assertEquals(1, opened.get(0).getIntExtra(MainActivity.TO_PAGE, -1));
        }
    }

    @Test
    public void subscribeOpensTheShelfForASignedInUserEvenOverTheMainScreen() throws Exception {
        signIn("13900020001");
        AppConfig.isShowMain = true;
        follow("yizhikanlight://subscribe");
        List<Intent> opened = opened();
        assertEquals(List.of("MainActivity"), screens(opened));
        // A signed-in user's "subscribe" link asks the main screen for page 3, even when it is
        // already open.
        assertEquals(3, opened.get(0).getIntExtra(MainActivity.TO_PAGE, -1));
    }

    @Test
    public void overTheMainScreenOnlyTheTargetOpens() {
        AppConfig.isShowMain = true;
        follow("yizhikanlight://comic?id=2");
        assertEquals(List.of("CartoonDetailsActivity"), screens(opened()));
        follow("yizhikanlight://index");
        // Over an open main screen, "index" starts nothing at all.
        assertEquals(List.of(), opened());
    }

    @Test
    public void aBadIdOpensOnlyTheMainScreen() {
        follow("yizhikanlight://comic?id=two");
        assertEquals(List.of("MainActivity"), screens(opened()));
    }
}
