/*
 * Drives chapter downloads through a DownloadHost, which signs in, opens queued screens and waits
 * on the app. The first test goes from the detail page's download button to the chooser. It picks
 * chapters, starts them and follows the download list until the files are on disk. The other tests
 * open the chooser directly through chooser and check the refusals: nothing picked, signed out,
 * locked chapters while signed out, and too few coins. A fresh host is made before each test and
 * runs for runFor(300) after it.
 */
package com.ellara.light.mainpage.activity.cartoon.down;

import com.ellara.light.ServerTest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.TestServer;
import com.ellara.light.loginpage.activity.LoginActivity;
import com.ellara.light.mainpage.activity.cartoon.CartoonDetailsActivity;
import com.ellara.light.mainpage.down.DownCartoonDao;
import com.ellara.light.mainpage.down.DownloadHost;
import com.ellara.light.publicutils.AppUiHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.config.AppConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Choosing chapters of a comic to download, from its detail page: the picked chapters are fetched page by page
 * into the download folder and the download list shows them; locked ones are bought first.
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseCartoonChapterDownActivityTest extends ServerTest {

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
    public void chosenChaptersDownloadAndTheListShowsThem() throws Exception {
        Activity from = host.signIn("13900001301");
        AppUiHelper.toCartoonDetailActivity(from, "3", false, AppUiHelper.TYPE_COMIC);
        CartoonDetailsActivity detail = host.open(CartoonDetailsActivity.class);
        TextView name = detail.findViewById(R.id.tv_cartoon_detail_book_name);
        assertTrue(host.waitFor(() -> name.getText().length() > 0));
        // The download button is tapped only after the detail's name has loaded.
        detail.findViewById(R.id.tv_cartoon_detail_down).performClick();

        ChooseCartoonChapterDownActivity choose = host.open(ChooseCartoonChapterDownActivity.class);
        GridView chapters = choose.findViewById(R.id.gv_book_rack);
        // Comic 3 has three chapters, one cell each.
        assertTrue(host.waitFor(() -> chapters.getChildCount() == 3));
        assertEquals("第1话 新来的学徒", text(chapters.getChildAt(0), R.id.iv_cartoon_choose_item_name));
        chapters.getChildAt(0).performClick();
        chapters.getChildAt(1).performClick();
        // The size summary counts the two chapters picked.
        assertTrue(text(choose, R.id.tv_down_choose_size).startsWith("已选择2话 共"));
        choose.findViewById(R.id.tv_all_start).performClick();

        ShowDownCartoonChapterListActivity list = host.open(ShowDownCartoonChapterListActivity.class);
        ListView rows = list.findViewById(R.id.lv_content);
        // The list holds both chosen chapters at once, before they finish.
        assertEquals(2, rows.getAdapter().getCount());
        // The second chapter has four pages, so its row reads 4/4 when done; the first row, with
        // three pages, reads 3/3.
        assertTrue(host.waitFor(() -> rows.getChildCount() == 2 && "4/4 完成".equals(text(rows.getChildAt(1), R.id.tv_cartoon_down_show))));
        // Once the service's last page calls have ended and their events landed, both rows stay.
        assertTrue(TestServer.settle());
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("第1话 新来的学徒", text(rows.getChildAt(0), R.id.tv_cartoon_down_name));
        assertEquals("3/3 完成", text(rows.getChildAt(0), R.id.tv_cartoon_down_show));
        // Chapter 301's three pages are three files in a folder named after the chapter id.
        assertEquals(3, new File(AppConfig.DOWNFILE(), "301").list().length);

        // Chosen again, the downloaded chapters take no tap; the third one can still be picked.
        list.findViewById(R.id.tv_to_choose_chapter).performClick();
        ChooseCartoonChapterDownActivity again = host.open(ChooseCartoonChapterDownActivity.class);
        GridView chaptersAgain = again.findViewById(R.id.gv_book_rack);
        assertTrue(host.waitFor(() -> chaptersAgain.getChildCount() == 3));
        // Tapping a downloaded chapter leaves the selection unchanged, so after taps on cells 0
        // and 2 only one chapter is chosen.
        chaptersAgain.getChildAt(0).performClick();
        chaptersAgain.getChildAt(2).performClick();
        assertTrue(text(again, R.id.tv_down_choose_size).startsWith("已选择1话 共"));
    }

    @Test
    public void mistakesGetTheCodesMessages() throws Exception {
        ChooseCartoonChapterDownActivity choose = chooser("1");
        GridView chapters = choose.findViewById(R.id.gv_book_rack);
        assertTrue(host.waitFor(() -> chapters.getChildCount() == 5));

        choose.findViewById(R.id.tv_all_start).performClick();
        // With nothing chosen, the start button only shows a toast.
        assertEquals("请选择下载章节", ShadowToast.getTextOfLatestToast());

        chapters.getChildAt(0).performClick();
        choose.findViewById(R.id.tv_all_start).performClick();
        assertEquals("登录之后才能下载", ShadowToast.getTextOfLatestToast());

        // Cell 3 is a locked chapter; picking it turns the start button into 解锁下载, and while
        // signed out that button opens the sign-in screen.
        chapters.getChildAt(3).performClick();
        assertEquals("解锁下载", text(choose, R.id.tv_all_start));
        choose.findViewById(R.id.tv_all_start).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(choose).getNextStartedActivity().getComponent().getClassName());
        // serve lets pending work run before the test checks that the download queue is empty.
        host.serve();
        assertEquals(0, DownCartoonDao.queryDownCartoonBean().size());
    }

    @Test
    public void lockedChaptersAreBoughtFirstAndWithTooFewCoinsNothingIsQueued() throws Exception {
        host.signIn("13900001302");
        ChooseCartoonChapterDownActivity choose = chooser("4");
        GridView chapters = choose.findViewById(R.id.gv_book_rack);
        assertTrue(host.waitFor(() -> chapters.getChildCount() == 4));
        // tv_all selects all four chapters, three of them locked. Starting buys the locked ones
        // and queues all four for comic 4.
        choose.findViewById(R.id.tv_all).performClick();
        assertTrue(text(choose, R.id.tv_down_choose_size).startsWith("已选择4话 (其中需解锁章节3话)"));
        choose.findViewById(R.id.tv_all_start).performClick();
        assertTrue(host.waitFor(() -> DownCartoonDao.queryForBookIdDownCartoonBean("4", 4).size() == 4));

        // 75 of the new user's 100 coins are spent; chapters 4 and 5 of comic 1 cost 40.
        ChooseCartoonChapterDownActivity dear = chooser("1");
        GridView dearChapters = dear.findViewById(R.id.gv_book_rack);
        assertTrue(host.waitFor(() -> dearChapters.getChildCount() == 5));
        dearChapters.getChildAt(3).performClick();
        dearChapters.getChildAt(4).performClick();
        dear.findViewById(R.id.tv_all_start).performClick();
        // The coin check goes through the server, so the short toast is polled. showedToast then
        // confirms the full message: 100 − 75 = 25 coins left, under the 40 needed.
        assertTrue(host.waitFor(() -> "金币不足".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(ShadowToast.showedToast("金币不足，需要40金币"));
        host.serve();
        // No chapter of comic 1 was queued.
        assertEquals(0, DownCartoonDao.queryForBookIdDownCartoonBean("1").size());
    }

    /** The chooser as the detail page opens it. */
    static ChooseCartoonChapterDownActivity chooser(String comicId) {
        // Extras as the detail page sets them, with "StepActivity" as the origin and an empty
        // name.
        Intent intent = new Intent().putExtra(ChooseCartoonChapterDownActivity.TO_CARTOON_FROM, "StepActivity")
                .putExtra(ChooseCartoonChapterDownActivity.TO_CARTOON_ID, comicId)
                .putExtra(ChooseCartoonChapterDownActivity.TO_CARTOON_NAME, "");
        return Robolectric.buildActivity(ChooseCartoonChapterDownActivity.class, intent).setup().get();
    }

    static String text(View in, int id) {
        // Reads the text of a TextView found under the given view; the Activity overload searches
        // the window's decor view.
        return ((TextView) in.findViewById(id)).getText().toString();
    }

    static String text(Activity in, int id) {
        return text(in.getWindow().getDecorView(), id);
    }
}
