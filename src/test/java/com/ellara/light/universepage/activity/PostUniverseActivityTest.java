/*
 * Posts a universe entry from PostUniverseActivity and checks it on the poster's home page, then
 * in the image viewer. The static helpers postScreen and pickImage build the posting screen and
 * feed it a picked image the way the picker would. A text under ten characters posted alone is
 * refused locally with a toast, and a jailed account is refused by the server.
 */
package com.ellara.light.universepage.activity;

import com.ellara.light.ServerTest;
import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ellara.light.R;
import com.ellara.light.TestServer;
import com.ellara.light.universepage.zhihu.matisse.Matisse;
import com.ellara.light.universepage.zhihu.matisse.ui.MatisseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import dao.UserDao;

import static com.ellara.light.Screens.open;
import static com.ellara.light.Screens.signIn;
import static com.ellara.light.Screens.started;
import static com.ellara.light.Screens.waitFor;
import static com.ellara.light.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Posting to the universe: text with an image from the picker shows on the poster's home page, and the image opens
 * in the viewer; a short text alone and a poster in the small black house are refused.
 */
@RunWith(RobolectricTestRunner.class)
public class PostUniverseActivityTest extends ServerTest {

    @Before
    public void newEventBus() throws Exception {
        TestServer.newEventBus();
    }

    static PostUniverseActivity postScreen(Activity host) {
        return Robolectric.buildActivity(PostUniverseActivity.class, new Intent(host, PostUniverseActivity.class)).setup().get();
    }

    /** Picks one image through the picker, as the user does after tapping the add tile. */
    static void pickImage(Activity screen, RecyclerView grid) throws Exception {
        // Writes a real 40x40 PNG into the cache dir, so the path handed back from the picker
        // names a readable image file.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The RecyclerView creates no child views until it is measured and laid out, so without
        // these two lines getChildAt would find nothing.
        grid.measure(0, 0);
        grid.layout(0, 0, 900, 900);
        // The last child of the grid is the add tile, and clicking its image starts the picker.
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.iv_img).performClick();
        Intent picker = started(MatisseActivity.class);
        // Answering the recorded picker intent delivers this result to the posting screen's result
        // handling. The filter-passed list runs parallel to the path list, one entry per path.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, new ArrayList<>(Arrays.asList(png.getPath())))
                .putStringArrayListExtra(Matisse.EXTRA_RESULT_FILTER_PASSED, new ArrayList<>(Arrays.asList("true"))));
    }

    @Test
    public void textAndImageShowOnTheHomePageAndOpenInTheViewer() throws Exception {
        Activity host = signIn("13900019011");
        PostUniverseActivity screen = postScreen(host);
        ((EditText) screen.findViewById(R.id.et_post_content)).setText("周末一起追新番");
        pickImage(screen, screen.findViewById(R.id.rv_images));
        screen.findViewById(R.id.action_all).performClick();
        // Checked straight after the click with no wait, so the screen finishes as soon as the
        // post is sent.
        assertTrue(screen.isFinishing());

        MimeOrOtherHomePageActivity page = MimeOrOtherHomePageActivityTest.homePage(host, UserDao.queryUserOne().getId());
        waitForText(page, "周末一起追新番");
        RecyclerView posts = page.findViewById(R.id.rv_content);
        // The newest post is the first child, and its single-image view opens the viewer.
        posts.getChildAt(0).findViewById(R.id.iv_one_img).performClick();
        ShowUniverseListImgActivity viewer = open(ShowUniverseListImgActivity.class);
        ArrayList<?> urls = (ArrayList<?>) viewer.getIntent().getSerializableExtra(ShowUniverseListImgActivity.INTENT_EXTRA_URL);
        assertEquals(1, urls.size());
        // The viewer's URL points at the server's upload path, which shows the picked file was
        // uploaded.
        assertTrue(urls.get(0).toString().contains("/img/upload/"));
        waitForText(viewer, "1/1");
    }

    @Test
    public void shortTextAloneAndPosterInTheSmallBlackHouseAreRefused() throws Exception {
        Activity host = signIn("13900019012");
        PostUniverseActivity screen = postScreen(host);
        ((EditText) screen.findViewById(R.id.et_post_content)).setText("太短了");
        screen.findViewById(R.id.action_all).performClick();
        // "太短了" has three characters, under the ten required, so the post is refused before any
        // request and the screen stays open.
        assertEquals("单独发布文字不能少于10个字", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        // This account is the one in the small black house. The earlier host is reused, but the
        // post is sent as the newly signed-in user.
        signIn("13800000002");
        PostUniverseActivity jailed = postScreen(host);
        ((EditText) jailed.findViewById(R.id.et_post_content)).setText("今天的更新怎么还没有出来呀");
        jailed.findViewById(R.id.action_all).performClick();
        // The failure toast comes last. The black-house message only has to have been shown at
        // some point, so showedToast is used for it.
        waitFor(() -> "发帖失败，请重新发送".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowToast.showedToast("你在小黑屋中，暂时不能发帖"));
    }
}
