/*
 * Checks buying several locked chapters at once while reading comic 1. The reader is opened, the
 * all-chapters offer is read from the server, and the WeChat and then Alipay buttons are tried in
 * the payment dialog. Both payments come back unpaid, so the wallet stays at 100 and the offer
 * still lists the same two chapters afterwards.
 */
package com.ellara.light.mainpage.activity.cartoon;

import com.ellara.light.ServerTest;
import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.TestServer;
import com.ellara.light.mainpage.activity.mine.MineWalletActivity;
import com.ellara.light.mainpage.activity.mine.PayingAllNumberChapterDialogActivity;
import com.ellara.light.publicutils.AppUiHelper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.ellara.light.Screens.open;
import static com.ellara.light.Screens.signIn;
import static com.ellara.light.Screens.texts;
import static com.ellara.light.Screens.waitFor;
import static com.ellara.light.Screens.waitForText;
import static com.ellara.light.mainpage.activity.cartoon.CartoonReadActivityTest.pagesOf;
import static com.ellara.light.mainpage.activity.cartoon.CartoonReadActivityTest.startReading;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Buying the locked chapters of the comic being read at once: the offers come from the local server, and the
 * WeChat and Alipay payment meets the billing stand-ins, which answer unpaid, so nothing is bought.
 */
@RunWith(RobolectricTestRunner.class)
public class AllNumberBuyChapterActivityTest extends ServerTest {

    /**
     * Runs before each test and gives it a new event bus from TestServer.
     */
    @Before
    public void newEventBus() throws Exception {
        TestServer.newEventBus();
    }

    @Test
    public void manyChaptersMeetUnpaidBillingAndStayLocked() throws Exception {
        Activity host = signIn("13900012004");
        CartoonReadActivity read = startReading(host, "1").get();
        // Chapter 101 must have loaded its five pages before the offer is opened from the reader.
        waitFor(() -> pagesOf(read, 101) == 5);

        AppUiHelper.toAllNumberBuyChapterActivity(read);
        AllNumberBuyChapterActivity all = open(AllNumberBuyChapterActivity.class);
        // The offer counts from the chapter being read: two chapters for 40 coins, shown against
        // the original price of 40.
        waitForText(all, "从本话起2话\n40|");
        assertTrue(texts(all).contains("原价  40金币|"));
        assertTrue(texts(all).contains("购买后立即解锁所选章节\n已购买的章节不会重复扣费|"));
        Thread.sleep(1000);
        all.findViewById(R.id.tv_show_buy).performClick();

        PayingAllNumberChapterDialogActivity pay = open(PayingAllNumberChapterDialogActivity.class);
        // The payment dialog offers 100 diamonds for ¥100.00.
        assertTrue(texts(pay).contains("购买100钻|¥ 100.00|"));
        pay.findViewById(R.id.ll_dialog_wx_pay_push).performClick();
        // The dialog takes one payment tap in 1.5 s.
        Thread.sleep(1500);
        // Idling the main looper for the same 1.5 s lets that time pass on the UI side too. The
        // choice panel is still shown afterwards, since the unpaid WeChat answer did not close the
        // dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(pay.findViewById(R.id.rl_pay_dialog_choose).isShown());
        pay.findViewById(R.id.ll_dialog_zfb_pay_push).performClick();
        waitForText(pay, "支付失败");

        // The wallet still reads 100, and reopening the offer shows the same two chapters, so
        // nothing was bought.
        AppUiHelper.toMineWalletActivity(host);
        MineWalletActivity wallet = open(MineWalletActivity.class);
        TextView coins = wallet.findViewById(R.id.tv_mine_money);
        waitFor(() -> coins.getText().toString().equals("100"));
        AppUiHelper.toAllNumberBuyChapterActivity(read);
        waitForText(open(AllNumberBuyChapterActivity.class), "从本话起2话\n40|");
    }
}
