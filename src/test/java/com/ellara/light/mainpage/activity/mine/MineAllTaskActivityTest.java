/*
 * Runs the task screens against the local server for fresh accounts. One test claims the daily
 * sign-in task and sees its coins in the wallet. Another claims a finished new-user task while
 * unfinished and repeated claims are refused. A third shows how reading-time reports bring up
 * progress, finished and already-paid pop-ups. The helpers share one mechanism: row finds a task
 * row by name in the view tree, status takes its button, await collects the intents the app starts
 * after a server answer and builds the wanted screen, and coins reads the balance through the
 * wallet screen.
 */
package com.ellara.light.mainpage.activity.mine;

import com.ellara.light.ServerTest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.TestServer;
import com.ellara.light.loginpage.activity.LoginActivity;
import com.ellara.light.loginpage.manager.LoginPageManager;
import com.ellara.light.mainpage.activity.main.MainActivity;
import com.ellara.light.mainpage.fragment.mine.MineNewTaskFragment;
import com.ellara.light.mainpage.manager.CartoonReadManager;
import com.ellara.light.mainpage.manager.MainPageManager;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.publicutils.ScreenUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.ellara.light.Screens.mineTab;
import static com.ellara.light.Screens.open;
import static com.ellara.light.Screens.signIn;
import static com.ellara.light.Screens.started;
import static com.ellara.light.Screens.texts;
import static com.ellara.light.Screens.waitFor;
import static com.ellara.light.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tasks from the "mine" tab: the day and new-user lists from the local server, claiming a finished task's
 * coins, and the task pop-ups that follow the server's task answers.
 */
@RunWith(RobolectricTestRunner.class)
public class MineAllTaskActivityTest extends ServerTest {

    @Before
    public void newEventBus() throws Exception {
        TestServer.newEventBus();
    }

    /** The status button of the task row named so. */
    private static TextView status(Activity tasks, String name) {
        // The search starts at the decor view, so it covers every row the window has laid out.
        // Rows of a list that are not on screen have no views and are not found.
        View row = row(tasks.getWindow().getDecorView(), name);
        return row.findViewById(R.id.tv_iten_task_status);
    }

