/*
 * Reads comics end to end under Robolectric. startReading goes through the comic's detail page, so
 * the reader is launched by the app's own intent. The tests then poll the reader's page list,
 * adapters and views until the local server's data has arrived. Two of the tests step through the
 * guide overlay before they touch the page list. Helpers count one chapter's pages, read the
 * bullet comments the list adapter holds for chapter 101, and collect the text the danmaku views
 * actually draw. Outcomes are checked in what the app stores: reading history in ReadHistoryStore
 * and settings in SaveSettingStore.
 */
package com.ellara.light.mainpage.activity.cartoon;

import com.ellara.light.ServerTest;
import android.app.Activity;
import android.app.ActivityManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.TestServer;
import com.ellara.light.mainpage.bean.BulletComment;
import com.ellara.light.mainpage.bean.ChapterImageBean;
import com.ellara.light.mainpage.bean.ReadRecord2;
import com.ellara.light.mainpage.view.DanmakuViewTwo;
import com.ellara.light.publicutils.AppUiHelper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowToast;

import com.ellara.light.loginpage.activity.LoginActivity;

import x.SaveSettingStore;
import x.ReadHistoryStore;

import static com.ellara.light.Screens.open;
import static com.ellara.light.Screens.signIn;
import static com.ellara.light.Screens.started;
import static com.ellara.light.Screens.texts;
import static com.ellara.light.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reading a chapter opened from the comic's detail page: pages from the local server in the vertical list and the
 * pager, the next chapter, day and night, the guide overlay, the reading history and time, bullet comments.
 */
@RunWith(RobolectricTestRunner.class)
public class CartoonReadActivityTest extends ServerTest {

    @Before
    public void newEventBus() throws Exception {
        TestServer.newEventBus();
    }

    /** The detail page of the comic, and the reader its "read" button opens. */
    static ActivityController<CartoonReadActivity> startReading(Activity host, String comicId) throws Exception {
        // Starts at the detail page instead of building the reader directly, so the reader gets
        // exactly the extras the detail page puts on its intent.
        AppUiHelper.toCartoonDetailActivity(host, comicId, false, AppUiHelper.TYPE_COMIC);
        CartoonDetailsActivity detail = open(CartoonDetailsActivity.class);
        TextView name = detail.findViewById(R.id.tv_cartoon_detail_book_name);
        // The book name fills in once the detail request returns, and the read button is tapped
        // only after that.
        waitFor(() -> name.getText().length() > 0);
        detail.findViewById(R.id.ll_cartoon_detail_char_show).performClick();
        // Returns the controller rather than the activity, so callers can drive later lifecycle
        // steps such as pause.
        return Robolectric.buildActivity(CartoonReadActivity.class, started(CartoonReadActivity.class)).setup();
    }

