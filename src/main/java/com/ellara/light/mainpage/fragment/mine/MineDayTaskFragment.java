/*
 * Shows the daily task list under a header with coin and experience progress, and lets the user
 * claim a finished task's bonus. Requests and their replies are decoupled: lazyLoad and the click
 * listener send tagged requests through LoginPageManager, and onEventMainThread tells the replies
 * apart by their name string. A list reply rebuilds the totals and the adapter in refreshTaskList.
 * A claim reply adds that task's reward to the earned counters and updates only its row.
 * Registration happens in onCreate and removal in free, so replies are received between those
 * calls.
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

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.ellara.light.R;
import com.ellara.light.base.StepNoSlidingOnInvisibleFragment;
import com.ellara.light.loginpage.manager.LoginPageManager;
import com.ellara.light.mainpage.adapter.TaskAdapter;
import com.ellara.light.mainpage.bean.TaskProgress;
import com.ellara.light.mainpage.view.CompletedTwoView;
import com.ellara.light.mainpage.view.CompletedView;
import com.ellara.light.publicutils.NumberFormatUtils;
import com.ellara.light.publicutils.AppUiHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.result.TaskListResult;

/**
 * 主页-我的每日任务
 */
public class MineDayTaskFragment extends StepNoSlidingOnInvisibleFragment {
    /**
     * Tag of the list request; a claim request is tagged with this prefix plus the task id, e.g.
     * task 5 gives "MineDayTaskFragment5".
     */
    public static final String TAG = "MineDayTaskFragment";

    View rootView;

    private TaskAdapter adapter;

    RefreshLayout refreshLayout;

    ListView listView;

    private View headView;
    CompletedView coinProgressView;
    CompletedTwoView expProgressView;

    TextView coinText, expText, headText, headTwoText, headThreeText;

    /**
     * Makes the loading dialog appear only on the first fetch, not on later reloads.
     */
    boolean firstLoad = true;

    private List<TaskProgress> taskList = new ArrayList<>();

