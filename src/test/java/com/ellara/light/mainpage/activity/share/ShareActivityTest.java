/*
 * Robolectric tests for two share panels. One test opens comic 3's detail page and checks the
 * intent sent to ShareActivity: the id, the shown title and a link ending in /comic/3. It then
 * builds the panel from that intent, taps QQ, and confirms the share task still reads 0/1. The
 * other test opens the white-background panel through ShareHelper and checks the WeChat and Weibo
 * toasts.
 */
package com.ellara.light.mainpage.activity.share;

import com.ellara.light.ServerTest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.TestServer;
import com.ellara.light.mainpage.activity.cartoon.CartoonDetailsActivity;
import com.ellara.light.mainpage.activity.mine.MineAllTaskActivity;
import com.ellara.light.publicutils.AppUiHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import share.ShareHelper;

import static com.ellara.light.Screens.open;
import static com.ellara.light.Screens.signIn;
import static com.ellara.light.Screens.started;
import static com.ellara.light.Screens.waitFor;
import static com.ellara.light.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Sharing a comic: the share panels the share helpers open, whose stand-ins answer that nothing was
 * shared, so the server counts no share.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest extends ServerTest {

    @Before
    public void newEventBus() throws Exception {
        TestServer.newEventBus();
    }

    @Test
    public void comicSharedFromItsDetailPageCountsNoShareWhenCancelled() throws Exception {
        Activity host = signIn("13900001741");
        AppUiHelper.toCartoonDetailActivity(host, "3", false, AppUiHelper.TYPE_COMIC);
        CartoonDetailsActivity detail = open(CartoonDetailsActivity.class);
        TextView name = detail.findViewById(R.id.tv_cartoon_detail_book_name);
        // The title loads from the server, so waiting for it keeps the title check below from
        // comparing against an empty name.
        waitFor(() -> name.getText().length() > 0);
        detail.findViewById(R.id.tv_cartoon_detail_share).performClick();
        Intent share = started(ShareActivity.class);
        assertEquals("3", share.getStringExtra(ShareActivity.INTENT_EXTRA_ID));
        assertEquals(name.getText().toString(), share.getStringExtra(ShareActivity.INTENT_EXTRA_TITLE));
        assertTrue(share.getStringExtra(ShareActivity.INTENT_EXTRA_URL).endsWith("/comic/3"));

        // The panel is built by hand from the captured intent.
        ShareActivity panel = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
        panel.findViewById(R.id.img_share_qq).performClick();
        waitFor(panel::isFinishing);
        // The task list opened with argument 0 shows the share task still unmet at 0/1, with its
        // 10-coin and 5-experience reward.
        AppUiHelper.toMineAllTaskActivity(host, 0);
        MineAllTaskActivity tasks = open(MineAllTaskActivity.class);
        waitForText(tasks, "分享漫画|金币+10 经验+5|把漫画分享给好友|0/1|");
    }

    @Test
    public void whitePanelSaysWhatCouldNotBeShared() throws Exception {
        Activity host = signIn("13900001742");
        // The arguments are passed as given, and the panel this starts is ShareWriteBgActivity.
        ShareHelper.shareOnWhiteBg("3", host, "第1话", "", 301, "第1话", false, "name");
        ShareWriteBgActivity panel = open(ShareWriteBgActivity.class);
        panel.findViewById(R.id.img_share_we_chat).performClick();
        // The WeChat toast is checked at once, the Weibo cancel toast is waited for, and then the
        // panel must finish.
        assertEquals("请您先安装微信客户端", ShadowToast.getTextOfLatestToast());
        panel.findViewById(R.id.img_share_wei_bo).performClick();
        waitFor(() -> "取消分享".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(panel::isFinishing);
    }
}
