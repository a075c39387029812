/*
 * Drives book list screens against the test server through the Screens helpers: signing in,
 * opening My lists, and clicking list covers found by their shown names. Lists are created through
 * BookListManager with a generated JPEG cover, and comics are added from a comic's list picker.
 * Subscribing toggles one button on the detail screen, while the My lists screen, left open,
 * updates its subscribed row. Taps on the same screens are spaced by one-second sleeps.
 */
package com.ellara.light.mainpage.activity.booklist;

import com.ellara.light.ServerTest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.Screens;
import com.ellara.light.TestServer;
import com.ellara.light.loginpage.activity.LoginActivity;
import com.ellara.light.mainpage.activity.cartoon.ClassifyActivity;
import com.ellara.light.mainpage.manager.BookListManager;
import com.ellara.light.publicutils.AppUiHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.ellara.light.Screens.texts;
import static com.ellara.light.Screens.waitFor;
import static com.ellara.light.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A book list's page: subscribing to another's list, and adding and removing comics in one's own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class BookListDetailsActivityTest extends ServerTest {

    @Before
    public void bus() throws Exception {
        TestServer.newEventBus();
    }

    /** The cover above the shown name of a list, which opens it. */
    static View cover(View root, String name) {
        // On the TextView whose text equals name, it climbs parents until one contains an iv_one
        // view and returns that cover. This expects such an ancestor to exist.
        if (root instanceof TextView && name.equals(((TextView) root).getText().toString())) {
            View item = root;
            while (item.findViewById(R.id.iv_one) == null) {
                item = (View) item.getParent();
            }
            return item.findViewById(R.id.iv_one);
        }
        // Otherwise it searches children depth-first in order and returns the first match, or null
        // if the name is shown nowhere under root.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = cover(((ViewGroup) root).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** My lists, scrolled to the row of subscribed lists once the server answered. */
    static MyBookListActivity subscribedRow(Activity host) throws InterruptedException {
        // Selecting position 2 scrolls the subscribed row into the laid-out views, and the wait
        // holds until its heading appears.
        MyBookListActivity lists = MyBookListActivityTest.myLists(host);
        ListView rows = lists.findViewById(R.id.lv_content);
        rows.setSelection(2);
        waitFor(() -> texts(lists).contains("我收藏的"));
        return lists;
    }

    @Test
    public void subscribingToAListShowsItAmongMyLists() throws Exception {
        Activity host = Screens.signIn("13900140301");
        MyBookListActivity lists = subscribedRow(host);
        // Before subscribing, the subscribed row lists 周末必追 and 治愈系合集.
        assertTrue(texts(lists), texts(lists).contains("我收藏的|") && texts(lists).contains("|周末必追|治愈系合集|"));
        Thread.sleep(1000);
        cover(lists.getWindow().getDecorView(), "周末必追").performClick();
        BookListDetailsActivity detail = Screens.open(BookListDetailsActivity.class);
        waitFor(() -> texts(detail).contains("收藏该书单"));
        assertTrue(texts(detail), texts(detail).contains("周末必追|分享|共3部|"));
        assertTrue(texts(detail), texts(detail).contains("星海旅人"));

        Thread.sleep(1000);
        detail.findViewById(R.id.btn_create_book).performClick();
        // One tap subscribes. The button text changes, and the My lists screen, still open,
        // changes its row until it no longer shows 治愈系合集.
        waitFor(() -> texts(detail).contains("已收藏该书单"));
        waitFor(() -> !texts(lists).contains("治愈系合集"));
        assertTrue(texts(lists), texts(lists).contains("我收藏的|周末必追|"));

        Thread.sleep(1000);
        // A second tap unsubscribes, and the row shows 治愈系合集 again.
        detail.findViewById(R.id.btn_create_book).performClick();
        waitFor(() -> texts(detail).contains("|收藏该书单|"));
        waitFor(() -> texts(lists).contains("治愈系合集"));
    }

    /** One of my lists, made as CreateBookListActivity makes it, opened from my lists. */
    static BookListDetailsActivity myList(Activity host, String name) throws Exception {
        // Defaults the new list to public, with is_public "1".
        return myList(host, name, "1");
    }

    static BookListDetailsActivity myList(Activity host, String name, String isPublic) throws Exception {
        // A 20 by 30 bitmap is written to a temp file as a JPEG so the create request has a cover
        // to upload.
        File cover = File.createTempFile("cover", ".jpg");
        Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(cover));
        Map<String, String> fields = new HashMap<>();
        fields.put("name", name);
        fields.put("is_public", isPublic);
        // The list is created directly through the manager. It is then found among My lists by
        // name before its cover is clicked.
        BookListManager.getInstance().doPostCreateBookList(host, cover, fields);
        MyBookListActivity lists = MyBookListActivityTest.myLists(host);
        waitFor(() -> texts(lists).contains(name));
        Thread.sleep(1000);
        cover(lists.getWindow().getDecorView(), name).performClick();
        BookListDetailsActivity detail = Screens.open(BookListDetailsActivity.class);
        // The add-comic text marks the owner's view of the list, where other users see the
        // subscribe text on the same button.
        waitFor(() -> texts(detail).contains("添加漫画"));
        return detail;
    }

    @Test
    public void comicsAddedThroughAComicsListsShowAndRemove() throws Exception {
        Activity host = Screens.signIn("13900140302");
        BookListDetailsActivity detail = myList(host, "通勤看");
        ListView comics = detail.findViewById(R.id.lv_content);
        // A newly made list holds no comics.
        assertEquals(0, comics.getAdapter().getCount());
        Thread.sleep(1000);
        detail.findViewById(R.id.btn_create_book).performClick();
        // On one's own list, the same button opens the category screen instead of subscribing.
        Screens.started(ClassifyActivity.class);

        // the comic's page (CartoonDetailsActivity) opens the lists to add it to
        int[] added = {6, 3};
        // Each round opens the picker for comic 6 and then comic 3. The picker must first show
        // this list with i comics, and after its row at child 1 is tapped the detail list must
        // reach i + 1.
        for (int i = 0; i < added.length; i++) {
            AppUiHelper.toCartoonDetailsBookListActivity(host, added[i]);
            CartoonDetailsBookListActivity add = Screens.open(CartoonDetailsBookListActivity.class);
            waitForText(add, "通勤看|共" + i + "部");
            ListView lists = add.findViewById(R.id.lv_content);
            lists.getChildAt(1).findViewById(R.id.ll_item).performClick();
            waitFor(add::isFinishing);
            // Copied into a final local because the lambda below cannot capture the loop variable
            // i.
            int count = i + 1;
            waitFor(() -> comics.getAdapter().getCount() == count);
        }
        // After both adds the list shows two comics, with 纸鹤与少女 first, which the delete below
        // removes from child 0.
        assertTrue(texts(detail), texts(detail).contains("共2部|纸鹤与少女|") && texts(detail).contains("厨房大作战"));

        Thread.sleep(1000);
        // Deleting the first row leaves one comic and removes that title from the screen.
        comics.getChildAt(0).findViewById(R.id.ll_del).performClick();
        waitFor(() -> comics.getAdapter().getCount() == 1);
        assertFalse(texts(detail).contains("纸鹤与少女"));
    }

    @Test
    public void aGuestSubscribingSignsInFirstAndAPrivateListStaysHidden() throws Exception {
        Activity guest = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens list 2 as a guest with an empty second argument, and its two comics load with no
        // user.
        AppUiHelper.toBookListDetailsActivity(guest, 2, "");
        BookListDetailsActivity open = Screens.open(BookListDetailsActivity.class);
        ListView comics = open.findViewById(R.id.lv_content);
        waitFor(() -> comics.getAdapter().getCount() == 2);
        assertTrue(texts(open), texts(open).contains("治愈系合集|分享|共2部|纸鹤与少女"));
        Thread.sleep(1000);
        // A guest's tap on subscribe opens login. Once signed in, the same open screen subscribes
        // and then unsubscribes.
        open.findViewById(R.id.btn_create_book).performClick();
        Screens.started(LoginActivity.class);
        Screens.signIn("13900140305");
        Thread.sleep(1000);
        open.findViewById(R.id.btn_create_book).performClick();
        waitFor(() -> texts(open).contains("已收藏该书单"));
        Thread.sleep(1000);
        open.findViewById(R.id.btn_create_book).performClick();
        waitFor(() -> texts(open).contains("|收藏该书单|"));

        Activity owner = Screens.signIn("13900140303");
        // A private list, with is_public "0", is made by one user and its id is read from the
        // detail screen's album. A second user who asks for it by that id gets the not-found toast
        // and never sees the list's name.
        int hidden = myList(owner, "私藏", "0").album.getId();
        Activity other = Screens.signIn("13900140304");
        AppUiHelper.toBookListDetailsActivity(other, hidden, "");
        BookListDetailsActivity denied = Screens.open(BookListDetailsActivity.class);
        waitFor(() -> "书单不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(texts(denied).contains("私藏"));
    }
}
