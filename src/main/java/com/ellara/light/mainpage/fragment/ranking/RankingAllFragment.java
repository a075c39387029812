/*
 * Shows a ranked list of books for one time period and opens a book's detail screen when a row is
 * tapped. initData reads the "nameStr", "time" and "ids" arguments, binds a RankingAdapter, marks
 * the fragment loaded and calls lazyLoad. lazyLoad sends a ranking request through MainPageManager
 * only once the fragment is both loaded and visible. The answer comes back as a RankingTimeResult
 * on the EventBus main thread and is accepted only if its tag equals name + time. The fragment
 * registers with the bus in onCreate and unregisters in free.
 */
package com.ellara.light.mainpage.fragment.ranking;

import bus.EventBusHelper;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.result.RankingTimeResult;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.ellara.light.R;
import com.ellara.light.base.StepOnInvisibleFragment;
import com.ellara.light.mainpage.adapter.RankingAdapter;
import com.ellara.light.mainpage.bean.AutomaticBuyBean;
import com.ellara.light.mainpage.manager.MainPageManager;
import com.ellara.light.publicutils.AppUiHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RankingAllFragment extends StepOnInvisibleFragment {


    ListView listView;
    RefreshLayout refreshLayout;
    private String name;
    private int categoryId;
    View rootView;
    private RankingAdapter adapter;
    /**
     * Backing list for the adapter; it is cleared and refilled on each accepted result.
     */
    private List<AutomaticBuyBean> items = new ArrayList<>();
    /**
     * Opens the detail screen with the book id turned into a string; a null row is ignored.
     */
    private RankingAdapter.ItemClickListener itemClickListener = new RankingAdapter.ItemClickListener() {
        @Override
        public void Click(AutomaticBuyBean automaticBuyBean) {
            if (automaticBuyBean == null) {
                return;
            }
            if (automaticBuyBean == null) {
                return;
            }
            AppUiHelper.toCartoonDetailActivity(getContext(), automaticBuyBean.getId() + "", false);
        }
    };

    /**
     * Time-period argument; it is sent with the request and also joined to name to make the
     * request tag.
     */
    private String time;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept across view recreation, so it is inflated only once; onDestroyView
        // detaches it so it can be returned again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_main_update_cartoon, null);
        }
        return rootView;
    }

    @Override
    protected void initView() {
        listView = (ListView) rootView.findViewById(R.id.lv_content);
        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
        // Refresh, load-more and over-scroll are all turned off, so the list fills only from event
        // results.
        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setVerticalScrollBarEnabled(false);
        listView.setFastScrollEnabled(false);
    }

    @Override
    protected void initListener() {

    }

    /**
     * Passes the current item count to setEmpty, so the inherited empty-state handling reflects
     * whether the list has rows.
     */
    private void shouldSkipMemoryCache() {
        try {
            setEmpty(rootView, items.size());
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }


    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    protected void initData() {
        name = getArguments().getString("nameStr");
        time = getArguments().getString("time");
        categoryId = getArguments().getInt("ids", 0);
        adapter = new RankingAdapter(getActivity());
        adapter.setItemListner(itemClickListener);
        listView.setAdapter(adapter);
        // loaded must be set before lazyLoad, or that call would return at once and no request
        // would be sent.
        loaded = true;
        lazyLoad();
    }

    /**
     * 释放资源
     */
    @Override
    public void free() {
        EventBusHelper.unregister(this);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            parent.removeView(rootView);
        }
    }

    @Override
    public void lazyLoad() {
        if (!loaded || !userVisible) {
            return;
        }
        // The third argument is the tag, for example "hot" + "week" gives "hotweek";
        // onEventMainThread drops any result whose tag differs.
        MainPageManager.getInstance().doGetMainRanking(getActivity(), time, name + time);
    }

    @Override
    public void onInvisible() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RankingTimeResult result) {
        if (result == null) {
            return;
        }
        try {
            // Several instances share the bus, so each one keeps only the result carrying its own
            // name + time tag.
            if (!(name + time).equals(result.getNameStr())) {
                return;
            }
            if (!result.isSuccess()) {
                return;
            }
            // This local long shadows the time field and is the value handed to the adapter.
            long time = result.getTime();
            items.clear();
            // If the bean list is null, addAll throws, the catch below handles it, and items is
            // left empty.
            items.addAll(result.getMainRankingBeanList());
            adapter.reLoad(items);
            adapter.setTime(time);
            adapter.notifyDataSetChanged();
            // Runs after the adapter has the new rows, so the empty state matches the data just
            // shown.
            shouldSkipMemoryCache();
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }


}
