/*
 * Drives the download list of a comic through a DownloadHost, which signs in, opens started
 * screens and waits on background work; `chooser` and `text` come from the chapter-choice test.
 * The first test starts every chapter of comic "7" while holding LocalServer's class lock so no
 * page arrives. It then pauses them, checks nothing reached disk once the lock is released,
 * resumes them to completion and deletes the first row. The second test downloads one chapter of
 * comic "2", stops the local server and checks that the reader's pages point into the download
 * folder. Each test gets a fresh host, which runs on for 300 after the test.
 */
package com.ellara.light.mainpage.activity.cartoon.down;

import com.ellara.light.ServerTest;
import android.widget.GridView;
import android.widget.ListView;

import com.ellara.light.R;
import com.ellara.light.TestServer;
import com.ellara.light.mainpage.activity.cartoon.CartoonReadActivity;
import com.ellara.light.mainpage.bean.ChapterImageBean;
import com.ellara.light.mainpage.down.DownCartoonBean;
import com.ellara.light.mainpage.down.DownCartoonDao;
import com.ellara.light.mainpage.down.DownloadHost;
import com.ellara.light.mainpage.adapter.HorImageAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import app.config.AppConfig;
import server.LocalServer;

import static com.ellara.light.mainpage.activity.cartoon.down.ChooseCartoonChapterDownActivityTest.chooser;
import static com.ellara.light.mainpage.activity.cartoon.down.ChooseCartoonChapterDownActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The download list of a comic: downloads paused, resumed and deleted there, and a downloaded chapter read from it
 * with the server gone.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowDownCartoonChapterListActivityTest extends ServerTest {

    /**
     * Replaced before each test, so no waits or events carry over from one test to the next.
     */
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
    public void pauseResumeAndDeleteInTheList() throws Exception {
        host.signIn("13900001303");
        // Opens the chapter chooser for comic "7" with the signed-in user.
        ChooseCartoonChapterDownActivity choose = chooser("7");
        GridView chapters = choose.findViewById(R.id.gv_book_rack);
        // The chapter cells must be laid out before anything is tapped; comic "7" shows four of
        // them.
        assertTrue(host.waitFor(() -> chapters.getChildCount() == 4));
        // Selects every chapter; tv_all_start below then queues them all for download.
        choose.findViewById(R.id.tv_all).performClick();
        ShowDownCartoonChapterListActivity list;
        ListView rows;
        // While the test holds LocalServer's lock the server draws no page (LocalServer.png), so the
        // downloads stay under way.
        synchronized (LocalServer.class) {
            choose.findViewById(R.id.tv_all_start).performClick();
            // The list opens while no page can be served, so every row still shows zero done: the
            // first row counts 3 pages and the second counts 4.
            list = host.open(ShowDownCartoonChapterListActivity.class);
            rows = list.findViewById(R.id.lv_content);
            assertEquals("0/3 下载中", text(rows.getChildAt(0), R.id.tv_cartoon_down_show));
            assertEquals("0/4 等待", text(rows.getChildAt(1), R.id.tv_cartoon_down_show));

            // ll_all switches the whole list; ll_start appearing is the sign the switch took
            // effect, and only then are the row texts read.
            list.findViewById(R.id.ll_all).performClick();
            assertTrue(host.waitFor(() -> list.findViewById(R.id.ll_start).isShown()));
            assertEquals("0/3 暂停", text(rows.getChildAt(0), R.id.tv_cartoon_down_show));
            assertEquals("0/4 暂停", text(rows.getChildAt(1), R.id.tv_cartoon_down_show));
        }
        // The chapter's pages come once the server answers; the pause holds them back.
        assertTrue(host.waitFor(() -> DownCartoonDao.queryForChapterIdIdDownCartoonOneBean("701").getNet_urls() != null));
        // The extra run gives any page writes time to happen, so the missing folder below shows
        // that the pause stopped them.
        host.runFor(300);
        // Queried with 3, the DAO still holds four chapter rows for comic "7".
        assertEquals(4, DownCartoonDao.queryForBookIdDownCartoonBean("7", 3).size());
        assertFalse(new File(AppConfig.DOWNFILE(), "701").exists());

        // Resuming runs every row to the end; the fourth row, with 5 pages, is waited on, and the
        // first row, with 3 pages, is then complete too.
        list.findViewById(R.id.ll_start).performClick();
        assertTrue(host.waitFor(() -> "5/5 完成".equals(text(rows.getChildAt(3), R.id.tv_cartoon_down_show))));
        assertEquals("3/3 完成", text(rows.getChildAt(0), R.id.tv_cartoon_down_show));

        // action_all puts the list into selection mode, so tapping a row checks it instead of
        // opening the reader.
        list.findViewById(R.id.action_all).performClick();
        host.waitFor(() -> rows.getChildAt(0).findViewById(R.id.iv_down_chapter_checked).isShown());
        rows.getChildAt(0).performClick();
        list.findViewById(R.id.tv_book_rack_del).performClick();
        // Deleting the checked first row drops chapter 701's database row and its folder, while
        // chapter 702's folder stays and its row moves to the top.
        assertTrue(host.waitFor(() -> rows.getChildCount() == 3));
        assertNull(DownCartoonDao.queryForChapterIdIdDownCartoonOneBean("701"));
        assertFalse(new File(AppConfig.DOWNFILE(), "701").exists());
        assertTrue(new File(AppConfig.DOWNFILE(), "702").exists());
        assertEquals("第2话 社团经费", text(rows.getChildAt(0), R.id.tv_cartoon_down_name));
    }

    @Test
    public void aDownloadedChapterOpensInTheReaderWithTheServerStopped() throws Exception {
        host.signIn("13900001304");
        ChooseCartoonChapterDownActivity choose = chooser("2");
        GridView chapters = choose.findViewById(R.id.gv_book_rack);
        assertTrue(host.waitFor(() -> chapters.getChildCount() == 4));
        chapters.getChildAt(0).performClick();
        choose.findViewById(R.id.tv_all_start).performClick();
        ShowDownCartoonChapterListActivity list = host.open(ShowDownCartoonChapterListActivity.class);
        ListView rows = list.findViewById(R.id.lv_content);
        assertTrue(host.waitFor(() -> "4/4 完成".equals(text(rows.getChildAt(0), R.id.tv_cartoon_down_show))));

        // The port is kept so the finally block can bring the server back on the same address.
        int port = URI.create(TestServer.start()).getPort();
        // With the server stopped, only files already on disk can supply the reader's pages.
        LocalServer.stop();
        try {
            rows.getChildAt(0).performClick();
            CartoonReadActivity read = host.open(CartoonReadActivity.class);
            assertTrue(host.waitFor(() -> read.zoomListView.getAdapter() != null));
            List<String> pages = new ArrayList<>();
            // Only entries named by a path in the download folder are collected. Entries with a
            // null name or another name are skipped.
            for (ChapterImageBean page : ((HorImageAdapter) read.zoomListView.getAdapter()).getDaList()) {
                if (page.getName() != null && page.getName().startsWith(AppConfig.DOWNFILE())) {
                    pages.add(page.getName());
                }
            }
            String chapter = new File(AppConfig.DOWNFILE(), "201").getPath();
            // Chapter 201 has four pages, named 1.jpeg to 4.jpeg in order, inside the chapter's
            // own folder.
            assertEquals(List.of(chapter + "/1.jpeg", chapter + "/2.jpeg", chapter + "/3.jpeg", chapter + "/4.jpeg"), pages);
        } finally {
            // Restarted in finally so that later tests still find the server even if an assertion
            // above failed.
            LocalServer.start(port);
        }
    }
}
