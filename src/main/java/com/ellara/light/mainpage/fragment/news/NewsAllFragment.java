/*
 * Shows one news category as a paged, pull-to-refresh list with ad slots mixed in. initData reads
 * the category name and id from the arguments and requests cached data. lazyLoad then either
 * starts an auto-refresh when the last refresh is 300 seconds old or older, or fetches page 0 when
 * the list is empty. NewListResult events, filtered by category name, give each page a placeholder
 * with id -1 before items at index 5, 10, 15 and so on, and the page is appended to newsList. A
 * NumberRefreshResult with value TWO, while visible, scrolls to the top and refreshes.
 */
package com.ellara.light.mainpage.fragment.news;

import bus.EventBusHelper;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.scwang.smartrefresh.layout.api.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ellara.light.R;
import com.ellara.light.base.StepOnInvisibleFragment;
import com.ellara.light.mainpage.adapter.AdMixedListAdapter;
import com.ellara.light.mainpage.bean.NewListBean;
import com.ellara.light.mainpage.manager.MainPageManager;
import com.ellara.light.publicutils.AppUiHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.result.NewListResult;
import app.result.NumberRefreshResult;

import app.input.TimeUtils;

public class NewsAllFragment extends StepOnInvisibleFragment {

    RefreshLayout refreshLayout;

    ListView listView;

    View rootView;

    private AdMixedListAdapter adapter;

    private String categoryName;
    private int categoryId;

    private List<NewListBean> newsList = new ArrayList<>();

    private int pageNum = 0;

