/*
 * Shows a paged, pull-to-refresh list of purchased items. Requests go through
 * MainPageManager.doGetMineBuyCartoon tagged with CANCEL_TAG. Replies arrive as RankingPageResult
 * events on the main thread, and only those carrying the same tag are applied. pageIndex tracks
 * the next page to request, beanList accumulates rows for PurchasedAdapter, and the empty view and
 * no-more state are updated after each applied reply. The activity stays registered with
 * EventBusHelper from onCreate until free.
 */
package com.ellara.light.mainpage.activity.mine;

import bus.EventBusHelper;

import android.os.Bundle;
import android.os.Message;
import android.widget.ListView;

import com.scwang.smartrefresh.layout.api.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ellara.light.R;
import com.ellara.light.base.StepActivity;
import com.ellara.light.mainpage.adapter.PurchasedAdapter;
import com.ellara.light.mainpage.bean.AutomaticBuyBean;
import com.ellara.light.mainpage.manager.MainPageManager;
import com.ellara.light.publicutils.AppUiHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.result.RankingPageResult;

public class MineBuyCartoonListActivity extends StepActivity {
    @Override
    protected void handleMessage2(Message message) {

    }
    RefreshLayout refreshLayout;
    ListView listView;

    PurchasedAdapter adapter;
    /**
     * Next page to request: 0 for the first load, set to 1 after a successful refresh, and raised
     * by one after each successful load-more. Example: the first load sends 0 and it becomes 1, a
     * load-more sends 1 and it becomes 2, and pull-to-refresh sends 0 again.
     */
    private int pageIndex = 0;
    private List<AutomaticBuyBean> beanList = new ArrayList<>();

    /**
     * A reply is applied only when its getNameStr() equals this tag.
     */
    private static final String CANCEL_TAG = "CancelAutomaticBuyCartoonActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration comes before super.onCreate, ahead of the first request that initListeners
        // sends, so the reply to that request has a subscriber.
        EventBusHelper.register(this);
        super.onCreate(savedInstanceState);
    }

    private void refreshEmptyState() {
        try {
            setEmpty(beanList.size());
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }


    @Override
    protected void initInflater() {
        setContentView(R.layout.activity_cancel_automatic_buy_cartoon);
        setTitle("已购漫画");
    }

    @Override
    protected void initData3() {
        listView = (ListView) findViewById(R.id.lv_content);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
    }

    @Override
    protected void initListeners() {
        adapter = new PurchasedAdapter(getActivity());
        adapter.setItemListner(itemListener);
        listView.setAdapter(adapter);
        showLoading("");
        MainPageManager.getInstance().doGetMineBuyCartoon(getActivity(), false, pageIndex, CANCEL_TAG);


    }

    @Override
    protected void initOthers() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageIndex = 0;
                MainPageManager.getInstance().doGetMineBuyCartoon(getActivity(), false, pageIndex, CANCEL_TAG);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more sends the current pageIndex unchanged. The increment happens only when
                // the reply reports success.
                MainPageManager.getInstance().doGetMineBuyCartoon(getActivity(), true, pageIndex, CANCEL_TAG);
            }
        });
    }

    @Override
    public void free() {
        EventBusHelper.unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RankingPageResult bean) {
        try {
            // Loading is hidden for every RankingPageResult, before the null and tag checks.
            hideLoading();
            if (bean == null) {
                return;
            }
            if (!CANCEL_TAG.equals(bean.getNameStr())) {
                return;
            }
            if (bean.isLoadmore()) {
                this.refreshLayout.finishLoadmore();
            } else {
                this.refreshLayout.finishRefresh();
            }
            // A reply that is not a load-more replaces the list, clearing it whether or not the
            // request succeeded.
            if (!bean.isLoadmore()) {
                beanList.clear();
            }
            if (bean.isSuccess()) {
                pageIndex = bean.isLoadmore() ? pageIndex + 1 : 1;
            }
            if (bean.getMainRankingBeanList() != null) {
                beanList.addAll(bean.getMainRankingBeanList());
            }
            // The check uses the raw page, so a null or empty page marks the end of data, on
            // refresh as well as load-more.
            updateNoMoreState(bean.getMainRankingBeanList());
            adapter.reLoad(beanList);
            adapter.notifyDataSetChanged();
            refreshEmptyState();
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }

    }

    private void updateNoMoreState(List<AutomaticBuyBean> mainRankingBeans) {
        if (mainRankingBeans != null && mainRankingBeans.size() > 0) {
            noHasMore(refreshLayout, false);
        } else {
            noHasMore(refreshLayout, true);
        }
    }

    /**
     * CancelAutomatic opens the detail screen for the tapped item, passing its id as a string and
     * ignoring a null bean. Click has an empty body.
     */
    PurchasedAdapter.PurchasedClickListener itemListener = new PurchasedAdapter.PurchasedClickListener() {
        @Override
        public void CancelAutomatic(AutomaticBuyBean bean) {
            if(bean!=null){
                AppUiHelper.toCartoonDetailActivity(getActivity(), bean.getId()+"", false);
            }
        }

        @Override
        public void Click(AutomaticBuyBean bean) {
        }
    };


    @Override
    public void onLowMemory() {
        // Low memory closes this screen through closeOpration.
        super.onLowMemory();
        closeOpration();
    }
}
