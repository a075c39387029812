/*
 * Shows a daily task list in a ListView whose header holds a horizontal strip of seven sign-in day
 * entries and a row of text fields. loadData builds the header and both adapters, then lazyLoad
 * asks LoginPageManager for the tasks under TAG once the view exists and is visible. The answer
 * comes back through the EventBus as a TaskListResult. A result named TAG replaces dayTaskList,
 * while a result named TAG plus pendingIndex marks currentDayTask as rewarded. The root and header
 * views are cached across view recreations, so each setup step checks for an existing view or
 * header first.
 */
package com.ellara.light.mainpage.fragment.benefits;

import bus.EventBusHelper;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellara.light.R;
import com.ellara.light.base.BaseRecyclerViewAdapter;
import com.ellara.light.base.StepOnInvisibleFragment;
import com.ellara.light.loginpage.manager.LoginPageManager;
import com.ellara.light.mainpage.bean.TaskProgress;
import com.ellara.light.mainpage.fragment.benefits.adapter.BenefitsSignAdapter;
import com.ellara.light.mainpage.fragment.benefits.adapter.BenefitsTaskAdapter;
import com.ellara.light.publicutils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import loginevent.LoginEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import signbean.SignDayBean;

import app.result.TaskListResult;

/**
 * Daily task list with a sign-in header. Task data arrives as a TaskListResult matched on TAG.
 */
public class BenefitsFragment extends StepOnInvisibleFragment implements View.OnClickListener {


    /**
     * LOG TAG
     */
    public static final String TAG = "BenefitsFragment";


    ListView taskListView;

    RecyclerView headRecyclerView;

    TextView topThreeText;

    TextView topTwoText;

    TextView topOneText;

    TextView twoOneText;

    TextView twoTwoText;

    TextView twoThreeText;

    TextView twoFourText;

    TextView twoFiveText;

    TextView twoSixText;

    View rootView;


    /**
     * Backing list for taskAdapter. It is cleared and refilled on each successful TaskListResult,
     * and its size drives the empty state.
     */
    private List<TaskProgress> dayTaskList = new ArrayList<>();

    private BenefitsTaskAdapter taskAdapter;

    /**
     * Seven placeholder entries rebuilt by fillPlaceholderSignDays and handed to signAdapter.
     */
    private List<SignDayBean> signList = new ArrayList<>();

    /** adapter **/
    private BenefitsSignAdapter signAdapter;

