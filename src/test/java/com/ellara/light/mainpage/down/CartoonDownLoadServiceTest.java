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
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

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
        ChooseCartoonChapterDownActivity choose = chooser("5");
        download(choose, 1, 2);
        assertTrue(host.waitFor(() -> state(502) == 3 && state(503) == 3));
        assertEquals(4, state(501));
        assertFalse(new File(AppConfig.DOWNFILE(), "502").exists());

        // Once wifi is back, the next loss pauses again.
        host.network(ConnectivityManager.TYPE_WIFI);
        DownManager.getInstance(choose).onResume(null, Collections.singletonList("502"), "", "", "5");
        assertTrue(host.waitFor(() -> state(502) == 4));
        assertTrue(TestServer.settle());
        host.network(ConnectivityManager.TYPE_MOBILE);
        DownManager.getInstance(choose).onResume(null, Collections.singletonList("503"), "", "", "5");
        host.serve();
        assertTrue(TestServer.settle());
        assertEquals(3, state(503));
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
        // Resumed once the server is back, the chapter that failed downloads.
        DownManager.getInstance(choose).onResume(Collections.singletonList("3"), null, "", "", "3");
        assertTrue(host.waitFor(() -> state(301) == 4 && state(302) == 4));
    }

    @Test
    public void chaptersQueuedWhileOneDownloadsLeaveItToItsOwnRun() throws Exception {
        host.signIn("13900001307");
        Finished finished = new Finished();
        EventBus.getDefault().register(finished);
        // While the test holds LocalServer's lock the server draws no page, so chapter 701 stays under way.
        ChooseCartoonChapterDownActivity first = chooser("7");
        ChooseCartoonChapterDownActivity then = chooser("7");
        synchronized (LocalServer.class) {
            download(first, 0);
            host.serve();
            download(then, 1);
            host.serve();
        }
        assertTrue(host.waitFor(() -> state(702) == 4));
        assertTrue(TestServer.settle());
        assertEquals(1, finished.chapters.stream().filter("701"::equals).count());
    }

    /** Hears each chapter that the service reports finished. */
    public static class Finished {
        final List<String> chapters = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onState(DownStateEvent event) {
            if (event.getStatus() == 4) {
                chapters.add(event.getChapter_id());
            }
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
