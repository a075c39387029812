/*
 * Shows the user's penalty history as a paged, pull-to-refresh list and opens a detail screen when
 * a row is tapped. Every request goes through UniverseManager.doGetUniverseXHWHistoryList tagged
 * with this fragment's TAG. Each reply comes back as a UniverseXHWListEvent to the EventBus
 * subscriber, which edits the shared beans list and the pageIndex counter. initListener uses the
 * adapter that initData creates, so initData has to run first.
 */
package com.ellara.light.universepage.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ellara.light.R;
import com.ellara.light.base.BaseRecyclerViewAdapter;
import com.ellara.light.base.StepFragment;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.universepage.adapter.MineXHWHistoryListAdapter;
import com.ellara.light.universepage.manager.UniverseManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import bean.UniverseXHWHistoryBean;
import bus.EventBusHelper;
import event.UniverseXHWListEvent;

/**
 * 小黑屋里的处罚记录，分页；点一条看详情
 */
public class UniverseXHWFragment extends StepFragment {

    /**
     * Sent as the request tag and checked on every reply, so list events meant for other screens
     * are ignored.
     */
    private static final String TAG = "UniverseXHWFragment";

    /**
     * Kept across view recreation: createView inflates only while this is null and returns the
     * same view afterwards.
     */
    View rootView;
    RefreshLayout refreshLayout;
    RecyclerView recyclerView;
    private MineXHWHistoryListAdapter adapter;
    /**
     * The adapter is given this exact list object, so it is only changed in place (clear, addAll)
     * and never reassigned; item clicks index into it directly.
     */
    private List<UniverseXHWHistoryBean> beans = new ArrayList<>();
    /**
     * Number of non-empty pages added since the last successful refresh, and the page number sent
     * with the next load-more. For example, after two full pages it is 2, which the manager turns
     * into offset 20.
     */
    private int pageIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in free, so replies only arrive between those two
        // calls.
        EventBusHelper.register(this);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_recycler_list, null);
        }
        return rootView;
    }

    @Override
    protected void initView() {
        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    protected void initData() {
        adapter = new MineXHWHistoryListAdapter(getActivity(), beans, R.layout.item_mine_xhw_history_list);
        recyclerView.setAdapter(adapter);
        // First load asks for page 0 as a refresh, so a successful reply replaces the list and
        // resets pageIndex.
        UniverseManager.getInstance().doGetUniverseXHWHistoryList(getActivity(), TAG, false, 0);
    }

    @Override
    protected void initListener() {
        adapter.setOnItemClickListner(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListner(View view, int position) {
                // position indexes beans, so beans must stay in step with the adapter's rows; the
                // id is turned into a string by concatenation.
                AppUiHelper.toSmallBlackHouseDetailsActivity(getActivity(), beans.get(position).getId() + "");
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // Always asks for page 0; pageIndex is reset only when the reply arrives and
                // reports success.
                UniverseManager.getInstance().doGetUniverseXHWHistoryList(getActivity(), TAG, false, 0);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout layout) {
                // Sends pageIndex as it stands; after a failed or empty reply it has not moved, so
                // the same page is asked for again.
                UniverseManager.getInstance().doGetUniverseXHWHistoryList(getActivity(), TAG, true, pageIndex);
            }
        });
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, whatever thread posted it, so the
     * views can be touched here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UniverseXHWListEvent event) {
        if (event == null || !TAG.equals(event.getNameStr())) {
            return;
        }
        // The indicator that started this request is stopped whether or not the call succeeded.
        if (event.isLoadmore()) {
            refreshLayout.finishLoadmore();
        } else {
            refreshLayout.finishRefresh();
        }
        // On failure the rows and pageIndex are left as they were.
        if (event.isSuccess()) {
            if (!event.isLoadmore()) {
                beans.clear();
                pageIndex = 0;
            }
            // A null or empty page adds nothing and does not advance pageIndex.
            if (event.getListBeans() != null && event.getListBeans().size() > 0) {
                beans.addAll(event.getListBeans());
                pageIndex++;
            }
            adapter.notifyDataSetChanged();
            // Gets the row count after the update, so a refresh that returns nothing passes 0.
            setEmpty(rootView, beans.size());
        }
    }

    @Override
    protected void onHandleMessage(Message msg) {
    }

    @Override
    public void free() {
        EventBusHelper.unregister(this);
    }
}
