/*
 * Covers buying a locked chapter met while reading on in comic 6. readIntoLockedChapter reads
 * chapter 601 and steps into 602, and it returns the buy dialog once it shows a price of 15 coins.
 * A user with 100 coins buys with auto-buy on, so 603 opens with no dialog and the wallet drops to
 * 70. A user with no coins gets a toast, and the chapter stays unread.
 */
package com.ellara.light.mainpage.activity.cartoon;

import com.ellara.light.ServerTest;
import android.app.Activity;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.TestServer;
import com.ellara.light.mainpage.activity.mine.MineWalletActivity;
import com.ellara.light.publicutils.AppUiHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.ellara.light.Screens.open;
import static com.ellara.light.Screens.signIn;
import static com.ellara.light.Screens.texts;
import static com.ellara.light.Screens.waitFor;
import static com.ellara.light.mainpage.activity.cartoon.CartoonReadActivityTest.pagesOf;
import static com.ellara.light.mainpage.activity.cartoon.CartoonReadActivityTest.startReading;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A locked chapter met while reading on: bought with coins in the buy dialog (with auto-buy for the next), and
 * left locked when the coins do not reach.
 */
@RunWith(RobolectricTestRunner.class)
public class CartoonBuyDialogActivityTest extends ServerTest {

    /**
     * Runs before each test and gives it a new event bus from TestServer.
     */
    @Before
    public void newEventBus() throws Exception {
        TestServer.newEventBus();
    }

    /** Reads comic 6 from its first chapter on into the second, 15 coins, and answers the buy dialog that opens. */
    static CartoonBuyDialogActivity readIntoLockedChapter(CartoonReadActivity read) throws Exception {
        // Chapter 601 must show its three pages before the next-chapter tap, and the reader's
        // isBuyDialogShown flag must be set before the dialog is opened.
        waitFor(() -> pagesOf(read, 601) == 3);
        read.tv_read_img_next_chapter.performClick();
        waitFor(() -> read.isBuyDialogShown);
        CartoonBuyDialogActivity buy = open(CartoonBuyDialogActivity.class);
        assertTrue(texts(buy).contains("15金币 "));
        return buy;
    }

    @Test
    public void aLockedChapterIsBoughtWithCoinsAndTheNextOneAutoBought() throws Exception {
        Activity host = signIn("13900012003");
        CartoonReadActivity read = startReading(host, "6").get();
        CartoonBuyDialogActivity buy = readIntoLockedChapter(read);
        assertTrue(texts(buy).contains("100金币"));
        ((CheckBox) buy.findViewById(R.id.cb_cartoon_auto_buy)).setChecked(true);
        buy.findViewById(R.id.tv_cartoon_pay_btn).performClick();
        waitFor(buy::isFinishing);
        // The bought chapter 602 loads its four pages in the reader that is still open.
        waitFor(() -> pagesOf(read, 602) == 4);

        read.tv_read_img_next_chapter.performClick();
        waitFor(() -> pagesOf(read, 603) == 4);

        AppUiHelper.toMineWalletActivity(host);
        MineWalletActivity wallet = open(MineWalletActivity.class);
        TextView coins = wallet.findViewById(R.id.tv_mine_money);
        // 100 − 15 for 602 − 15 for the auto-bought 603 = 70 coins left.
        waitFor(() -> coins.getText().toString().equals("70"));
    }

    @Test
    public void withoutCoinsThePaidChapterStaysLocked() throws Exception {
        Activity host = signIn("13800000002");
        CartoonReadActivity read = startReading(host, "6").get();
        CartoonBuyDialogActivity buy = readIntoLockedChapter(read);
        assertTrue(texts(buy).contains("0金币"));
        buy.findViewById(R.id.tv_cartoon_pay_btn).performClick();
        waitFor(() -> "金币不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(buy.isFinishing());
        assertEquals(0, pagesOf(read, 602));
        assertFalse(read.chapterInfo.isCan_read());
    }
}
