/*
 * days() opens MainActivity on its updates page through host and waits for the seven day pages.
 * day() selects one page and answers its fragment. shown() chains both and waits for a text before
 * handing back that day's list. In these tests index 6 holds today's chapters and index 5 the
 * previous day's. A like is clicked on a row and checked in its tv_update_praise count, first for
 * a signed-in user, then for a guest who gets a sign-in dialog.
 */
package com.ellara.light.mainpage.fragment.update;

import com.ellara.light.ServerTest;
import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ellara.light.R;
import com.ellara.light.TestServer;
import com.ellara.light.mainpage.activity.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.ellara.light.mainpage.activity.cartoon.CartoonReadActivity;

import static com.ellara.light.Screens.signIn;
import static com.ellara.light.Screens.started;
import static com.ellara.light.Screens.texts;
import static com.ellara.light.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Daily updates on the main screen's first tab: a page for each of the last seven days, each with the chapters
 * the server published that day; a signed-in reader likes a chapter.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateAllFragmentTest extends ServerTest {

    @Before
    public void bus() throws Exception {
        TestServer.newEventBus();
    }

    static ViewPager days(Activity host) throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(host, MainActivity.class)
                .putExtra(MainActivity.TO_PAGE, 0)).setup().get();
        ViewPager tabs = main.findViewById(R.id.vp_main_bottom);
        // The bottom adapter's getItem must answer the attached fragment, or getView() would be
        // null here.
        ViewPager days = ((FragmentStatePagerAdapter) tabs.getAdapter()).getItem(0).getView().findViewById(R.id.id_vp);
        waitFor(() -> days.getAdapter() != null && days.getAdapter().getCount() == 7);
        return days;
    }

    static Fragment day(ViewPager days, int index) {
        days.setCurrentItem(index);
        return ((FragmentStatePagerAdapter) days.getAdapter()).getItem(index);
    }

    static ListView shown(Activity host, int dayIndex, String text) throws InterruptedException {
        ViewPager days = days(host);
        Fragment day = day(days, dayIndex);
        waitFor(() -> day.getView() != null && texts(day.getView()).contains(text));
        return day.getView().findViewById(R.id.lv_content);
    }

    @Test
    public void todaysChaptersShowAndALikeCountsOnTheServer() throws Exception {
        Activity host = signIn("13900010101");
        ListView today = shown(host, 6, "第5话 父亲的信号");
        assertTrue(texts(today).startsWith("星海旅人|林小舟|第5话 父亲的信号|"));
        TextView likes = today.getChildAt(0).findViewById(R.id.tv_update_praise);
        assertEquals("12", likes.getText().toString());
        today.getChildAt(0).findViewById(R.id.ll_update_praise).performClick();
        // The like reaches the server, and the shown count goes from 12 to 13.
        waitFor(() -> likes.getText().toString().equals("13"));

        // a new page shows the cached answer first, then the server's
        ListView again = shown(host, 6, "第5话 父亲的信号");
        // Both conditions are needed: the first row can show before the server's count of 13
        // replaces the cached one.
        waitFor(() -> texts(again).startsWith("星海旅人|林小舟|第5话 父亲的信号|") && texts(again).contains("|赞|13|"));
        // Tapping the cover starts the reader at chapter 101, flagged as coming from the updates.
        again.getChildAt(0).findViewById(R.id.iv_update_img_show).performClick();
        Intent reader = started(CartoonReadActivity.class);
        assertEquals("101", reader.getStringExtra("to_chapter_id"));
        assertTrue(reader.getBooleanExtra("is_from_update", false));
    }

    @Test
    public void eachDayShowsItsOwnChaptersAndAGuestsLikeIsRefused() throws Exception {
        // A bare Activity as host: nobody is signed in, so the like must be refused.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ListView yesterday = shown(host, 5, "第4话 夏天的约定");
        assertFalse(texts(yesterday).contains("父亲的信号"));
        TextView likes = yesterday.getChildAt(0).findViewById(R.id.tv_update_praise);
        yesterday.getChildAt(0).findViewById(R.id.ll_update_praise).performClick();
        // The dialog is found among Robolectric's shown dialogs by its text, and the count must
        // stay at 66.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                && texts(d.getWindow().getDecorView()).contains("请先登录")));
        assertEquals("66", likes.getText().toString());
    }
}
