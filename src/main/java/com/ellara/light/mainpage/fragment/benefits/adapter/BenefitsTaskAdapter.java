/*
 * Binds daily task rows: the name and reward, a status button whose text and background show
 * claimed, claimable or a progress count, and a message line. The message line shows either the
 * task note or a countdown. Countdown timers are kept in a map keyed by the message TextView, so a
 * recycled row's old timer is cancelled before it is rebound. updataView replaces one item and
 * redraws the status and message of its row if that row is on screen.
 */
package com.ellara.light.mainpage.fragment.benefits.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.base.BaseListAdapter2;
import com.ellara.light.mainpage.bean.Task;
import com.ellara.light.mainpage.bean.TaskProgress;
import com.ellara.light.mainpage.view.OneSecondClickListener;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 福利页的每日任务。setShowTime(true) 后，未完成的任务显示离今天结束(任务重置)还剩的时间，
 * 每行一个倒计时，cancelAllTimers 全部停止。
 */
public class BenefitsTaskAdapter extends BaseListAdapter2<TaskProgress> {

    public interface TaskItemListener {
        void onClick(TaskProgress task, int position);
    }

    private TaskItemListener listener;
    private boolean showTime = false;
    /**
     * Keyed by the row's message view, so there is at most one running timer per visible row.
     */
    private final Map<TextView, CountDownTimer> timers = new HashMap<>();

    public BenefitsTaskAdapter(Context context) {
        super(context);
    }

    public void setItemListner(TaskItemListener listener) {
        this.listener = listener;
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }

    public void cancelAllTimers() {
        for (CountDownTimer timer : timers.values()) {
            timer.cancel();
        }
        timers.clear();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_mine_task, null);
        }
        final TaskProgress progress = getDaList().get(position);
        Task task = progress.getTask();
        ((TextView) convertView.findViewById(R.id.tv_iten_task_name)).setText(task.getName());
        ((TextView) convertView.findViewById(R.id.tv_iten_task_content)).setText("金币+" + task.getCoin() + " 经验+" + task.getExp());
        bindStatus(convertView, progress);
        // A fresh listener is set on each bind and captures this bind's item and position, so a
        // recycled row reports the item it now shows.
        convertView.findViewById(R.id.tv_iten_task_status).setOnClickListener(new OneSecondClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (listener != null) {
                    listener.onClick(progress, position);
                }
            }
        });
        return convertView;
    }

    /**
     * 领取状态，以及任务说明或倒计时
     */
    private void bindStatus(View row, TaskProgress progress) {
        Task task = progress.getTask();
        TextView statusText = row.findViewById(R.id.tv_iten_task_status);
        TextView msgText = row.findViewById(R.id.tv_iten_task_msg);
        // For example, 3 of 3 counts as done and shows 领取, while 2 of 3 shows "2/3" and the plain
        // background.
        boolean done = progress.getComplete_count() >= task.getTotal();
        // The claimed check comes first, so a claimed task shows 已领取 even though it is also done.
        if (progress.isTake_bonus()) {
            statusText.setBackgroundResource(R.drawable.shape_item_f5f5f5);
            statusText.setText("已领取");
        } else if (done) {
            statusText.setBackgroundResource(R.drawable.shape_login_button_bg);
            statusText.setText("领取");
        } else {
            statusText.setBackgroundResource(R.drawable.shape_item_white_aaa);
            statusText.setText(progress.getComplete_count() + "/" + task.getTotal());
        }
        // Removed before anything else, so a row that no longer needs a countdown stops the timer
        // left from its previous item.
        CountDownTimer old = timers.remove(msgText);
        if (old != null) {
            old.cancel();
        }
        // A countdown runs only for a task that is neither done nor claimed, and only after
        // setShowTime(true).
        if (showTime && !done && !progress.isTake_bonus()) {
            startTimer(msgText);
        } else {
            msgText.setText(task.getNote());
        }
    }

    private void startTimer(final TextView msgText) {
        Calendar end = Calendar.getInstance();
        // Counts down to the next local midnight: at 22:30:00 that is 5,400,000 ms, and the first
        // tick shows about 01:29:59.
        end.add(Calendar.DAY_OF_YEAR, 1);
        end.set(Calendar.HOUR_OF_DAY, 0);
        end.set(Calendar.MINUTE, 0);
        end.set(Calendar.SECOND, 0);
        end.set(Calendar.MILLISECOND, 0);
        CountDownTimer timer = new CountDownTimer(end.getTimeInMillis() - System.currentTimeMillis(), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long seconds = millisUntilFinished / 1000;
                // For 5399 seconds: 5399 / 3600 = 1, 5399 / 60 % 60 = 29, 5399 % 60 = 59.
                msgText.setText(String.format("今日剩余 %02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
            }

            @Override
            public void onFinish() {
                msgText.setText("任务已刷新");
            }
        };
        timers.put(msgText, timer);
        timer.start();
    }

    /**
     * pos 为 ListView 中的位置(含头部)，数据下标为 pos - 1；可见的行立即重绘
     */
    public void updataView(int pos, ListView listView, TaskProgress progress) {
        getDaList().set(pos - 1, progress);
        int firstVisible = listView.getFirstVisiblePosition();
        if (pos >= firstVisible && pos <= listView.getLastVisiblePosition()) {
            // The child index counts from the first visible position, so with position 3 and first
            // visible 2 the row is child 1.
            bindStatus(listView.getChildAt(pos - firstVisible), progress);
        }
    }
}