    private View headView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life; free() unregisters it.
        EventBusHelper.register(this);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        // Inflated once and reused. onDestroyView detaches it from its parent so it can be
        // returned again here.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_cartoon_benefits, null);
        }
        return rootView;
    }

    @Override
    protected void initViews() {
        // Reused across view recreations, so the header check in addHeaderOrFooter sees the same
        // view each time.
        if (headView == null) {
            headView = View.inflate(getActivity(), R.layout.fragment_benefits_head, null);
        }
        headRecyclerView = (RecyclerView) headView.findViewById(R.id.main_recycler_view);
        headRecyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        taskListView = (ListView) rootView.findViewById(R.id.lv_content_task);
        taskListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        taskListView.setVerticalScrollBarEnabled(false);
        taskListView.setFastScrollEnabled(false);

        topThreeText = (TextView) headView.findViewById(R.id.tv_benefits_top_three);
        topTwoText = (TextView) headView.findViewById(R.id.tv_benefits_top_two);
        topOneText = (TextView) headView.findViewById(R.id.tv_benefits_top_one);

        twoOneText = (TextView) headView.findViewById(R.id.tv_benefits_two_one);
        twoTwoText = (TextView) headView.findViewById(R.id.tv_benefits_two_two);
        twoThreeText = (TextView) headView.findViewById(R.id.tv_benefits_two_three);
        twoFourText = (TextView) headView.findViewById(R.id.tv_benefits_two_four);
        twoFiveText = (TextView) headView.findViewById(R.id.tv_benefits_two_five);
        twoSixText = (TextView) headView.findViewById(R.id.tv_benefits_two_six);


        CommonUtils.setTextViewSize(topThreeText);
        CommonUtils.setTextViewSize(topTwoText);
        CommonUtils.setTextViewSize(topOneText);

        CommonUtils.setTextViewSize(twoOneText);
        CommonUtils.setTextViewSize(twoTwoText);
        CommonUtils.setTextViewSize(twoThreeText);
        CommonUtils.setTextViewSize(twoFourText);
        CommonUtils.setTextViewSize(twoFiveText);
        CommonUtils.setTextViewSize(twoSixText);


    }

    @Override
    protected void loadData() {
        // Runs before setAdapter so the header is added while the ListView has no adapter.
        resetHeaderView();
        taskAdapter = new BenefitsTaskAdapter(getActivity());
        taskAdapter.setItemListner(taskItemListener);
        taskListView.setAdapter(taskAdapter);


        // 设置布局排列
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.HORIZONTAL, false);
        headRecyclerView.setLayoutManager(linearLayoutManager);

        signAdapter = new BenefitsSignAdapter(getActivity(), signList,
                R.layout.item_mine_benefits_sign);
        signAdapter.setOnItemClickListner(signItemClickListener);
        headRecyclerView.setAdapter(signAdapter);


        // The view is only marked created here, so lazyLoad cannot send a request before
        // taskAdapter exists for the result handler to use.
        isViewCreated = true;
        lazyLoad();
    }

    @Override
    public void free() {
        EventBusHelper.unregister(this);
        clearGlide();
    }

    @Override
    public void onClick(View v) {

    }

    BaseRecyclerViewAdapter.OnItemClickListener signItemClickListener = new
            BaseRecyclerViewAdapter.OnItemClickListener() {
        @Override
        public void onItemClickListner(View view, int position) {
            // Every sign-day tap opens the same screen with 100 and the text 签到成功 ("sign-in
            // succeeded"), whatever the position.
            CommonUtils.toADInAnimActivity(getActivity(),
                    100, "签到成功", false, 0);
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the cached root so the next createView can hand it to a new container, because
        // a view can have only one parent.
        if (rootView != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    /**
     * 任务更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TaskListResult event) {
        // The dialog is dismissed for every TaskListResult, including ones tagged for other screens.
        try {
            cancelOprationDialogFragment();
            if (event == null) {
                return;
            }
            if (TAG.equals(event.getNameStr())) {
                List<TaskProgress> dayTaskBean = event.getDayTaskList();
                // An empty or missing list returns here, so updateEmptyState is skipped and the
                // previous list stays on screen.
                if (dayTaskBean == null || dayTaskBean.size() == 0) {
                    return;
                }
                if (event.isSuccess()) {
                    try {
                        if (dayTaskBean != null && dayTaskBean.size() > 0) {
                            // Removes the first task whose id is 7 * 4 - 1, that is 27, then
                            // stops. Breaking right after the removal avoids skipping the element
                            // that shifts into index i. A task whose getTask() is null throws into
                            // the empty catch, which ends the scan with the list as it stands.
                            for (int i = 0; i < dayTaskBean.size(); i++) {
                                int task_id = dayTaskBean.get(i).getTask().getId();
                                if (7 * 4 - 1 == task_id) {
                                    dayTaskBean.remove(dayTaskBean.get(i));
                                    break;
                                }

                            }
                        }
                    } catch (Exception e) {

                    }
                    // Copies into the field instead of keeping the event's list, so dayTaskList
                    // stays the list that updateEmptyState measures.
                    dayTaskList.clear();
                    dayTaskList.addAll(dayTaskBean);
                    showTasks(dayTaskList);
                }
            } else if ((TAG + pendingIndex).equals(event.getNameStr())
                    && currentDayTask != null && currentDayTask.getTask() != null) {
                // Reached for a result named TAG followed by pendingIndex, for example
                // "BenefitsFragment0" when pendingIndex is 0. Counts one more completion and marks
                // the bonus taken.
                currentDayTask.setComplete_count(currentDayTask.getComplete_count() + 1);
                currentDayTask.setTake_bonus(true);
                // Uses currentPosition + 1 because the header view occupies ListView position 0,
                // so adapter item 0 sits at row 1.
                taskAdapter.updataView(currentPosition + 1, taskListView, currentDayTask);
                CommonUtils.toTaskDialogActivity(getActivity(),
                        currentDayTask.getTask().getCoin(), currentDayTask.getTask().getExp());
            }
            // Reached after both branches and after a non-matching name, but not after the early
            // returns above.
            updateEmptyState();
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 展示任务
     *
     * @param dayTaskList
     */
    private void showTasks(List<TaskProgress> dayTaskList) {
        if (dayTaskList == null || dayTaskList.size() == 0) {
            return;
        }

        // Rebuilds the sign-day placeholders on every task refresh, not just at setup.
        fillPlaceholderSignDays();
        taskAdapter.reLoad(dayTaskList);
        taskAdapter.notifyDataSetChanged();

    }

    int pendingIndex = 0;
    /**
     * Index into taskAdapter's data; the matching ListView row is one higher because of the
     * header.
     */
    int currentPosition = 0;
    TaskProgress currentDayTask;
    /**
     * pendingIndex, currentPosition and currentDayTask are read by the TaskListResult handler. This
     * listener only switches on the timer display.
     */
    private BenefitsTaskAdapter.TaskItemListener taskItemListener = new BenefitsTaskAdapter.TaskItemListener() {
        @Override
        public void onClick(TaskProgress dayTaskBean, int position) {
            if (dayTaskBean == null) {
                return;
            }
            // Turns on the time display and redraws the whole list, whichever row was tapped.
            taskAdapter.setShowTime(true);
            taskAdapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    protected void onLazyInit() {
    }

    @Override
    public void lazyLoad() {
        if (taskRequested) {
            return;
        }
        // Both flags must hold. isViewCreated is set at the end of loadData, and isVisibleToUser
        // comes from the base class.
        if (isViewCreated && isVisibleToUser) {
            /** 每日任务请求 **/
            if (isHasNet(getActivity())) {
                // The request is tagged with TAG so onEventMainThread can tell its answer apart
                // from results named for other screens.
                LoginPageManager.getInstance().doGetMineTask(getActivity(), TAG, 1);
            }
            // Runs even without network, showing the empty state for the current dayTaskList size.
            updateEmptyState();
            return;
        }
    }

    @Override
    public void onInvisible() {
        try {
            if (taskAdapter != null) {
                // Stops the row timers whenever the fragment becomes invisible.
                taskAdapter.cancelAllTimers();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 刷新当前 view
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent loginEvent) {
        if (loginEvent != null) {
            // Refetches on any login event, whether or not the fragment is visible.
            LoginPageManager.getInstance().doGetMineTask(getActivity(), TAG, 1);
        }
    }

    /***
     * 展示签到填充签到数据
     */
    private void fillPlaceholderSignDays() {
        try{
            // Builds seven entries with ids 0 to 6. Only the first gets Git_url "1". Each call
            // replaces the entries in signList.
            signList.clear();
            for (int i = 0; i < 7; i++) {
                SignDayBean signDayBean = new SignDayBean();
                if (i == 0) {
                    signDayBean.setGit_url("1");
                } else {
                    signDayBean.setGit_url("");
                }
                signDayBean.setId(i);
                signDayBean.setImg_url("");
                signList.add(signDayBean);
            }
            signAdapter.updateWithClearTwo(signList);
            signAdapter.notifyDataSetChanged();
            // Scrolls the strip back to the first day after each rebuild.
            headRecyclerView.scrollToPosition(0);
            // Writes the fixed values 1 and 70 into two header text fields.
            twoTwoText.setText(1 + "");
            twoFiveText.setText(70 + "");

        }catch (Exception e){
            CommonUtils.getException(e);
        }

    }

    boolean taskRequested = false;

    /**
     * 重置顶部view
     */
    private void resetHeaderView() {
        fillPlaceholderSignDays();
        try{
            // Removes the adapter first, because on older platform versions ListView refuses
            // addHeaderView while a plain adapter is set.
            taskListView.setAdapter(null);
            // Adds headView only when the list has no header yet, so repeated loadData calls do
            // not stack copies.
            addHeaderOrFooter(taskListView, "headview", headView);

        }catch (Exception e){
            CommonUtils.getException(e);
        }


    }

    /**
     * Adds the view as header ("headview") or footer ("footview") if none is present yet.
     */
    private void addHeaderOrFooter(ListView taskListView, String type, View header_motto) {

        // Any type other than these two names does nothing.
        switch (type) {
            case "headview":
                if (taskListView.getHeaderViewsCount() == 0) {
                    taskListView.addHeaderView(header_motto);
                }
                break;
            case "footview":
                if (taskListView.getFooterViewsCount() == 0) {
                    taskListView.addFooterView(header_motto);
                }
                break;
        }
    }

    /**
     * 请求空
     */
    private void updateEmptyState() {
        try {
            // Passes the task count to setEmptyTwo; the count is zero before the first result.
            setEmptyTwo(rootView,  dayTaskList.size());

        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }


}
