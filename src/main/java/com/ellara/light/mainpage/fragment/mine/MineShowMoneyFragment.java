/*
 * Shows a paged list of coin records, with a summary row at the top, for the list type passed in
 * the "ids" argument. lazyLoad fetches page 0 once the fragment is loaded and visible, and the
 * load-more gesture fetches the page held in pageIndex. Both requests are tagged with tag plus
 * listType, and the replies arrive as MineCoinShowMoneyResult events on the main thread. The
 * handler sets the no-more state, ends the refresh or load-more animation, rebuilds or extends
 * moneyList and passes it to the adapter. Pull-to-refresh only ends its animation and requests
 * nothing.
 */
package com.ellara.light.mainpage.fragment.mine;

import bus.EventBusHelper;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.result.MineCoinShowMoneyResult;

import com.scwang.smartrefresh.layout.api.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ellara.light.R;
import com.ellara.light.base.StepNoSlidingOnInvisibleFragment;
import com.ellara.light.loginpage.manager.LoginPageManager;
import com.ellara.light.mainpage.adapter.MineCoinAdapter;
import com.ellara.light.mainpage.bean.CoinRecord;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.refreshheader.ClassicssEmptyHeader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineShowMoneyFragment extends StepNoSlidingOnInvisibleFragment {
    RefreshLayout refreshLayout;
    View rootView;
    ListView listView;
    private MineCoinAdapter adapter;
    private int pageIndex = 0;
    private List<CoinRecord> moneyList = new ArrayList<>();
    /**
     * MineShowMoneyOtherFragment uses the same string, so replies are matched by the listType
     * suffix alone.
     */
    private static String tag = "MineShowMoneyFragment";
    private int listType = 0;
    MineCoinAdapter.ClickListener itemClickListener = new MineCoinAdapter.ClickListener() {
        @Override
        public void Click(int positon) {
            // List type 1 opens the rule screen with 1 and every other type opens it with 2,
            // whichever row was tapped.
            if (listType == 1) {
                AppUiHelper.toGoldRuleActivity(getActivity(), 1);
            } else {
                AppUiHelper.toGoldRuleActivity(getActivity(), 2);

            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_mine_show_money_list, null);
        }
        return rootView;

    }

    @Override
    protected void initView() {
        listView = (ListView) rootView.findViewById(R.id.lv_content);
        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
        // Sets an empty refresh header with a height of 1; pulling down only ends the refresh, as
        // set up in initListener.
        refreshLayout.setRefreshHeader(new ClassicssEmptyHeader(getActivity()), ViewGroup.LayoutParams.MATCH_PARENT, 1);
        refreshLayout.setEnableOverScrollDrag(false);
    }

    private void updateEmptyState() {
        try {
            // The first row is the summary record, so one is subtracted: a list holding only the
            // summary row counts as 0.
            setEmpty(rootView, moneyList.size() - 1);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    @Override
    protected void initData() {
        // The list type is read from the "ids" argument; Bundle.getInt returns 0 when the key is
        // absent.
        listType = getArguments().getInt("ids");
        adapter = new MineCoinAdapter(getActivity());
        adapter.setItemListner(itemClickListener);
        listView.setAdapter(adapter);
        // loaded must be set before lazyLoad is called, because lazyLoad returns early while it is
        // false.
        loaded = true;
        lazyLoad();
    }

    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // Pull-to-refresh requests nothing and finishes at once.
                refreshLayout.finishRefresh();
            }
        });


        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Requests page pageIndex, which each successful reply has already advanced to the
                // next page.
                LoginPageManager.getInstance().doGetMineShowMoneyList(getActivity(), true, listType, pageIndex, tag + listType);
            }
        });

    }

    @Override
    public void free() {
        EventBusHelper.unregister(MineShowMoneyFragment.this);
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
    public void onInvisible() {

    }

    @Override
    public void lazyLoad() {
        // Loads only after initData has run and while the fragment is visible to the user,
        // starting again from page 0.
        if (!loaded || !userVisible) return;
        pageIndex = 0;
        showOprationDialogFragment("");
        LoginPageManager.getInstance().doGetMineShowMoneyList(getActivity(), false, listType, pageIndex, tag + listType);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MineCoinShowMoneyResult mineShowMoneyResult) {
        try {
            cancelOprationDialogFragment();
            if (mineShowMoneyResult == null) {
                return;
            }
            // Replies with any other tag are dropped, including those for a different list type.
            if (!(tag + listType).equals(mineShowMoneyResult.getNameStr())) {
                return;
            }
            // An empty or missing page marks the list as having no more, even when the reply
            // failed.
            updateNoMoreState(mineShowMoneyResult.getMineShowMoneyListBeans());
            if (mineShowMoneyResult.isLoadmore()) {
                refreshLayout.finishLoadmore();
            } else {
                refreshLayout.finishRefresh();
            }
            if (mineShowMoneyResult.isSuccess()) {
                if (mineShowMoneyResult.isLoadmore()) {
                    // pageIndex holds the next page to request: loading page 0 sets it to 1, and
                    // each further page adds one (1, then 2).
                    pageIndex += 1;
                } else {
                    pageIndex = 1;
                }
                if (!mineShowMoneyResult.isLoadmore()) {
                    moneyList.clear();
                    // A fresh load puts a synthetic summary record first, holding the coin count
                    // and ids from the reply.
                    CoinRecord coinRecord = new CoinRecord();
                    coinRecord.setCount(mineShowMoneyResult.getCoin());
                    coinRecord.setLeft(mineShowMoneyResult.getIds());
                    moneyList.add(coinRecord);
                }
            }
            if (mineShowMoneyResult.isSuccess() && mineShowMoneyResult.getMineShowMoneyListBeans() != null) {
                moneyList.addAll(mineShowMoneyResult.getMineShowMoneyListBeans());
            }
            // The adapter is reloaded even after a failure, so it shows the list as it was before.
            adapter.reLoad(moneyList);
            adapter.notifyDataSetChanged();
            updateEmptyState();
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    private void updateNoMoreState(List<CoinRecord> mineShowMoneyListBeans) {
        if (mineShowMoneyListBeans != null && mineShowMoneyListBeans.size() > 0) {
            noHasMore(refreshLayout, false);
        } else {
            noHasMore(refreshLayout, true);
        }
    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

}
