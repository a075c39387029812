/*
 * Shows a paged list of ConsumptionFreeBean entries for one content id, split into three tabs,
 * with pull-to-refresh and load-more. Tab clicks and first visibility go through lazyLoad, which
 * requests page 0 with doGetMineConusmptionFreeList; refresh and load-more call the same method
 * directly. Each request carries a tag built from fragmentKey, contentId and tabIndex.
 * onEventMainThread applies a MineShowMoneyBriefResult only when its name equals the tag for the
 * current state, then updates pageIndex, items, the adapter and the no-more and empty states. The
 * bus is registered in onCreate and unregistered in free.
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

import com.scwang.smartrefresh.layout.api.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ellara.light.R;
import com.ellara.light.base.StepNoSlidingOnInvisibleFragment;
import com.ellara.light.mainpage.adapter.ConsumptionFreeAdapter;
import com.ellara.light.mainpage.bean.ConsumptionFreeBean;
import com.ellara.light.mainpage.manager.BookListManager;
import com.ellara.light.publicutils.ExceptionLogger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.result.MineShowMoneyBriefResult;

public class MineConusmptionFreeFragment extends StepNoSlidingOnInvisibleFragment {
    /**
     * Prefix of the request tag; contentId 3 on tab 2 gives "MineConusmptionFragment32".
     */
    private static String fragmentKey ="MineConusmptionFragment";
    /**
     * Page sent with the next load-more request; reset to 0 by every fresh load and advanced only
     * by successful results.
     */
    private int pageIndex=0;
    RefreshLayout refreshLayout;
    private List<ConsumptionFreeBean> items =new ArrayList<>();
    /**
     * Taken from the "ids" argument in initData; part of every request and its tag.
     */
    private int contentId=0;
    ListView listView;
    private ConsumptionFreeAdapter adapter;
    View rootView;
    private TextView tabOne;
    private TextView tabTwo;
    private TextView tabThree;

    ConsumptionFreeAdapter.ConsumptionFreeItemListener itemListener = new ConsumptionFreeAdapter.ConsumptionFreeItemListener() {
        @Override
        public void Click(int position) {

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

            rootView = inflater.inflate(R.layout.fragment_mine_show_conusmption_list, null);
        }
        return rootView;
    }
    @Override
    protected void initView() {
        tabOne = (TextView)rootView.findViewById(R.id.tv_choose_one);
        tabTwo = (TextView)rootView.findViewById(R.id.tv_choose_two);
        tabThree = (TextView)rootView.findViewById(R.id.tv_choose_three);
        listView=  (ListView)rootView.findViewById(R.id.lv_content);
        refreshLayout = (RefreshLayout)rootView.findViewById(R.id.refreshLayout);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setVerticalScrollBarEnabled(false);
        listView.setFastScrollEnabled(false);
        // Only the second and third tab labels are set in code; the first tab keeps its existing
        // text.
        tabTwo.setText("购买漫画");
        tabThree.setText("过期");
    }
    /**
     * Currently selected tab, 0 to 2, passed to the manager and built into the request tag.
     */
    int tabIndex =0;
    /**
     * Gives the chosen tab the highlight color and the other two the base color; any index other
     * than 0 or 1 selects tab 2. The list is scrolled to the top, but its data is replaced only
     * when a result for the new tab arrives.
     */
    private void selectTab(int index) {
        if(index==0) {
            tabIndex = 0;
            tabOne.setTextColor(getActivity().getResources().getColor(R.color.bg_e89b00));
            tabTwo.setTextColor(getActivity().getResources().getColor(R.color.bg_333333));
            tabThree.setTextColor(getActivity().getResources().getColor(R.color.bg_333333));
        }else if(index==1){
            tabIndex = 1;
            tabTwo.setTextColor(getActivity().getResources().getColor(R.color.bg_e89b00));
            tabOne.setTextColor(getActivity().getResources().getColor(R.color.bg_333333));
            tabThree.setTextColor(getActivity().getResources().getColor(R.color.bg_333333));
        }else{
            tabIndex = 2;
            tabThree.setTextColor(getActivity().getResources().getColor(R.color.bg_e89b00));
            tabOne.setTextColor(getActivity().getResources().getColor(R.color.bg_333333));
            tabTwo.setTextColor(getActivity().getResources().getColor(R.color.bg_333333));

        }
        if(listView != null){
            listView.setSelection(0);
        }
    }

    private void updateEmptyState() {
        try{
            setEmpty(rootView, items.size());
        }catch (Exception e){
            ExceptionLogger.getException(e);
        }
    }

    @Override
    protected void initData() {
        // getInt yields 0 when "ids" is absent, leaving contentId at 0.
        contentId=getArguments().getInt("ids");
        adapter = new ConsumptionFreeAdapter(getActivity());
        adapter.setItemListner(itemListener);
        listView.setAdapter(adapter);
        // Must be set before lazyLoad, whose guard returns until both loaded and userVisible are
        // true.
        this.loaded = true;
        lazyLoad();
    }

    @Override
    protected void initListener() {
        tabOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectTab updates tabIndex before lazyLoad, so the new request and the result
                // filter both use the new tab, and a late reply tagged for the old tab is ignored.
                selectTab(0);
                lazyLoad();
            }
        });
        tabTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(1);
                lazyLoad();
            }
        });
        tabThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(2);
                lazyLoad();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Passes false to noHasMore before starting again from page 0, because a fresh
                // load can have further pages.
                noHasMore(MineConusmptionFreeFragment.this.refreshLayout, false);

                pageIndex=0;
                BookListManager.getInstance().doGetMineConusmptionFreeList(getActivity(),false,contentId,pageIndex,fragmentKey+contentId+tabIndex,tabIndex);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Requests the page held in pageIndex with loadmore true. For example, after a
                // successful first load pageIndex is 1, this asks for page 1, and a successful
                // reply makes it 2.
                BookListManager.getInstance().doGetMineConusmptionFreeList(getActivity(),true,contentId,pageIndex,fragmentKey+contentId+tabIndex,tabIndex);
            }
        });

    }

    @Override
    public void free() {
        EventBusHelper.unregister(this);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    @Override
    public void lazyLoad() {
        if (!loaded || !userVisible) {
            return;
        }
        // Always restarts at page 0 with loadmore false, so the matching result replaces the list.
        pageIndex =0;
        BookListManager.getInstance().doGetMineConusmptionFreeList(getActivity(),false,contentId,pageIndex,fragmentKey+contentId+tabIndex,tabIndex);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final MineShowMoneyBriefResult data) {
        if(data==null){
            return;
        }
        try{
            // the request key combines content id and selected tab
            if(!(fragmentKey+contentId+tabIndex).equals(data.getNameStr())){
                return;
            }
            // A null or empty page passes true to noHasMore and any non-empty one passes false,
            // before the refresh or load-more indicator is finished.
            updateNoMoreState(data.getMineShowMoneyListBeans());
            if(data.isLoadmore()){
                refreshLayout.finishLoadmore();
            }else {
                refreshLayout.finishRefresh();
            }
            // Success on a fresh load sets pageIndex to 1 and clears items; success on a load-more
            // increments pageIndex. A failed result changes neither, though any beans it carries
            // are still appended.
            if (data.isSuccess()) {
                if(data.isLoadmore()){
                    pageIndex++;
                }else {
                    pageIndex =1;
                }
                if(!data.isLoadmore()){
                    items.clear();
                }
            }
            if (data.getMineShowMoneyListBeans() != null) {
                items.addAll(data.getMineShowMoneyListBeans());
            }
            adapter.reLoad(items);
            adapter.notifyDataSetChanged();
            updateEmptyState();
        }catch (Exception e){
            // Exceptions raised while handling are logged and the event is discarded.
            ExceptionLogger.getException(e);
        }
    }
    private void updateNoMoreState(List<ConsumptionFreeBean> mineShowMoneyListBeans) {
        if(mineShowMoneyListBeans !=null&&mineShowMoneyListBeans.size() >0){
            noHasMore(this.refreshLayout,false);
        }else{
            noHasMore(this.refreshLayout,true);
        }
    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    public void onInvisible() {

    }
}
