/*
 * Covers editing and deleting one's own book list from the action sheet on its detail page. Each
 * test gets a list through BookListDetailsActivityTest.myList. In this sheet btn_take_photo leads
 * to UpdateBookListActivity and btn_import to the delete confirmation. The edit test changes both
 * the name and the cover (through MyBookListActivityTest.pickCover's album path). It then waits on
 * the detail page for both changes, checking that the comic count stays and that the server
 * returns the new cover's bytes.
 */
package com.ellara.light.mainpage.activity.booklist;

import com.ellara.light.ServerTest;
import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.Screens;
import com.ellara.light.TestServer;
import com.ellara.light.mainpage.manager.BookListManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static com.ellara.light.Screens.texts;
import static com.ellara.light.Screens.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Editing and deleting one's own book list from its page's action sheet (ChooseBookDialog).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class UpdateBookListActivityTest extends ServerTest {

    /**
     * Runs before each test and gives it a new event bus from TestServer.
     */
    @Before
    public void bus() throws Exception {
        TestServer.newEventBus();
    }

    /**
     * Reads the title text on a detail page, which the edit test polls until the new name shows.
     */
    private static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void anEditedNameAndCoverShowOnTheListsPage() throws Exception {
        Activity host = Screens.signIn("13900140401");
        BookListDetailsActivity detail = BookListDetailsActivityTest.myList(host, "睡前");
        // Adding comic 6 gives the list one comic, so the test can check that the count survives
        // the edit.
        BookListManager.getInstance().doPostAlbumAddOrDelComic(host, detail.album.getId() + "", Arrays.asList(6), CartoonDetailsBookListActivity.TAG_MAIN, false);
        waitFor(() -> texts(detail).contains("共1部|纸鹤与少女|"));
        // The old cover URL is kept so the wait below can see that the cover changed, not only the
        // name.
        String before = detail.album.getCover();
        detail.findViewById(R.id.action_all).performClick();
        Thread.sleep(1000);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("编辑书单|删除书单|取消|", texts(sheet.getWindow().getDecorView()));
        // The first sheet button, labelled 编辑书单 here, opens UpdateBookListActivity with the
        // current name filled in.
        sheet.findViewById(R.id.btn_take_photo).performClick();
        UpdateBookListActivity edit = Screens.open(UpdateBookListActivity.class);
        assertEquals("睡前", ((EditText) edit.findViewById(R.id.et_create_book_list_two)).getText().toString());
        File cover = MyBookListActivityTest.pickCover(edit, R.id.btn_import);
        ((EditText) edit.findViewById(R.id.et_create_book_list_two)).setText("睡前十分钟");
        edit.findViewById(R.id.btn_create_book_list_five).performClick();
        waitFor(edit::isFinishing);

        // The name and the cover may arrive separately, so the wait holds until both have changed.
        waitFor(() -> title(detail).equals("睡前十分钟") && !detail.album.getCover().equals(before));
        assertTrue(texts(detail), texts(detail).contains("共1部|纸鹤与少女|"));
        try (Response image = new OkHttpClient().newCall(new Request.Builder().url(detail.album.getCover()).build()).execute()) {
            assertArrayEquals(Files.readAllBytes(cover.toPath()), image.body().bytes());
        }
    }

    @Test
    public void aDeletedListClosesItsPageAndLeavesMyLists() throws Exception {
        Activity host = Screens.signIn("13900140402");
        BookListDetailsActivity detail = BookListDetailsActivityTest.myList(host, "过期的");
        detail.findViewById(R.id.action_all).performClick();
        Thread.sleep(1000);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_import).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定要删除这个书单吗？", ((TextView) confirm.findViewById(R.id.dialog_info)).getText().toString());
        confirm.findViewById(R.id.btn_confirm).performClick();
        waitFor(detail::isFinishing);
        MyBookListActivity lists = MyBookListActivityTest.myLists(host);
        waitFor(() -> texts(lists).contains("还没有创建书单"));
        assertFalse(texts(lists).contains("过期的"));
    }
}
