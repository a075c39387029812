/*
 * Shows the user's task list under a header with coin and experience progress bars, and lets the
 * user claim the reward of a finished task. initData requests the list tagged with TAG, and
 * results come back as TaskListResult events on the main thread, told apart by their name string.
 * A reply tagged TAG is a full list: updateTasks turns it into totals, a header and a fresh
 * adapter. A reply tagged TAG plus a task id answers a claim: it adds that task's reward to the
 * totals and updates its row. The click listener stores the task being claimed in shared fields so
 * that the reply can be matched to it. The fragment listens for events from onCreate until free
 * unregisters it.
 */
package com.ellara.light.mainpage.fragment.mine;

import bus.EventBusHelper;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.result.TaskListResult;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.ellara.light.R;
import com.ellara.light.base.StepNoSlidingOnInvisibleFragment;
import com.ellara.light.loginpage.manager.LoginPageManager;
import com.ellara.light.mainpage.activity.mine.MineAllTaskActivity;
import com.ellara.light.mainpage.adapter.TaskAdapter;
import com.ellara.light.mainpage.bean.TaskProgress;
import com.ellara.light.mainpage.view.CompletedTwoView;
import com.ellara.light.mainpage.view.CompletedView;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.publicutils.NumberFormatUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineNewTaskFragment extends StepNoSlidingOnInvisibleFragment {
    public static final String TAG = "MineNewTaskFragment";
    RefreshLayout refreshLayout;
    View rootView;
    ListView listView;
    CompletedView coinProgress;
    CompletedTwoView expProgress;
    TextView coinText;
    TextView expText;
    /**
     * Task, task id and list position of the latest claim request. The click listener sets them
     * together and the reply handler reads them, so a newer click replaces them.
     */
    TaskProgress currentTask;
    TextView headText;
    private View headView;
    private TaskAdapter adapter;
    boolean firstLoad = true;
    private List<TaskProgress> taskList = new ArrayList<>();
    /**
     * Coin and experience summed over every listed task (max) and over the tasks whose bonus is
     * taken (total). updateTasks recomputes them and each successful claim raises the totals.
     */
    int totalCoin = 0, maxCoin = 0, totalExp = 0, maxExp = 0;
    int currentTaskId = 0;
    int currentPosition = 0;
    /**
     * Only tasks whose bonus is not yet taken react. Task id 36 opens a separate activity instead
     * of claiming. Any other task is claimed only once complete_count has reached its total: 3 of
     * 3 claims, while 2 of 3 does nothing.
     */
    private TaskAdapter.TaskClickListener itemClickListener = new TaskAdapter.TaskClickListener() {
        @Override
        public void onClick(TaskProgress task, int position) {
            if (task != null) {
                if (task.getTask() != null) {
                    if (!task.isTake_bonus()) {
                        if(task.getTask().getId()==36){
                            AppUiHelper.toConcernWXActivity(getActivity());
                        }else if (task.getComplete_count() >= task.getTask().getTotal()) {
                            // The fields are set before the request, so the reply tagged TAG plus
                            // this id can be matched and applied to the right row.
                            currentTask = task;
                            currentTaskId = task.getTask().getId();
                            currentPosition = position;
                            LoginPageManager.getInstance().doPostMineTask(getActivity(), currentTaskId, TAG + currentTaskId);
                        }
                    }
                }
            }
        }
    };

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once and returned again on later createView calls;
        // onDestroyView detaches it so it can be reattached.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_mine_all_task, null);
        }
        return rootView;
    }


    /**
     * Counts tasks that are complete but whose bonus is not taken, that is, rewards waiting to be
     * claimed; it drives the task mark.
     */
    int unfinishedCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in free. Between the two calls, every posted TaskListResult
        // reaches onEventMainThread.
        EventBusHelper.register(this);
    }

    @Override
    protected void initView() {

        // The header is inflated only once, but its child views are looked up again on each
        // initView call.
        if (headView == null) {
            headView = View.inflate(getActivity(), R.layout.fragment_mine_all_task_head, null);
        }
        headText = (TextView) headView.findViewById(R.id.tv_item_head);
        AppUiHelper.setTextViewSize(headText);
        expProgress = (CompletedTwoView) headView.findViewById(R.id.cp_bar_other);
        expText = (TextView) headView.findViewById(R.id.tv_mine_other);
        coinText = (TextView) headView.findViewById(R.id.tv_mine_coin);
        coinProgress = (CompletedView) headView.findViewById(R.id.cp_bar_coin);

        listView = (ListView) rootView.findViewById(R.id.lv_content);
        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
        // Pull-to-refresh, load-more and overscroll are all off, so the list changes only through
        // events.
        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setVerticalScrollBarEnabled(false);
        listView.setFastScrollEnabled(false);
    }

    @Override
    protected void initData() {
        // updateTasks replaces this empty adapter once the list arrives.
        adapter = new TaskAdapter(getActivity());
        adapter.setItemListner(itemClickListener);
        listView.setAdapter(adapter);
        // lazyLoad does nothing in this class, so the doGetMineTask request below is what actually
        // loads the list.
        loaded = true;
        lazyLoad();
        LoginPageManager.getInstance().doGetMineTask(getActivity(), TAG, 0);
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void free() {
        EventBusHelper.unregister(MineNewTaskFragment.this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            // Detaches the cached root view from its old parent so the next createView can hand it
            // to a new container.
            parent.removeView(rootView);
        }
    }




    @Override
    public void lazyLoad() {

    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    public void onInvisible() {

    }
    /**
     * Every TaskListResult closes the operation dialog, even one tagged for another screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final TaskListResult taskResult) {
        try {
            cancelOprationDialogFragment();
            if (taskResult == null) return;
            if (TAG.equals(taskResult.getNameStr())) {
                // A null or empty list returns before the success check, so no message is shown
                // for it.
                if (taskResult.getNewTaskList() == null ||
                        taskResult.getNewTaskList().size() == 0) return;
                if (taskResult.isSuccess()) {
                    taskList.clear();
                    taskList.addAll(taskResult.getNewTaskList());
                    updateTasks(taskList);
                }
                showMsg(taskResult.getMessage());
            } else if ((TAG + currentTaskId).equals(taskResult.getNameStr())) {
                if (taskResult.isSuccess()) {
                    if (currentTask != null) {
                        if (currentTask.getTask() != null) {
                            // Example: a task worth 10 coin and 5 exp raises the totals by 10 and
                            // 5, and updateProgress then clamps them to the maxima.
                            totalCoin += currentTask.getTask().getCoin();
                            totalExp += currentTask.getTask().getExp();
                            updateProgress();
                            currentTask.setComplete_count(currentTask.getComplete_count() + 1);
                            currentTask.setTake_bonus(true);
                            // Adding one skips the header view, which occupies row 0 of the
                            // ListView.
                            adapter.updataView(currentPosition + 1, listView, currentTask);
                            // The claimed task leaves the complete-but-unclaimed count, and the
                            // mark is refreshed from the new count.
                            unfinishedCount--;
                            shouldSkipMemoryCache();
                            AppUiHelper.toTaskDialogActivity(getActivity(), currentTask.getTask().getCoin(),
                                    currentTask.getTask().getExp());
                        }
                    }
                }
                showMsg(taskResult.getMessage());
            }

        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }


    /**
     * Rebuilds every counter from zero, then the header and the adapter. A null or empty list
     * leaves the previous state untouched.
     */
    private void updateTasks(List<TaskProgress> taskList) {
        if (taskList == null || taskList.size() == 0) return;
        unfinishedCount = 0;
        maxCoin = 0;
        maxExp = 0;
        totalCoin = 0;
        totalExp = 0;
        for (int i = 0; i < taskList.size(); i++) {
            TaskProgress task = taskList.get(i);
            if (task != null) {
                if (task.getTask() != null) {
                    // Example: tasks worth 10 (taken), 20 (complete, not taken) and 5 (incomplete)
                    // give maxCoin 35, totalCoin 10 and unfinishedCount 1.
                    maxCoin += task.getTask().getCoin();
                    maxExp += task.getTask().getExp();
                    if (task.isTake_bonus()) {
                        totalCoin += task.getTask().getCoin();
                        totalExp += task.getTask().getExp();
                    }


                    if (!task.isTake_bonus()) {
                        if (task.getComplete_count() >= task.getTask().getTotal()) {
                            unfinishedCount++;
                        }
                    }
                }

            }
        }
        resetHeaderView();
        // Once the header is in place, a new adapter holding the list replaces the one created in
        // initData.
        adapter = new TaskAdapter(getActivity(),taskList);
        adapter.setItemListner(itemClickListener);
        listView.setAdapter(adapter);
        shouldSkipMemoryCache();
    }


    // Updates the task mark for claimable rewards and for tasks still open
    private void shouldSkipMemoryCache() {
        // The mark is a static view on MineAllTaskActivity, so it is null-checked before each use.
        if (MineAllTaskActivity.tv_has_task_mark != null) {
            MineAllTaskActivity.tv_has_task_mark.setVisibility(unfinishedCount > 0 ? View.VISIBLE : View.GONE);
        }
        if(taskList!=null&&taskList.size()>0) {
            // Looks for a task still in progress, meaning its bonus is not taken and its
            // complete_count is below its total.
            boolean hasUnDone = false;
            for (int i = 0; i < taskList.size(); i++) {
                TaskProgress task = taskList.get(i);
                if (task != null) {
                    if (!task.isTake_bonus()) {
                        if(task.getTask() != null && task.getComplete_count() < task.getTask().getTotal()){
                            hasUnDone = true;
                            break;
                        }
                    }
                }
            }
            if(hasUnDone){
                // The mark is shown only when savewNewTaskRedRStatus(false) returns false; the
                // method is then called again with true.
                if(!AppUiHelper.savewNewTaskRedRStatus(false)){
                    if (MineAllTaskActivity.tv_has_task_mark != null) {
                        MineAllTaskActivity.tv_has_task_mark.setVisibility(View.VISIBLE);
                        AppUiHelper.savewNewTaskRedRStatus(true);
                    }
                }
            }
        }

    }


    private void resetHeaderView() {
        updateProgress();
        try {
            // The adapter is cleared before the header is added, and updateTasks attaches a new
            // adapter right after.
            listView.setAdapter(null);
            addFixedView(listView, "headview",headView);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }
    private void updateProgress() {
        try {
            // Clamps each total to its maximum, so a total of 40 against a maximum of 35 shows
            // 35/35. The total is drawn in its own colour before the slash and the maximum.
            if (totalCoin >= maxCoin) {
                totalCoin = maxCoin;
            }
            if (totalExp >= maxExp) {
                totalExp = maxExp;
            }
            coinProgress.setProgress(totalCoin, maxCoin);
            expProgress.setProgress(totalExp, maxExp);
            coinText.setText(NumberFormatUtils.fromHtml("" + totalCoin, "#ffd611",
                    "/" + maxCoin, ""));
            expText.setText(NumberFormatUtils.fromHtml("" + totalExp, "#97c8ff",
                    "/" + maxExp, ""));
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * Adds the view only when the list has no header (or no footer) yet, so repeated loads keep a
     * single header. Any other type string is ignored.
     */
    private void addFixedView(ListView listView, String type,View view) {
        switch (type) {
            case "headview":
                if(listView.getHeaderViewsCount()==0){
                    listView.addHeaderView(view);
                }
                break;
            case "footview":
                if(listView.getFooterViewsCount()==0){
                    listView.addFooterView(view);
                }
                break;
            default:
                break;
        }
    }

}
