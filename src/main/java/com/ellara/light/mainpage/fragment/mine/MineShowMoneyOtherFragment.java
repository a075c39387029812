/*
 * Shows a paged list of diamond records, with a summary row at the top, for the list type in the
 * "ids" argument; a tap opens the diamond rule screen. It follows the same flow as
 * MineShowMoneyFragment. lazyLoad fetches page 0 when the fragment is loaded and visible, and
 * load-more fetches pageIndex. MineCoinShowMoneyResult events tagged with tag plus listType
 * rebuild or extend moneyList before it goes to the adapter. Unlike MineShowMoneyFragment, it
 * shows no operation dialog while loading and cancels none when a reply arrives.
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
import com.ellara.light.mainpage.adapter.DiamondAdapter;
import com.ellara.light.mainpage.bean.CoinRecord;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.refreshheader.ClassicssEmptyHeader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineShowMoneyOtherFragment extends StepNoSlidingOnInvisibleFragment {
    RefreshLayout refreshLayout;
    View rootView;
    ListView listView;
    private DiamondAdapter adapter;
    private int pageIndex = 0;
    private List<CoinRecord> moneyList = new ArrayList<>();
    /**
     * This is the same string MineShowMoneyFragment uses, so only the listType suffix
     * distinguishes this screen's replies.
     */
    private static String tag = "MineShowMoneyFragment";
    private int listType = 0;
    DiamondAdapter.ClickListener itemClickListener = new DiamondAdapter.ClickListener() {

        @Override
        public void Click() {
            AppUiHelper.toDiamondRuleActivity(getActivity());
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
        refreshLayout.setEnableOverScrollDrag(false);
        // Sets an empty refresh header with a height of 1; pull-to-refresh only ends its
        // animation.
        refreshLayout.setRefreshHeader(new ClassicssEmptyHeader(getActivity()), ViewGroup.LayoutParams.MATCH_PARENT, 1);

    }

    private void updateEmptyState() {
        try {
            // One is subtracted for the summary row at index 0, so a list holding only that row
            // counts as empty.
            setEmpty(rootView, moneyList.size() - 1);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    @Override
    protected void initData() {
        // The list type comes from the "ids" argument; Bundle.getInt returns 0 when the key is
        // absent.
        listType = getArguments().getInt("ids");
        adapter = new DiamondAdapter(getActivity());
        adapter.setItemListner(itemClickListener);
        listView.setAdapter(adapter);
        // loaded must be true before lazyLoad is called, because lazyLoad returns early otherwise.
        loaded = true;
        lazyLoad();
    }

    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // Nothing is requested again on pull; the header just closes.
                refreshLayout.finishRefresh();
            }
        });


        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Requests pageIndex, the page after the last successfully loaded one.
                LoginPageManager.getInstance().doGetMineShowMoneyList(getActivity(), true, listType, pageIndex, tag + listType);
            }
        });

    }

    @Override
    public void free() {
        EventBusHelper.unregister(MineShowMoneyOtherFragment.this);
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
        // Runs only once initData has set loaded and while the fragment is visible, starting again
        // from page 0.
        if (!loaded || !userVisible) return;
        pageIndex = 0;
        LoginPageManager.getInstance().doGetMineShowMoneyList(getActivity(), false, listType, pageIndex, tag + listType);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MineCoinShowMoneyResult mineShowMoneyResult) {
        // A null event returns before the tag check. Exceptions thrown inside the try block are
        // passed to AppUiHelper.getException.
        if (mineShowMoneyResult == null) {
            return;
        }
        try {
            if (!(tag + listType).equals(mineShowMoneyResult.getNameStr())) {
                return;
            }
            // A null or empty page turns load-more off, whether or not the reply succeeded.
            updateNoMoreState(mineShowMoneyResult.getMineShowMoneyListBeans());
            if (mineShowMoneyResult.isLoadmore()) {
                refreshLayout.finishLoadmore();
            } else {
                refreshLayout.finishRefresh();
            }
            if (mineShowMoneyResult.isSuccess()) {
                // Example: the first load of page 0 sets pageIndex to 1, and a load-more of page 1
                // then sets it to 2.
                if (mineShowMoneyResult.isLoadmore()) {
                    pageIndex += 1;
                } else {
                    pageIndex = 1;
                }
                if (!mineShowMoneyResult.isLoadmore()) {
                    moneyList.clear();
                    // A fresh load starts over with a summary record that carries the reply's coin
                    // value and ids.
                    CoinRecord coinRecord = new CoinRecord();
                    coinRecord.setCount(mineShowMoneyResult.getCoin());
                    coinRecord.setLeft(mineShowMoneyResult.getIds());
                    moneyList.add(coinRecord);
                }
                if (mineShowMoneyResult.getMineShowMoneyListBeans() != null) {
                    moneyList.addAll(mineShowMoneyResult.getMineShowMoneyListBeans());
                }
            }
            // The adapter receives the list even after a failure, so it keeps showing the previous
            // rows.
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
