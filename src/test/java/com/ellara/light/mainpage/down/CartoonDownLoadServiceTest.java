package com.ellara.light.mainpage.down;

import com.ellara.light.ServerTest;
import android.content.Intent;
import android.widget.GridView;
import android.net.ConnectivityManager;

import com.ellara.light.TestServer;
import com.ellara.light.R;
import com.ellara.light.mainpage.activity.cartoon.down.ChooseCartoonChapterDownActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.URI;

import app.config.AppConfig;
import server.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules the download service keeps: off wifi, and when the server stops answering, it pauses what is still
 * to fetch, and what is done stays done.
 */
@RunWith(RobolectricTestRunner.class)
public class CartoonDownLoadServiceTest extends ServerTest {

    private DownloadHost host;

    @Before
    public void host() throws Exception {
        host = new DownloadHost();
    }

    /** Lets what the test set going post its last events, which a later test would not get otherwise. */
    @After
    public void settle() throws InterruptedException {
        host.runFor(300);
    }

    @Test
    public void offWifiDownloadsPauseAndFinishedChaptersStayDone() throws Exception {
        host.signIn("13900001305");
        download(chooser("5"), 0);
        assertTrue(host.waitFor(() -> state(501) == 4));
        // The service looks for its next chapter after the last page's answer; that look is still on wifi.
        assertTrue(TestServer.settle());

        // With AppConfig.ISNETCANDOWN false nothing is fetched off wifi: what is queued there waits.
        AppConfig.ISNETCANDOWN = false;
        host.network(ConnectivityManager.TYPE_MOBILE);
        download(chooser("5"), 1, 2);
        assertTrue(host.waitFor(() -> state(502) == 3 && state(503) == 3));
        assertEquals(4, state(501));
        assertFalse(new File(AppConfig.DOWNFILE(), "502").exists());
    }

    @Test
    public void whenTheServerFailsTwiceAllDownloadsPause() throws Exception {
        host.signIn("13900001306");
        ChooseCartoonChapterDownActivity choose = chooser("3");
        int port = URI.create(TestServer.start()).getPort();
        LocalServer.stop();
        try {
            download(choose, 0, 1);
            assertTrue(host.waitFor(() -> state(301) == 3 && state(302) == 3));
        } finally {
            LocalServer.start(port);
        }
    }

    private static int state(int chapterId) {
        DownCartoonBean chapter = DownCartoonDao.queryForChapterIdIdDownCartoonOneBean("" + chapterId);
        return chapter == null ? -1 : chapter.getDownloadState();
    }

    private ChooseCartoonChapterDownActivity chooser(String comicId) throws InterruptedException {
        Intent intent = new Intent().putExtra(ChooseCartoonChapterDownActivity.TO_CARTOON_ID, comicId);
        ChooseCartoonChapterDownActivity choose = Robolectric.buildActivity(ChooseCartoonChapterDownActivity.class, intent).setup().get();
        GridView chapters = choose.findViewById(R.id.gv_book_rack);
        assertTrue(host.waitFor(() -> chapters.getChildCount() > 0));
        return choose;
    }

    /** Picks these rows of the comic's chapters and downloads them. */
    private static void download(ChooseCartoonChapterDownActivity choose, int... rows) {
        GridView chapters = choose.findViewById(R.id.gv_book_rack);
        for (int row : rows) {
            chapters.getChildAt(row).performClick();
        }
        choose.findViewById(R.id.tv_all_start).performClick();
    }
}