    private AdMixedListAdapter.OnAdClickListener itemListener =
            new AdMixedListAdapter.OnAdClickListener() {
                @Override
                public void Click(NewListBean bean) {
                    // A null row is ignored. Otherwise the details screen opens with the row's id
                    // as a string.
                    if (bean == null) {
                        return;
                    } else {
                        AppUiHelper.toNewDetailsActivity(getActivity(), bean.getId() + "", true);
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
            rootView = inflater.inflate(R.layout.fragment_main_update_cartoon, null);
        }

        return rootView;
    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    protected void initView() {
        listView = rootView.findViewById(R.id.lv_content);
        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setVerticalScrollBarEnabled(false);
        listView.setFastScrollEnabled(false);
    }

    private void updateEmptyView() {
        try {
            setEmpty(rootView, newsList.size());
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    @Override
    protected void initData() {
        // These come from the Bundle that MainNewsFragment.setupTabs builds. A missing id defaults
        // to 0.
        categoryName = getArguments().getString("nameStr");
        categoryId = getArguments().getInt("ids", 0);
        //为ListView设置适配器

        adapter = new AdMixedListAdapter(getActivity(), getActivity());
        adapter.setItemListner(itemListener);
        listView.setAdapter(adapter);

        loaded = true;
        // The cache key joins name and id. For example, name "Tech" with id 3 gives "Tech3". The
        // category name is also the value the NewListResult handler matches on.
        MainPageManager.getInstance().doGetNewistCache(categoryName+""+categoryId, 0, categoryName);

        // Starting the clock here means the first lazyLoad does not count as expired. Instead it
        // fetches only when no rows are present.
        lastRefreshTime = TimeUtils.getNowSecondNumber();

        lazyLoad();
    }

    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Each refresh restarts the 300-second window that refreshIfExpired measures.
                lastRefreshTime = TimeUtils.getNowSecondNumber();
                noHasMore(NewsAllFragment.this.refreshLayout,
                        false);
                pageNum = 0;
                MainPageManager.getInstance().doGetNewist(getActivity(),
                        categoryName, categoryId, false, pageNum);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Load-more never asks for page 0. If only the initial state exists, it requests
                // page 1.
                if (pageNum == 0) {
                    pageNum = 1;
                }
                MainPageManager.getInstance().doGetNewist(getActivity(),
                        categoryName, categoryId, true, pageNum);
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
        try {
            if (rootView != null) {
                ViewGroup parent = (ViewGroup) rootView.getParent();
                parent.removeView(rootView);
            }
            clearGlide();
            // Destroys every native ad object the adapter holds, then drops the adapter reference.
            // Exceptions go to AppUiHelper.getException.
            if (adapter != null && adapter.getmData() != null && adapter.getmData().size() > 0) {
                for (TTNativeExpressAd ad : adapter.getmData()) {
                    if (ad != null) {
                        ad.destroy();
                    }
                }
            }
            if (adapter != null) {
                adapter = null;
            }
        } catch (Exception ex) {
            AppUiHelper.getException(ex);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * True from the moment lazyLoad sees the fragment visible until onInvisible. It gates the
     * NumberRefreshResult handler.
     */
    boolean isVisible = false;

    @Override
    public void onInvisible() {
        isVisible = false;
        clearGlide();
    }

    long lastRefreshTime = 0;
    /**
     * Compared against the seconds since lastRefreshTime.
     */
    final int refreshIntervalSeconds = 300; // 5分钟 = 5 * 60 秒

    @Override
    public void lazyLoad() {
        if (loaded && userVisible) {
            isVisible = true;
            // When the data has expired, the auto-refresh already triggers onRefresh, so no second
            // request is sent here. Otherwise page 0 is fetched only when newsList or the
            // adapter's data is empty.
            if (!refreshIfExpired()) {
                if (newsList == null || newsList.size() == 0 || adapter != null && adapter.getDaList() != null && adapter.getDaList().size() == 0) {
                    pageNum = 0;
                    MainPageManager.getInstance().doGetNewist(getActivity(),
                            categoryName, categoryId, false, pageNum);
                }
            }
        }
    }

    private void setNoMoreState(List<NewListBean> list) {
        if (list != null && list.size() > 0) {
            noHasMore(refreshLayout, false);
        } else {
            noHasMore(refreshLayout, true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NewListResult result) {
        if (result == null) {
            return;
        }
        try {
            if (!categoryName.equals(result.getNameStr())) {
                return;
            }
            if (result.isMore()) {
                refreshLayout.finishLoadmore();
            } else {
                refreshLayout.finishRefresh(false);
            }
            // An empty page only sets the no-more state and the empty view. It leaves the existing
            // rows and pageNum as they were.
            if (result.getMainNewListBeans() == null || result.getMainNewListBeans().size() == 0) {
                setNoMoreState(result.getMainNewListBeans());
                updateEmptyView();
                return;
            }
            // A successful first page replaces the rows. Example: a refresh sets pageNum to 1,
            // then load-more sends 1 and success raises it to 2.
            if (result.isSuccess()) {
                if (!result.isMore()) {
                    newsList.clear();
                }
                pageNum = (result.isMore() ? pageNum + 1 : 1);
            }
            if (result.getMainNewListBeans() != null && result.getMainNewListBeans().size() > 0) {
                // Spacers are inserted per page, so the index count starts again from 0 on every
                // page.
                newsList.addAll(insertAdSpacers(result.getMainNewListBeans()));
            }
            adapter.reLoad(newsList);
            adapter.notifyDataSetChanged();
            updateEmptyView();
        } catch (Exception ex) {
            AppUiHelper.getException(ex);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NumberRefreshResult result) {
        if (result == null || !isVisible) {
            return;
        }
        // Scrolls to the top and starts a refresh at once, which runs the onRefresh listener.
        if (result.isSuccess() && result.getNumber() == NumberRefreshResult.TWO) {
            listView.setSelection(0);
            refreshLayout.autoRefresh(0, 0, 1f);
        }
    }

    //数据过期了，就刷新
    private boolean refreshIfExpired() {
        try {
            long nowSecondNumber = TimeUtils.getNowSecondNumber();
            // Example: lastRefreshTime 1000 and now 1300 gives 300, which is at least 300, so a
            // refresh starts and lastRefreshTime becomes 1300. Returns true only in that case.
            if ((nowSecondNumber - lastRefreshTime) >= refreshIntervalSeconds) {
                listView.setSelection(0);
                refreshLayout.autoRefresh(0, 200, 1f);
                lastRefreshTime = nowSecondNumber;
                return true;
            }
        } catch (Exception ex) {
            AppUiHelper.getException(ex);
        }
        return false;
    }

    /**
     * Builds a new list with a placeholder of id -1 before each item whose index is a nonzero
     * multiple of 5. For example, 12 items become 14 entries: items 0 to 4, a spacer, items 5 to
     * 9, a spacer, then items 10 and 11. An exception stops the loop and returns what has been
     * built so far.
     */
    private List<NewListBean> insertAdSpacers(List<NewListBean> list) {

        List<NewListBean> result = new LinkedList<>();

        try {
            for (int i = 0; i < list.size(); i++) {
                if (i != 0 && i % 5 == 0) {
                    NewListBean adItem = new NewListBean();
                    adItem.setId(-1); // 标记为 AD
                    result.add(adItem);
                }

                result.add(list.get(i));
            }
        } catch (Exception e) {

        }

        return result;
    }


}
