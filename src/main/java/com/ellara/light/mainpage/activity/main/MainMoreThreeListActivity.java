/*
 * Shows a titled grid of items fetched for the "name" and "ids" extras, with the same request and
 * event flow as the one-list screen but its own adapter and layout. initData calls
 * MainPageManager.doGetMainMore with the tag name + ids. onEventMainThread keeps only the
 * RankingMoreResult carrying that tag, then either replaces dataList or appends to it before
 * redrawing. The grid hides its over-scroll glow, scrollbar and fast-scroll thumb, and a
 * low-memory callback calls closeOpration.
 */
package com.ellara.light.mainpage.activity.main;

import bus.EventBusHelper;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.scwang.smartrefresh.layout.api.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ellara.light.R;
import com.ellara.light.base.StepActivity;
import com.ellara.light.mainpage.adapter.MoreThreeListAdapter;
import com.ellara.light.mainpage.bean.AutomaticBuyBean;
import com.ellara.light.mainpage.manager.MainPageManager;
import com.ellara.light.mainpage.view.HeaderGridView;
import com.ellara.light.publicutils.AppUiHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.result.RankingMoreResult;

public class MainMoreThreeListActivity  extends StepActivity  {
    HeaderGridView gridView;
    RefreshLayout refreshLayout;
    private MoreThreeListAdapter adapter;
    private String name, ids;
    private int page = 0;
    private List<AutomaticBuyBean> dataList = new ArrayList<>();
    private int showNumber = 1;

    /**
     * An "album" item opens the book list details. Every other type, null included, opens the
     * cartoon detail with the id as a string.
     */
    private MoreThreeListAdapter.MoreThreeItemListener itemClickListener = new MoreThreeListAdapter.MoreThreeItemListener() {
        @Override
        public void Click(AutomaticBuyBean bean) {
            if (bean == null) {
                return;
            }
            if (bean == null) {
                return;
            }
            if ("album".equals(bean.getType())) {
                AppUiHelper.toBookListDetailsActivity(getActivity(), bean.getId(), "");
            } else {
                AppUiHelper.toCartoonDetailActivity(getActivity(), bean.getId() + "", false);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onEventMainThread is delivered the RankingMoreResult for this screen's
        // request.
        EventBusHelper.register(this);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_main_more_three_list);
    }

    @Override
    protected void findViews() {
        gridView = (HeaderGridView) generateFindViewById(R.id.gv_book_rack);
        refreshLayout = (RefreshLayout) generateFindViewById(R.id.refreshLayout);
        refreshLayout.setEnableOverScrollDrag(false);
        // With refresh and load-more disabled, the listeners attached in bindListeners are only
        // triggered if these flags are enabled again.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);

        // Turns off the edge glow, the scrollbar and the fast-scroll thumb for the grid.
        gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        gridView.setVerticalScrollBarEnabled(false);
        gridView.setFastScrollEnabled(false);
    }

    @Override
    protected void initData() {
        // Absent extras leave these fields null; the tag then reads like "null7" and still matches
        // the result returned for it.
        name = getIntent().getStringExtra("name");
        ids = getIntent().getStringExtra("ids");
        showNumber = getIntent().getIntExtra("showNumber", 1);
        setTitle(name);
        adapter = new MoreThreeListAdapter(getActivity());
        adapter.setItemListner(itemClickListener);
        gridView.setAdapter(adapter);
        showLoading("");

        // The last argument is the tag echoed back in getNameStr(); false marks the first load and
        // refresh, and true marks load-more.
        MainPageManager.getInstance().doGetMainMore(false, getActivity(), ids, name + ids);
    }

    private void updateEmptyState() {
        try {
            setEmpty(dataList.size());
        }catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    @Override
    protected void bindListeners() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 0;
                MainPageManager.getInstance().doGetMainMore(false, getActivity(), ids, name + ids);

            }
        });

        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                MainPageManager.getInstance().doGetMainMore(true, getActivity(), ids, name + ids);
            }
        });

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RankingMoreResult result) {
        try {
            // Hidden before the tag check, so any incoming RankingMoreResult clears this screen's
            // loading view.
            hideLoading();
            if (result == null) {
                return;
            }
            // Results for other screens on the bus are dropped: with name "New" and ids "3" only a
            // result tagged "New3" is used.
            if (!(name + ids).equals(result.getNameStr())) {
                return;
            }
            if (!result.isSuccess()) {
                return;
            }

            if (result.isSuccess()) {
                // A result that is not a load-more replaces the list and sets page to 1. A
                // load-more appends and adds one, for example 1 to 2 after the first extra page.
                if (!result.isMore()) {
                    dataList.clear();
                }
                if (result.isMore()) {
                    page = page + 1;
                } else {
                    page = 1;
                }
            }

            // addAll(null) throws NullPointerException, caught below, so the adapter keeps its
            // previous data.
            dataList.addAll(result.getMainRankingBeanList());
            adapter.reLoad(dataList);
            adapter.notifyDataSetChanged();

            updateEmptyState();

        }catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Under memory pressure the screen calls closeOpration instead of keeping its list.
        closeOpration();
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    public void free() {

    }
}
