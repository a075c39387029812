/*
 * Shows a paged, pull-to-refresh list of UniverseXHWHistoryBean entries in a RecyclerView and
 * opens a details screen for a tapped entry. initData builds the adapter over the beans list and
 * requests page 0. The refresh listener requests page 0 again, and the load-more listener requests
 * pageIndex + 1. Results come back as a UniverseXHWListEvent on the main thread and are filtered
 * by TAG. Each result ends the refresh or load-more animation and, on success, replaces or extends
 * beans. pageIndex advances only once a load-more actually returns items, so a failed or empty
 * load asks for the same next page again.
 */
package com.ellara.light.universepage.activity;

import bean.UniverseXHWHistoryBean;
import bean.VoteOption;
import bean.ForumItemBean;

import bus.EventBusHelper;

import event.UniverseXHWListEvent;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ellara.light.R;
import com.ellara.light.base.BaseRecyclerViewAdapter;
import com.ellara.light.base.StepActivity;
import com.ellara.light.loginpage.bean.LoginUserBean;
import com.ellara.light.publicutils.CommonUtils;
import com.ellara.light.universepage.adapter.MineXHWHistoryListAdapter;
import com.ellara.light.universepage.adapter.UniverseXHWDetailsListAdapter;
import com.ellara.light.universepage.manager.UniverseManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineSmallBlackHouseListActivity extends StepActivity {
    public static final String TAG = "MineSmallBlackHouseListActivity";
    /**
     * Intent key for the uid string read in initData.
     */
    public static final String UID = "uid";

    RecyclerView recyclerView;
    RefreshLayout refreshLayout;
    MineXHWHistoryListAdapter adapter;
    String uid;
    TextView titleView;
    /**
     * Backing list for the adapter; the adapter is built with it and reloaded from it after each
     * successful event.
     */
    private List<UniverseXHWHistoryBean> beans = new ArrayList<>();
    /**
     * Index of the last page loaded; it starts at 0 and is reset to 0 on pull-to-refresh.
     */
    int pageIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so the setting is in place before any setup the base class
        // does there.
        setEnableSliding(false);
        super.onCreate(savedInstanceState);
        // From here until free, list events for this screen reach onEventMainThread.
        EventBusHelper.register(this);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_universe_mine_small_black_house_list);
    }

    @Override
    protected void initViews() {
        recyclerView = (RecyclerView) generateFindViewById(R.id.lv_content);
        refreshLayout = (RefreshLayout) generateFindViewById(R.id.refreshLayout);
        titleView = (TextView) generateFindViewById(R.id.tv_title);
        CommonUtils.setTextViewSize(titleView);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setVerticalScrollBarEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    protected void initData() {
        uid = getIntent().getStringExtra(UID);
        adapter = new MineXHWHistoryListAdapter(getActivity(), beans, R.layout.item_mine_xhw_history_list);
        adapter.setOnItemClickListner(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListner(View view, int position) {
                try {
                    if (adapter != null) {
                        // getItems may give null for the position, in which case the tap is
                        // ignored; any exception goes to CommonUtils.getException.
                        UniverseXHWHistoryBean bean = adapter.getItems(position);
                        if (bean == null) {
                            return;
                        }
                        // The id is turned into a string by concatenation before being passed to
                        // the details screen.
                        CommonUtils.toSmallBlackHouseDetailsActivity(getActivity(), bean.getId() + "");
                    }
                } catch (Exception e) {
                    CommonUtils.getException(e);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // Initial load as a plain refresh (not load-more) of page 0; the reply is matched back to
        // this screen by TAG.
        UniverseManager.getInstance().doGetUniverseXHWHistoryList(getActivity(), TAG, false, pageIndex);
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // Before restarting from page 0, noHasMore is called with false, and pageIndex is
                // reset so later load-more requests count from 1 again.
                noHasMore(refreshLayout, false);
                pageIndex = 0;
                UniverseManager.getInstance().doGetUniverseXHWHistoryList(getActivity(), TAG, false, pageIndex);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Asks for the following page without touching pageIndex. Example: with pageIndex
                // 2 this requests page 3, and pageIndex becomes 3 only after the handler sees
                // items for it.
                UniverseManager.getInstance().doGetUniverseXHWHistoryList(getActivity(), TAG, true, pageIndex + 1);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UniverseXHWListEvent event) {
        if (event != null) {
            // Events with a name string other than TAG are ignored; a null event passes this check
            // but is then skipped by the next one.
            if (!TAG.equals(event.getNameStr())) {
                return;
            }
        }
        if (event != null) {
            // The matching animation is stopped whether or not the request succeeded; a refresh
            // also passes the success flag to finishRefresh.
            if (event.isLoadmore()) {
                refreshLayout.finishLoadmore();
            } else {
                refreshLayout.finishRefresh(event.isSuccess());
            }
            if (event.isSuccess()) {
                // On success a refresh replaces the shown items, while a load-more appends the
                // event's items and advances the page.
                if (!event.isLoadmore()) {
                    beans.clear();
                }
                // Example: a load-more returning 10 items with pageIndex 1 moves pageIndex to 2
                // and appends the 10. A refresh returning 10 items leaves pageIndex at 0 and shows
                // just those 10.
                if (event.getListBeans() != null && event.getListBeans().size() != 0) {
                    if (event.isLoadmore()) {
                        pageIndex++;
                    }
                    beans.addAll(event.getListBeans());
                    adapter.updateWithClearTwo(beans);
                    adapter.notifyDataSetChanged();
                    refreshEmptyState();
                    return;
                }
                // A null or empty result reloads the adapter with the current beans and
                // recalculates the empty state.
                adapter.updateWithClearTwo(beans);
                adapter.notifyDataSetChanged();
                refreshEmptyState();
            }
        }
    }

    /**
     * Passes beans.size() to setEmpty, so an empty list shows the empty state; exceptions are
     * routed to CommonUtils.getException rather than thrown out of the event handler.
     */
    private void refreshEmptyState() {
        try {
            setEmpty(beans.size());
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    UniverseXHWDetailsListAdapter.OnDetailsActionListener itemListener = new UniverseXHWDetailsListAdapter.OnDetailsActionListener() {
        @Override
        public void onPhoto(int postion, ForumItemBean item, LoginUserBean loginUserBean) {

        }

        @Override
        public void onPraise(View view, int position, ForumItemBean bean) {

        }

        @Override
        public void onConcern(View view, int position, ForumItemBean bean, LoginUserBean loginUserBean) {

        }

        @Override
        public void onTP(int i, ForumItemBean bean, VoteOption voteOption) {

        }
    };

    @Override
    public void free() {
        // Unregisters so no further list events reach this screen, then clears Glide.
        EventBusHelper.unregister(this);
        clearGlide();
    }
}
