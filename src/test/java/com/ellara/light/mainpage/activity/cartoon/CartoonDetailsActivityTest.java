/*
 * Checks a comic's detail page. It shows the server's info, hot comments and similar comics, and a
 * second tap on the detail tab builds the same rows. Subscribing toggles the count, and the read
 * button follows a history saved from elsewhere once the page resumes. Further tests cover the
 * author's works, the title showing once the header scrolls away, and the sign-in prompt for a
 * guest who subscribes. History and click are helpers: the first hears a history save on the event
 * bus, and the second taps a view by its text.
 */
package com.ellara.light.mainpage.activity.cartoon;

import com.ellara.light.ServerTest;
import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.Screens;
import com.ellara.light.TestServer;
import com.ellara.light.loginpage.activity.LoginActivity;
import com.ellara.light.mainpage.manager.CartoonReadManager;
import com.ellara.light.publicutils.AppUiHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import app.result.ReadHistoryResult;

import static com.ellara.light.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.ellara.light.Screens.waitForText;

/**
 * A comic's detail page as the app opens it: its info, similar comics and hot comments from the server,
 * subscribing and unsubscribing, and reading on where the history says.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CartoonDetailsActivityTest extends ServerTest {

    /**
     * Runs before each test and gives it a new event bus from TestServer.
     */
    @Before
    public void bus() throws Exception {
        TestServer.newEventBus();
    }

    @Test
    public void detailShowsTheComicSubscribesAndReadsOnWhereTheHistorySays() throws Exception {
        Activity from = Screens.signIn("13900110001");
        AppUiHelper.toCartoonDetailActivity(from, "1", false, AppUiHelper.TYPE_COMIC);
        // The activity is built from the intent AppUiHelper started, and the controller is kept so
        // the page can be paused and resumed later.
        ActivityController<CartoonDetailsActivity> controller = Robolectric.buildActivity(CartoonDetailsActivity.class,
                Screens.started(CartoonDetailsActivity.class)).setup();
        CartoonDetailsActivity detail = controller.get();
        waitForText(detail, "开篇就很燃！");
        String shown = texts(detail);
        assertTrue(shown, shown.contains("星海旅人|林小舟|#热血#  #冒险#  #奇幻#  |1200人收藏|收藏|阅读第1话|"));
        assertTrue(shown, shown.contains("|共2条评论|写评论|追更达人||3天前|开篇就很燃！|出自章节：#第1话 出发#|12|1|漫画小编|"));
        assertTrue(shown, shown.contains("|相似推荐|龙骨之城|月光侦探社|纸鹤与少女|深海来信|"));
        // Going back to the detail tab builds the same rows again.
        ListView rows = detail.findViewById(R.id.lv_content);
        int count = rows.getAdapter().getCount();
        ((View) detail.findViewById(R.id.rb_cartoon_detail_title).getParent()).performClick();
        assertEquals(count, rows.getAdapter().getCount());

        // Each tap flips the subscription, so the count goes 1200 → 1201 → 1200.
        detail.findViewById(R.id.ll_cartoon_state).performClick();
        waitForText(detail, "1201人收藏");
        detail.findViewById(R.id.ll_cartoon_state).performClick();
        waitForText(detail, "1200人收藏");

        History read = new History();
        EventBus.getDefault().register(read);
        // The history saved says comic 1 was at chapter 102, page index 3; the History subscriber
        // reports when the server took it.
        CartoonReadManager.getInstance().doPostMainHistoryAdd(detail, null, "{\"102\":{\"comicid\":1,\"index\":3}}", "elsewhere");
        Screens.waitFor(() -> read.saved);
        // Pausing and resuming reloads the history, so the read button changes to 续看第2话.
        controller.pause().resume();
        waitForText(detail, "续看第2话");

        detail.findViewById(R.id.ll_cartoon_detail_char_show).performClick();
        // The read button opens the reader at chapter 102, the one the history named.
        assertEquals("102", Screens.started(CartoonReadActivity.class).getStringExtra("to_chapter_id"));
        Thread.sleep(1000);
        ArrayList<View> similar = new ArrayList<>();
        detail.getWindow().getDecorView().findViewsWithText(similar, "龙骨之城", View.FIND_VIEWS_WITH_TEXT);
        ((View) similar.get(0).getParent()).findViewById(R.id.iv_cartoon_detail_bottom_one_img).performClick();
        assertEquals("4", Screens.started(CartoonDetailsActivity.class).getStringExtra(CartoonDetailsActivity.TO_CARTOON_ID));
    }

    @Test
    public void theAuthorsWorksOpenFromTheDetail() throws Exception {
        AppUiHelper.toCartoonDetailActivity(Robolectric.buildActivity(Activity.class).setup().get(), "4", false, AppUiHelper.TYPE_COMIC);
        CartoonDetailsActivity detail = Screens.open(CartoonDetailsActivity.class);
        waitForText(detail, "林小舟");
        Screens.waitFor(() -> click(detail, "林小舟"));

        AuthorProductionListActivity author = Screens.open(AuthorProductionListActivity.class);
        waitForText(author, "(共2部)");
        assertTrue(texts(author), texts(author).contains("林小舟|喜欢画星空和远方的漫画作者。|"));
        Screens.waitFor(() -> click(author, "星海旅人"));
        assertEquals("1", Screens.started(CartoonDetailsActivity.class).getStringExtra(CartoonDetailsActivity.TO_CARTOON_ID));
    }

    @Test
    @Config(qualifiers = "h640dp")
    public void theTitleShowsWhenTheListJumpsPastTheHeader() throws Exception {
        AppUiHelper.toCartoonDetailActivity(Robolectric.buildActivity(Activity.class).setup().get(), "1", false, AppUiHelper.TYPE_COMIC);
        CartoonDetailsActivity detail = Screens.open(CartoonDetailsActivity.class);
        waitForText(detail, "少年驾着旧飞船离开小镇，在星海中寻找失踪的父亲。");
        ListView rows = detail.findViewById(R.id.lv_content);
        rows.setSelection(rows.getAdapter().getCount() - 1);
        TextView title = detail.findViewById(R.id.tv_show_name);
        Screens.waitFor(() -> "星海旅人".equals(title.getText().toString()));
    }

    @Test
    public void subscribingSignedOutAsksForSignIn() throws Exception {
        AppUiHelper.toCartoonDetailActivity(Robolectric.buildActivity(Activity.class).setup().get(), "2", false, AppUiHelper.TYPE_COMIC);
        CartoonDetailsActivity detail = Screens.open(CartoonDetailsActivity.class);
        waitForText(detail, "樱花坡的夏天");
        detail.findViewById(R.id.ll_cartoon_state).performClick();
        Screens.started(LoginActivity.class);
    }

    /** Hears that the server took a reading history. */
    public static class History {
        /**
         * volatile so the test thread polling in waitFor sees a value set when the event arrives.
         */
        volatile boolean saved;

        @Subscribe
        public void onSaved(ReadHistoryResult result) {
            saved = result.isSuccess();
        }
    }

    /** Taps the first shown view with this text that takes a tap, itself or through the row holding it. */
    public static boolean click(Activity screen, String text) {
        // Walks up from each view with matching text through its View parents and taps the first
        // one with a click listener. For example, a label inside a clickable row taps the row. It
        // returns false when no match has such an ancestor, so waitFor tries again.
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View shown : found) {
            for (View v = shown; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) {
                    return v.performClick();
                }
            }
        }
        return false;
    }
}