    static int pagesOf(CartoonReadActivity read, int chapterId) {
        int n = 0;
        for (ChapterImageBean page : read.cartoonReadImgBeanList) {
            // isAd is checked first, so getReadBean is only called on real pages. Only pages whose
            // chapter id matches are counted; ads mixed into the same list are skipped.
            if (!page.isAd() && page.getReadBean().getId() == chapterId) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void readsOnIntoTheNextChapterPagedAndVerticalAndKeepsTheHistory() throws Exception {
        Activity host = signIn("13900012001");
        ActivityController<CartoonReadActivity> reader = startReading(host, "1");
        CartoonReadActivity read = reader.get();
        // The list is polled until all five of chapter 101's pages have arrived.
        waitFor(() -> pagesOf(read, 101) == 5);
        // The guide overlay opened on top of the reader is stepped through its three buttons
        // before the reader is used.
        GuidanceActivity guide = open(GuidanceActivity.class);
        Thread.sleep(1000);
        guide.findViewById(R.id.tv_one_btn).performClick();
        // The first button moves the guide on to its second step.
        assertTrue(guide.findViewById(R.id.rl_two_g).isShown());
        guide.findViewById(R.id.tv_two_btn).performClick();
        guide.findViewById(R.id.tv_three_btn).performClick();
        assertTrue(guide.isFinishing());
        // Reading starts in the vertical list, zoomListView.
        assertTrue(read.zoomListView.isShown());
        assertTrue(texts(read).contains("第1话 出发"));

        read.tv_read_img_next_chapter.performClick();
        // The next chapter loads into the same list; the test waits for chapter 102's four pages.
        waitFor(() -> pagesOf(read, 102) == 4);

        read.tv_read_img_left_or_right_mark.performClick();
        assertTrue(read.viewPager.isShown());
        // Paged mode pages over the same combined list, so the pager's count equals the list size.
        assertEquals(read.cartoonReadImgBeanList.size(), read.viewPager.getAdapter().getCount());
        // Finds the index of chapter 102's first page. Since the chapter has four pages, stepping
        // two past it still lands inside chapter 102, so currentModel must report that chapter's
        // name.
        int chapterTwo = read.cartoonReadImgBeanList.indexOf(read.cartoonReadImgBeanList.stream()
                .filter(p -> p.getReadBean() != null && p.getReadBean().getId() == 102).findFirst().get());
        read.viewPager.setCurrentItem(chapterTwo + 2, false);
        assertEquals("第2话 小行星带", read.currentModel.getReadBean().getName());

        // The background colour before the toggle; night mode must change it to bg_363636.
        int day = ((android.graphics.drawable.ColorDrawable) read.llReadImgTwoLayer.getBackground()).getColor();
        read.tvShowNightOrDay.performClick();
        int night = ((android.graphics.drawable.ColorDrawable) read.llReadImgTwoLayer.getBackground()).getColor();
        assertEquals(read.getResources().getColor(R.color.bg_363636), night);
        assertTrue(day != night);

        read.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(read.isFinishing());
        // Back finishes the reader, and pausing the controller then drives the lifecycle step
        // before the history is read.
        reader.pause();
        ReadRecord2 record = ReadHistoryStore.queryReadHistoryOneBean("1");
        // The record keeps the last chapter reached, 102, not the chapter reading started at.
        assertEquals(102, record.getChapter_id());
        // The online flag turns 1 only later and asynchronously, so it is polled.
        waitFor(() -> ReadHistoryStore.queryReadHistoryOneBean("1").getOnline() == 1);
    }

    static List<String> bullets(CartoonReadActivity read, String page) {
        // Returns the contents of the bullet comments the adapter holds for one page key of
        // chapter 101. A missing chapter or page gives an empty list, so callers can poll without
        // null checks.
        Map<String, List<BulletComment>> chapter = read.listAdapter.getShowDmData().get(101);
        List<String> out = new ArrayList<>();
        for (BulletComment b : chapter == null || chapter.get(page) == null ? List.<BulletComment>of() : chapter.get(page)) {
            out.add(b.getContent());
        }
        return out;
    }

    /** The bullet comments the danmaku views on the reader's pages draw. */
    static String drawn(View view) {
        StringBuilder out = new StringBuilder();
        // Only a DanmakuViewTwo that is attached is drawn. Each text it draws is appended with a
        // '|' after it, so a call on the list collects every page's comments in view order.
        if (view instanceof DanmakuViewTwo && view.getParent() != null) {
            // The bitmap's size does not matter here, because the legacy canvas shadow records
            // text draw calls and the test reads those back.
            Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
            view.draw(canvas);
            ShadowLegacyCanvas shadow = Shadow.extract(canvas);
            for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
                out.append(shadow.getDrawnTextEvent(i).text).append('|');
            }
        }
        // The loop condition checks instanceof on every pass, so a view that is not a group never
        // reaches the cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(drawn(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    @Test
    public void bulletCommentsListPostHideAndShow() throws Exception {
        Activity host = signIn("13900012002");
        CartoonReadActivity read = startReading(host, "1").get();
        // Page p1 already carries a comment from the server, so seeing it means chapter 101's
        // comments have loaded.
        waitFor(() -> bullets(read, "p1").contains("来了来了"));
        GuidanceActivity guide = open(GuidanceActivity.class);
        Thread.sleep(1000);
        for (int button : new int[] {R.id.tv_one_btn, R.id.tv_two_btn, R.id.tv_three_btn}) {
            guide.findViewById(button).performClick();
        }
        // Scrolling to position 1 brings that page into view so its danmaku view draws the
        // comment.
        read.zoomListView.smoothScrollToPositionFromTop(1, 0, 100);
        waitFor(() -> drawn(read.zoomListView).contains("来了来了|"));

        Rect send = new Rect();
        // The send button and the input must be laid out with a real size, not merely present,
        // before the test types.
        assertTrue(read.sendCommentButton.getGlobalVisibleRect(send) && send.width() > 0);
        assertTrue(read.etCartoonPostComment.getWidth() > 0);
        read.etCartoonPostComment.setText("这一页好看");
        read.sendCommentButton.performClick();
        // The input clears once the comment is accepted, and the comment is then held under page
        // key p0 alone.
        waitFor(() -> read.etCartoonPostComment.getText().length() == 0);
        assertEquals(List.of("这一页好看"), bullets(read, "p0"));
        waitFor(() -> drawn(read.zoomListView).contains("这一页好看|"));

        // The bullet button toggles the stored setting_bullet_status, first off and then on again.
        read.bulletButton.performClick();
        assertFalse(SaveSettingStore.querySetting("setting_bullet_status").getIsOpen());
        // The adapter's comments are cleared while bullets are hidden. Switching back on must then
        // load them again, both p0's posted comment and p1's comment from the server.
        read.listAdapter.getShowDmData().clear();
        read.bulletButton.performClick();
        assertTrue(SaveSettingStore.querySetting("setting_bullet_status").getIsOpen());
        waitFor(() -> bullets(read, "p0").contains("这一页好看"));
        assertEquals(List.of("来了来了"), bullets(read, "p1"));
    }

    @Test
    public void theEndsOfTheComicAndBulletMistakesGetTheCodesMessages() throws Exception {
        Activity host = signIn("13900012005");
        CartoonReadActivity read = startReading(host, "3").get();
        waitFor(() -> pagesOf(read, 301) == 3);
        // Comic 3 starts at chapter 301, so asking for the previous chapter only shows a toast.
        read.tv_read_img_old_chapter.performClick();
        assertEquals("没有上一话了", ShadowToast.getTextOfLatestToast());

        // Empty input is refused with one toast, and 51 characters, one over the limit of 50, with
        // another.
        read.sendCommentButton.performClick();
        assertEquals("请输入弹幕", ShadowToast.getTextOfLatestToast());
        read.etCartoonPostComment.setText("好".repeat(51));
        read.sendCommentButton.performClick();
        assertEquals("最多输入50字", ShadowToast.getTextOfLatestToast());

        // Comic 3 has chapters 301 to 303; past 303 the next-chapter button only shows a toast.
        read.tv_read_img_next_chapter.performClick();
        waitFor(() -> pagesOf(read, 302) == 4);
        read.tv_read_img_next_chapter.performClick();
        waitFor(() -> pagesOf(read, 303) == 4);
        read.tv_read_img_next_chapter.performClick();
        assertEquals("没有下一话了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aGuestReadsFreeChaptersButSignsInToPostBullets() throws Exception {
        // A bare activity, with nobody signed in, serves as the host.
        Activity guest = Robolectric.buildActivity(Activity.class).setup().get();
        CartoonReadActivity read = startReading(guest, "3").get();
        waitFor(() -> pagesOf(read, 301) == 3);
        read.etCartoonPostComment.setText("路过");
        // A guest who sends a comment is taken to the sign-in screen instead.
        read.sendCommentButton.performClick();
        started(LoginActivity.class);
    }

    @Test
    public void tenMinutesOfReadingAreReportedForTheReadingTask() throws Exception {
        Activity host = signIn("13900012006");
        CartoonReadActivity read = startReading(host, "3").get();
        waitFor(() -> pagesOf(read, 301) == 3);
        // The reader counts a minute only while the app's task is in front, as the system reports it.
        ActivityManager.RunningTaskInfo front = new ActivityManager.RunningTaskInfo();
        front.topActivity = read.getComponentName();
        // Robolectric's ActivityManager shadow now reports this single task, with the reader on
        // top.
        shadowOf(read.getSystemService(ActivityManager.class)).setTasks(List.of(front));
        for (int minute = 0; minute < 10; minute++) {
            // Runs the main looper's clock forward one minute per pass, ten minutes in all.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        }
        // runningService, called with false and null, is expected to return the counted minutes,
        // 10 here.
        assertEquals(10, AppUiHelper.runningService(read, false, null));
        // The reading task's stored content is polled until it records postNumber 1.
        waitFor(() -> SaveSettingStore.querySetting("setting_running_task").getContent().contains("\"postNumber\":1"));
    }
}
