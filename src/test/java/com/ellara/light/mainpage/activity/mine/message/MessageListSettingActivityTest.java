/*
 * Robolectric tests for private chats and the per-user chat settings screen. Each helper builds a
 * screen by hand with a LoginUserBean extra naming the other party. chat() asserts
 * TestServer.settle() before returning, settings() waits for the nickname to show, and send()
 * types a text and waits for it to appear. The first test pins, mutes and unpins, files a
 * complaint, clears the chat and opens the history page. The second mutes a fan, has that fan
 * write, and checks the message stays hidden until unmuted; switching sides is done by calling
 * signIn again while the same host Activity is reused.
 */
package com.ellara.light.mainpage.activity.mine.message;

import com.ellara.light.ServerTest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ellara.light.R;
import com.ellara.light.TestServer;
import com.ellara.light.loginpage.bean.LoginUserBean;
import com.ellara.light.mainpage.activity.mine.MessageHistoryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import dao.UserDao;

import static com.ellara.light.Screens.open;
import static com.ellara.light.Screens.signIn;
import static com.ellara.light.Screens.texts;
import static com.ellara.light.Screens.waitFor;
import static com.ellara.light.Screens.waitForText;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Private messages and their settings: a message sent shows in the chat; pin and mute are kept by the server;
 * a complaint with a chosen reason is sent; clearing empties the chat; a muted user's messages stay hidden.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageListSettingActivityTest extends ServerTest {

    @Before
    public void newEventBus() throws Exception {
        TestServer.newEventBus();
    }

    /**
     * Only the id and nickname are set on the bean, and settings() waits for the screen by that
     * nickname.
     */
    static LoginUserBean user(String id, String nickname) {
        LoginUserBean bean = new LoginUserBean();
        bean.setId(id);
        bean.setNickname(nickname);
        return bean;
    }

    /** A chat with its messages loaded, as a user sees it before typing. */
    static MessageReplyActivity chat(Activity host, LoginUserBean with) throws Exception {
        // The other party goes in under MessageReplyActivity.UID, and the test fails here if
        // TestServer.settle() reports false.
        MessageReplyActivity chat = Robolectric.buildActivity(MessageReplyActivity.class, new Intent(host, MessageReplyActivity.class).putExtra(MessageReplyActivity.UID, with)).setup().get();
        assertTrue(TestServer.settle());
        return chat;
    }

    static MessageListSettingActivity settings(Activity host, LoginUserBean with) throws Exception {
        // The other party goes in under MessageListSettingActivity.TAG, and the nickname showing
        // marks the screen as loaded.
        MessageListSettingActivity screen = Robolectric.buildActivity(MessageListSettingActivity.class,
                new Intent(host, MessageListSettingActivity.class).putExtra(MessageListSettingActivity.TAG, with)).setup().get();
        waitForText(screen, with.getNickname());
        return screen;
    }

    static void send(MessageReplyActivity chat, String text) throws InterruptedException {
        ((EditText) chat.findViewById(R.id.et_content)).setText(text);
        // The sent text must show in the chat before the helper returns.
        chat.findViewById(R.id.tv_send).performClick();
        waitForText(chat, text);
    }

    @Test
    public void pinMuteComplainAndClear() throws Exception {
        Activity host = signIn("13900019071");
        // User id 1 is the party this test chats with.
        LoginUserBean editor = user("1", "漫画小编");
        MessageReplyActivity chat = chat(host, editor);
        send(chat, "你好，想问个问题");
        // Back leaves the chat before the settings screen for the same user is built.
        chat.onBackPressed();

        MessageListSettingActivity screen = settings(host, editor);
        // Pin and then mute are each confirmed by their toast; the screen is then left and
        // rebuilt, so the unpin tap below starts from the state loaded again and shows the cancel
        // toast.
        screen.findViewById(R.id.iv_setting_get_message_top).performClick();
        waitFor(() -> "消息置顶成功".equals(ShadowToast.getTextOfLatestToast()));
        screen.findViewById(R.id.iv_settings_no_get).performClick();
        waitFor(() -> "打开屏蔽消息成功".equals(ShadowToast.getTextOfLatestToast()));
        screen.onBackPressed();
        MessageListSettingActivity again = settings(host, editor);
        again.findViewById(R.id.iv_setting_get_message_top).performClick();
        waitFor(() -> "取消消息置顶成功".equals(ShadowToast.getTextOfLatestToast()));

        again.findViewById(R.id.rl_to_ts).performClick();
        MessageTSActivity complaint = open(MessageTSActivity.class);
        waitForText(complaint, "人身攻击");
        RecyclerView reasons = complaint.findViewById(R.id.rv_list);
        // The list is measured and laid out by hand to 1080 by 1200 so that its rows exist as
        // children; otherwise getChildAt(2) would have no row to click.
        reasons.measure(0, 0);
        reasons.layout(0, 0, 1080, 1200);
        // The third reason is chosen before posting, after which the complaint screen must close
        // and the success toast must have been shown.
        reasons.getChildAt(2).findViewById(R.id.tv_title).performClick();
        complaint.findViewById(R.id.tv_post).performClick();
        waitFor(complaint::isFinishing);
        assertTrue(ShadowToast.showedToast("投诉成功"));

        // The chat is cleared from the settings screen, so a new chat afterwards holds the new
        // message but not the one sent before.
        again.findViewById(R.id.tv_clear).performClick();
        waitFor(() -> "清空聊天记录成功".equals(ShadowToast.getTextOfLatestToast()));
        MessageReplyActivity cleared = chat(host, editor);
        send(cleared, "清空之后再问");
        assertFalse(texts(cleared).contains("你好，想问个问题"));

        // The history page takes the other party under MessageHistoryActivity.UID and shows its
        // search hint.
        MessageHistoryActivity history = Robolectric.buildActivity(MessageHistoryActivity.class,
                new Intent(host, MessageHistoryActivity.class).putExtra(MessageHistoryActivity.UID, editor)).setup().get();
        waitForText(history, "查找聊天记录");
    }

    @Test
    public void mutedUsersMessagesStayHiddenUntilUnmuted() throws Exception {
        Activity host = signIn("13900019072");
        // The signed-in user becomes the other party for the chat the fan will open.
        LoginUserBean me = user(UserDao.queryUserOne().getId(), UserDao.queryUserOne().getNickname());
        LoginUserBean fan = user("2", "追更达人");
        MessageListSettingActivity screen = settings(host, fan);
        screen.findViewById(R.id.iv_settings_no_get).performClick();
        waitFor(() -> "打开屏蔽消息成功".equals(ShadowToast.getTextOfLatestToast()));
        screen.onBackPressed();

        // The host signs in as the fan and writes to the user who muted them.
        signIn("13800000002");
        send(chat(host, me), "在吗在吗");

        // Back as the first user, one message is sent so the chat is loaded, and the fan's message
        // must not be among its texts.
        signIn("13900019072");
        MessageReplyActivity mine = chat(host, fan);
        send(mine, "我先说一句");
        assertFalse(texts(mine).contains("在吗在吗"));
        mine.onBackPressed();
        MessageListSettingActivity unmute = settings(host, fan);
        unmute.findViewById(R.id.iv_settings_no_get).performClick();
        waitFor(() -> "关闭屏蔽消息成功".equals(ShadowToast.getTextOfLatestToast()));
        // After unmuting and a settled server, a new chat shows the fan's message.
        assertTrue(TestServer.settle());
        waitForText(chat(host, fan), "在吗在吗");
    }
}