    /**
     * Depth-first search in child order that returns the first match, or null. A group matches
     * when it holds a status view, is not that view, and the first name view found under it has
     * the given text. Because a container is tested before its children, a container whose first
     * name view matches is returned before the row itself. In that case status then takes the
     * first status view inside it.
     */
    private static View row(View view, String name) {
        if (view instanceof ViewGroup) {
            if (view.findViewById(R.id.tv_iten_task_status) != null && view.getId() != R.id.tv_iten_task_status
                    && ((TextView) view.findViewById(R.id.tv_iten_task_name)).getText().toString().equals(name)) {
                return view;
            }
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = row(((ViewGroup) view).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the screen of this class that the app starts once the server has answered. */
    static <T extends Activity> T await(Class<T> type) throws InterruptedException {
        List<Intent> seen = new ArrayList<>();
        // getNextStartedActivity removes each intent it returns, so every poll drains the queue
        // into seen. That way an intent for another screen started in between does not hide the
        // wanted one. Those other intents are consumed here and no longer in the queue afterwards.
        waitFor(() -> {
            for (Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); i != null;
                    i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
                seen.add(i);
            }
            return seen.stream().anyMatch(i -> type.getName().equals(i.getComponent().getClassName()));
        });
        // The activity is built from the app's own intent, so it gets the extras the app gave it.
        Intent intent = seen.stream().filter(i -> type.getName().equals(i.getComponent().getClassName())).findFirst().get();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String coins(Activity host) throws InterruptedException {
        AppUiHelper.toMineWalletActivity(host);
        MineWalletActivity wallet = open(MineWalletActivity.class);
        TextView coins = wallet.findViewById(R.id.tv_mine_money);
        // An empty text or "0" is treated as not yet loaded. So this waits for a non-zero balance
        // and cannot report an account with no coins.
        waitFor(() -> !coins.getText().toString().isEmpty() && !coins.getText().toString().equals("0"));
        return coins.getText().toString();
    }

    @Test
    public void signingInFinishesTheDayTaskWhoseCoinsAreClaimed() throws Exception {
        Activity host = signIn("13900001701");
        MainActivity main = mineTab(host);
        MineSignToInDialogActivity sign = open(MineSignToInDialogActivity.class);
        // The coin line appears once the sign-in has been made, so the balance read next already
        // includes the sign-in's coins.
        waitForText(sign, "金币  +");
        int before = Integer.parseInt(coins(host));

        main.findViewById(R.id.ll_mine_task).performClick();
        MineAllTaskActivity tasks = open(MineAllTaskActivity.class);
        // Each expected string lists one row's texts in order, each followed by "|". Here "领取"
        // shows that the sign-in task is finished and can be claimed.
        waitForText(tasks, "每日签到|金币+10 经验+5|完成一次签到|领取|");
        waitForText(tasks, "新手任务|绑定手机|金币+50 经验+20|绑定手机号|0/1|");
        assertTrue(texts(tasks), texts(tasks).contains("每日任务  今日已阅读|0|分钟|"));
        // The status buttons take one tap a second, so the pause keeps this click from being
        // ignored.
        Thread.sleep(1000);
        status(tasks, "每日签到").performClick();
        TaskDialogActivity reward = await(TaskDialogActivity.class);
        // The regex keeps only the coin and experience part of the dialog's text. For example,
        // "…|金币10|经验5|…" becomes "金币10|经验5|", which matches the task's "+10" and "+5".
        assertEquals("金币10|经验5|", texts(reward).replaceAll("^.*?(金币\\d+\\|经验\\d+\\|).*$", "$1"));
        assertEquals("已领取", status(tasks, "每日签到").getText().toString());

        // Claiming the sign-in task adds exactly its 10 coins to the balance read before.
        assertEquals(String.valueOf(before + 10), coins(host));
        AppUiHelper.toMineAllTaskActivity(host, 0);
        MineAllTaskActivity again = open(MineAllTaskActivity.class);
        waitForText(again, "每日签到|金币+10 经验+5|完成一次签到|已领取|");
        assertTrue(texts(again), texts(again).contains("10/50|"));
    }

    @Test
    public void newUserTasksPayOnceAndOnlyWhenDone() throws Exception {
        Activity guest = Robolectric.buildActivity(Activity.class).setup().get();
        // A guest opening the task list is sent to LoginActivity instead.
        AppUiHelper.toMineAllTaskActivity(guest, 0);
        started(LoginActivity.class);

        Activity host = signIn("13900001702");
        // Collecting one comic on the server finishes the "collect a comic" new-user task before
        // the list is loaded.
        MainPageManager.getInstance().doPostMainCollectAdd(host, Collections.singletonList(3), "CartoonDetailsActivity");
        AppUiHelper.toMineAllTaskActivity(host, 1);
        MineAllTaskActivity tasks = open(MineAllTaskActivity.class);
        waitForText(tasks, "绑定手机|金币+50 经验+20|绑定手机号|0/1|");
        Thread.sleep(1000);
        // Tapping the unfinished bind task must pay nothing. The final balance of 120 holds only
        // the 20 from the collect task.
        status(tasks, "绑定手机").performClick();
        // The new-user rows live in MineNewTaskFragment's ListView, which only makes views for
        // rows near the screen. Scrolling to position 4 lays out the collect row so that row can
        // find it.
        ListView list = tasks.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MineNewTaskFragment)
                .findFirst().get().getView().findViewById(R.id.lv_content);
        list.setSelection(4);
        waitForText(tasks, "收藏漫画|金币+20 经验+10|收藏一部漫画|领取|");
        Thread.sleep(1000);
        status(tasks, "收藏漫画").performClick();
        assertEquals("金币20|经验10|", texts(await(TaskDialogActivity.class)).replaceAll("^.*?(金币\\d+\\|经验\\d+\\|).*$", "$1"));
        assertEquals("已领取", status(tasks, "收藏漫画").getText().toString());
        // 120 is the 100 a new account holds, which the sign-in test also counts from, plus the 20
        // just claimed.
        assertEquals("120", coins(host));

        // These claims go straight to the server by task id, bypassing the list. One is refused as
        // already paid and the other as not finished, and the balance stays at 120.
        LoginPageManager.getInstance().doPostMineTask(tasks, 24, "MineNewTaskFragment24");
        waitFor(() -> "奖励已经领过了".equals(ShadowToast.getTextOfLatestToast()));
        LoginPageManager.getInstance().doPostMineTask(tasks, 21, "MineNewTaskFragment21");
        waitFor(() -> "任务还没有完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("120", coins(host));
    }

    @Test
    public void readingTimeAnswersBringTheTaskPopups() throws Exception {
        Activity host = signIn("13900001703");
        int day = ScreenUtils.getDay();
        // The task counts once per 10 minutes of reading and needs 6 counts. Reporting 10 gives
        // the progress pop-up "完成1/6", and the pop-up then closes by itself.
        CartoonReadManager.getInstance().doPostReadTime(host, 10, day, "", true);
        AllShowTaskDialogActivity progress = await(AllShowTaskDialogActivity.class);
        assertTrue(texts(progress), texts(progress).contains("阅读漫画|完成1/6|"));
        waitFor(progress::isFinishing);

        // Reporting 60 reaches 60 / 10 = 6 counts, so the finished pop-up comes instead.
        CartoonReadManager.getInstance().doPostReadTime(host, 60, day, "", true);
        GetAllTaskDialogActivity done = await(GetAllTaskDialogActivity.class);
        assertTrue(texts(done), texts(done).contains("阅读漫画"));
        Thread.sleep(1000);
        done.findViewById(R.id.tv_pay_close).performClick();
        assertTrue(done.isFinishing());

        AppUiHelper.toMineAllTaskActivity(host, 0);
        MineAllTaskActivity tasks = open(MineAllTaskActivity.class);
        waitForText(tasks, "阅读漫画|金币+20 经验+10|每阅读10分钟算一次|领取|");
        Thread.sleep(1000);
        // Claiming now pays the task before the next report arrives.
        status(tasks, "阅读漫画").performClick();
        await(TaskDialogActivity.class);

        // Once the task is paid, a further report brings the already-paid pop-up, which carries no
        // progress "完成" line.
        CartoonReadManager.getInstance().doPostReadTime(host, 70, day, "", true);
        GetAllTaskHasCoinsDialogActivity taken = await(GetAllTaskHasCoinsDialogActivity.class);
        assertTrue(texts(taken), texts(taken).contains("阅读漫画"));
        assertFalse(texts(taken).contains("完成"));
    }
}