    /**
     * Header figures: refreshTaskList recomputes them from the whole list, and a successful claim
     * adds to the earned values.
     */
    int coinEarned = 0, coinTotal = 0;
    int expEarned = 0, expTotal = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once and reused when the view is recreated; onDestroyView
        // detaches it so it can be attached again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_mine_all_task, null);
        }
        return rootView;
    }

    @Override
    protected void initView() {
        // The header is also inflated only once, so the same instance is added to the list and
        // checked by addHeadOrFootView.
        if (headView == null) {
            headView = View.inflate(getActivity(), R.layout.fragment_mine_day_task_head, null);
        }
        headText = headView.findViewById(R.id.tv_item_head);
        AppUiHelper.setTextViewSize(headText);
        headTwoText = headView.findViewById(R.id.tv_item_head_two);
        AppUiHelper.setTextViewSize(headTwoText);
        headThreeText = headView.findViewById(R.id.tv_item_head_three);
        AppUiHelper.setTextViewSize(headThreeText);

        expProgressView = headView.findViewById(R.id.cp_bar_other);
        expText = headView.findViewById(R.id.tv_mine_other);
        coinText = headView.findViewById(R.id.tv_mine_coin);
        coinProgressView = headView.findViewById(R.id.cp_bar_coin);

        listView = rootView.findViewById(R.id.lv_content);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);//屏蔽水波纹效果
        listView.setVerticalScrollBarEnabled(false);
        listView.setFastScrollEnabled(false);//关闭快速滚动
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // Starts with an empty adapter; refreshTaskList replaces it when the list arrives.
        adapter = new TaskAdapter(getActivity());
        adapter.setItemListner(clickListener);
        listView.setAdapter(adapter);

        // Marks the views as ready, since lazyLoad returns early until this is set and the
        // fragment is visible.
        loaded = true;
        lazyLoad();

    }

    private TaskAdapter.TaskClickListener clickListener = new TaskAdapter.TaskClickListener() {
        @Override
        public void onClick(TaskProgress item, int position) {
            // A claim is sent only when the bonus is not yet taken and the completion count has
            // reached the task total. For example, 3 of 3 is claimable and 2 of 3 is not.
            if (item != null && item.getTask() != null && !item.isTake_bonus()) {
                if (item.getComplete_count() >= item.getTask().getTotal()) {
                    // Only one pending claim is tracked; a new click overwrites it, and the reply
                    // is matched against the tag built from the current pendingTaskId.
                    pendingItem = item;
                    pendingTaskId = item.getTask().getId();
                    pendingPosition = position;
                    LoginPageManager.getInstance().doPostMineTask(getActivity(), pendingTaskId, TAG + pendingTaskId);
                }
            }
        }
    };

    @Override
    public void free() {
        EventBusHelper.unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the cached root so the next createView can return it without it still belonging
        // to the old container.
        if (rootView != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    public void lazyLoad() {
        if (!loaded || !userVisible) {
            return;
        }
        if (firstLoad) {
            showOprationDialogFragment("");
            firstLoad = false;
        }
        // Fetches the task list tagged with TAG so the reply is routed to the list branch of
        // onEventMainThread.
        LoginPageManager.getInstance().doGetMineTask(getActivity(), TAG, 1);
    }

    @Override
    public void onInvisible() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TaskListResult result) {
        try {
            // The dialog is dismissed for every result, including results meant for other
            // requests.
            cancelOprationDialogFragment();
            if (result == null) {
                return;
            }
            if (TAG.equals(result.getNameStr())) {
                List<TaskProgress> takeSoculdList = result.getDayTaskList();
                // An empty or missing list leaves the list already on screen unchanged.
                if (takeSoculdList == null || takeSoculdList.size() == 0) {
                    return;
                }
                if (result.isSuccess()) {
                    // 屏蔽 id 为 27 的任务
                    try {
                        if (takeSoculdList != null && takeSoculdList.size() > 0) {
                            // The break stops after the first matching entry. Any exception in
                            // this loop is swallowed and the list is shown as it stands.
                            for (int i = 0; i < takeSoculdList.size(); i++) {
                                if (27 == takeSoculdList.get(i).getTask().getId()) {
                                    takeSoculdList.remove((takeSoculdList.get(i)));
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {

                    }
                    taskList.clear();
                    taskList.addAll(takeSoculdList);
                    refreshTaskList(taskList);
                }
            } else if ((TAG + pendingTaskId).equals(result.getNameStr())) {
                if (result.isSuccess() && pendingItem != null && pendingItem.getTask() != null) {
                    coinEarned += pendingItem.getTask().getCoin();
                    expEarned += pendingItem.getTask().getExp();
                    updateProgress();
                    // Updates the item locally rather than reloading the list, so the row shows as
                    // claimed at once.
                    pendingItem.setComplete_count(pendingItem.getComplete_count() + 1);
                    pendingItem.setTake_bonus(true);
                    // Shifts the row index by one because the header occupies the first list row.
                    adapter.updataView(pendingPosition + 1, listView, pendingItem);
                    AppUiHelper.toTaskDialogActivity(getActivity(), pendingItem.getTask().getCoin(), pendingItem.getTask().getExp());
                }
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * Sums the header totals from scratch over non-null tasks and then rebuilds the adapter on the
     * given list.
     */
    private void refreshTaskList(List<TaskProgress> mList) {
        if (mList == null || 0 == mList.size()) {
            return;
        }
        coinTotal = 0;
        expTotal = 0;
        coinEarned = 0;
        expEarned = 0;
        for (int i = 0; i < mList.size(); i++) {
            TaskProgress temp = mList.get(i);
            if (temp == null || temp.getTask() == null) {
                continue;
            }
            // This task counts once per completion. For example, coin 10 with total 5 and 3
            // completions adds 50 to the coin total and 30 to the coin earned.
            if (34 == temp.getTask().getId()) {
                coinTotal += temp.getTask().getCoin() * temp.getTask().getTotal();
                expTotal += temp.getTask().getExp() * temp.getTask().getTotal();

                coinEarned += temp.getTask().getCoin() * temp.getComplete_count();
                expEarned += temp.getTask().getExp() * temp.getComplete_count();
            } else {
                // Other tasks count their reward once. With coin 20, the total rises by 20, and
                // the earned value rises by 20 only if the bonus was taken.
                coinTotal += temp.getTask().getCoin();
                expTotal += temp.getTask().getExp();
                if (temp.isTake_bonus()) {
                    coinEarned += temp.getTask().getCoin();
                    expEarned += temp.getTask().getExp();
                }
            }
        }
        // Updates the progress and attaches the header before the new adapter is set.
        shouldSkipMemoryCache();
        adapter = new TaskAdapter(getActivity(), mList);
        adapter.setItemListner(clickListener);
        listView.setAdapter(adapter);
    }

    int pendingTaskId = 0;
    int pendingPosition = 0;
    TaskProgress pendingItem;

    private void shouldSkipMemoryCache() {
        updateProgress();
        try {
            // Clears the adapter first, because older ListView versions reject addHeaderView while
            // a plain adapter is set.
            listView.setAdapter(null);
            addHeadOrFootView(listView, "headview", headView);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    private void updateProgress() {
        try {
            // Clamps the earned value to the total. For example, 120 earned of 100 shows as
            // 100/100.
            if (coinEarned >= coinTotal) {
                coinEarned = coinTotal;
            }
            if (expEarned >= expTotal) {
                expEarned = expTotal;
            }
            //设置当前漫币进度和经验进度
            coinProgressView.setProgress(coinEarned, coinTotal);
            expProgressView.setProgress(expEarned, expTotal);
            // The earned part is coloured and followed by the plain "/total" text.
            coinText.setText(NumberFormatUtils.fromHtml("" + coinEarned, "#ffd611", "/" + coinTotal, ""));
            expText.setText(NumberFormatUtils.fromHtml("" + expEarned, "#97c8ff", "/" + expTotal, ""));
            int count = AppUiHelper.runningService(getActivity(), false, null);
            // Shows the count returned by AppUiHelper.runningService as text.
            headTwoText.setText("" + count);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    private void addHeadOrFootView(ListView mview, String type, View v) {
        switch (type) {
            case "headview":
                // Adds the header or footer only if none is present, so repeated refreshes do not
                // stack copies. Any other type string does nothing.
                if (mview.getHeaderViewsCount() == 0) {
                    mview.addHeaderView(v);
                }
                break;
            case "footview":
                if (mview.getFooterViewsCount() == 0) {
                    mview.addFooterView(v);
                }
                break;
        }
    }
}
