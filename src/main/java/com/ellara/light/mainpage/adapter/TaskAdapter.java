/*
 * Shows TaskProgress entries as task rows with a name, a coin and experience reward line, a note,
 * and a status button whose look reflects claim progress. getView binds a reused or newly inflated
 * row through a cached TaskViewHolder and hands the button state to bindTask. Taps on the button
 * go to the TaskClickListener with the entry and its position. After a change, updataView lets a
 * caller replace one entry and, when that row is on screen, restyle its button at once without
 * rebinding the whole list.
 */
package com.ellara.light.mainpage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.base.BaseListAdapter2;
import com.ellara.light.mainpage.bean.TaskProgress;
import com.ellara.light.mainpage.bean.Task;
import com.ellara.light.mainpage.view.OneSecondClickListener;
import com.ellara.light.publicutils.AppUiHelper;

import java.util.List;

public class TaskAdapter extends BaseListAdapter2<TaskProgress>{

    public interface TaskClickListener {
        void onClick(TaskProgress task, int i);
    }
    private TaskClickListener listener;
    public void setItemListner(TaskClickListener listner) {
        this.listener =listner;
    }
    public TaskAdapter(Context context) {
        super(context);
    }

    public TaskAdapter(Context context, List<TaskProgress> data) {
        super(context, data);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_mine_task, null);
        }
        // The holder lives in the view tag, so view lookups happen only when a row is first
        // inflated.
        TaskViewHolder holder = getHolder(convertView);
        if (getDaList() == null) {
            return convertView;
        }
        // A null entry or an entry without a Task returns the row unbound, leaving any previous
        // content on a reused view.
        final TaskProgress progress = getDaList().get(position);
        if (progress==null){
            return convertView;
        }
        Task task = progress.getTask();
        if (task==null){
            return convertView;
        }
        holder.nameText.setText(task.getName());
        AppUiHelper.setTextViewSize(holder.nameText);
        holder.contentText.setText("金币+" + task.getCoin() + " 经验+" + task.getExp());
        bindTask(holder, progress);
        holder.msgText.setText(task.getNote());
        // The listener is called from OneSecondClickListener's onMultiClick with the row position
        // captured at bind time.
        holder.statusButton.setOnClickListener(new OneSecondClickListener() {
            @Override
            public void onMultiClick(View view) {
                listener.onClick(progress,position);
            }
        });

        return convertView;
    }

    /**
     * Picks one of three button states for ordinary tasks: claimed when take_bonus is set,
     * claimable when complete_count has reached total, and otherwise a progress label such as
     * "2/5" for 2 of 5 done. Task id 36 has only the claimed and claimable states, so it is
     * claimable whenever its bonus is untaken, whatever its count.
     */
    private void bindTask(TaskViewHolder holder, TaskProgress task) {
        if (task.getTask()!=null){
            if (task.getTask().getId()!=36){
                if (task.isTake_bonus()) {
                    holder.statusButton.setBackgroundResource(R.drawable.shape_item_f5f5f5);
                    holder.statusButton.setText("已领取");
                    holder.statusButton.setTextColor(getContext().getResources().getColor(R.color.main_button_no_checked));
                } else if (task.getComplete_count() >= task.getTask().getTotal()) {
                    holder.statusButton.setText("领取");
                    holder.statusButton.setBackgroundResource(R.drawable.shape_login_button_bg);
                    holder.statusButton.setTextColor(getContext().getResources().getColor(R.color.bg_333333));

                } else {
                    holder.statusButton.setBackgroundResource(R.drawable.shape_item_white_aaa);
                    holder.statusButton.setText(task.getComplete_count()+"/"+task.getTask().getTotal());
                    holder.statusButton.setTextColor(getContext().getResources().getColor(R.color.bg_666666));
                }
            }else{
                if (task.isTake_bonus()) {
                    holder.statusButton.setBackgroundResource(R.drawable.shape_item_f5f5f5);
                    holder.statusButton.setText("已领取");
                    holder.statusButton.setTextColor(getContext().getResources().getColor(R.color.main_button_no_checked));
                } else {
                    holder.statusButton.setText("领取");
                    holder.statusButton.setBackgroundResource(R.drawable.shape_login_button_bg);
                    holder.statusButton.setTextColor(getContext().getResources().getColor(R.color.bg_333333));
                }
            }
        }

    }

    private class TaskViewHolder {
        private TextView msgText;
        private TextView nameText;
        private TextView contentText;
        private TextView statusButton;

        TaskViewHolder(View tag) {
            msgText = tag.findViewById(R.id.tv_iten_task_msg);
            nameText = tag.findViewById(R.id.tv_iten_task_name);
            contentText = tag.findViewById(R.id.tv_iten_task_content);
            statusButton = tag.findViewById(R.id.tv_iten_task_status);
        }
    }

    private TaskViewHolder getHolder(View convertView) {
        TaskViewHolder holder = (TaskViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new TaskViewHolder(convertView);
            convertView.setTag(holder);
        }
        return holder;
    }

    /**
     * Replaces one task entry and refreshes its button if the row is visible; it returns early
     * when the adapter has no context.
     */
    public void updataView(int pos, ListView listView, TaskProgress progress) {
        if (getContext() == null) {
            return;
        }
        int firstVisible = listView.getFirstVisiblePosition();
        int lastVisible = listView.getLastVisiblePosition();
        // Only rows between the first and last visible positions have a child view, and pos -
        // firstVisible maps to it: with first visible 4 and pos 6, child 2 is used. The holder in
        // that child's tag is restyled through bindTask.
        if (pos >= firstVisible && pos <= lastVisible) {
            View view = listView.getChildAt(pos - firstVisible);
            TaskViewHolder viewHolder = (TaskViewHolder) view.getTag();

            bindTask(viewHolder, progress);

            // The list index written is pos - 1, so pos 3 replaces entry 2; an index outside the
            // list throws.
            getDaList().set(pos-1,progress);

        }else{
            // An offscreen row only has its data replaced and shows the new state when getView
            // next binds it.
            getDaList().set(pos-1,progress);
        }
    }

}
