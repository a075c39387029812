/*
 * Shows one day's chapter updates inside a tab created by MainCartoonUpdateFragment, taking its
 * tag name, id and date from the arguments. initData first asks MainPageManager for cached data,
 * and then lazyLoad fetches page 0. Both replies arrive as DayUpdateResult events and are told
 * apart by their name key: tagName+updateTime marks network data and "cacheUpdate"+updateTime
 * marks cached data. Results are interleaved with placeholder items by insertAdSpacers and pushed
 * into UpdateAdapter. Pull-to-refresh, load-more, the five-minute stale check and praise requests
 * all go through MainPageManager, and their replies come back as bus events on the main thread.
 */
package com.ellara.light.mainpage.fragment.update;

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
import com.ellara.light.mainpage.adapter.UpdateAdapter;
import com.ellara.light.mainpage.bean.ChapterBean;
import com.ellara.light.mainpage.bean.FirstChapterItem;
import com.ellara.light.mainpage.bean.ComicBean2;
import com.ellara.light.mainpage.bean.ReadRecord2;
import com.ellara.light.mainpage.manager.MainPageManager;
import com.ellara.light.publicutils.NumberFormatUtils;
import com.ellara.light.publicutils.AppUiHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import x.ReadHistoryStore;

import app.result.CartoonDetailChapterResult;
import app.result.DayUpdateResult;
import app.result.NumberRefreshResult;
import app.result.RefreshResult;

import app.input.PraiseCache;
import app.input.TimeUtils;

/**
 * 首页 日更新
 */
public class UpdateAllFragment extends StepOnInvisibleFragment {

    View rootView;
    ListView listView;
    RefreshLayout refreshLayout;
    private UpdateAdapter adapter;

    private int page = 0;
    private String tagName;

    private String updateTime;
    private int tagId;
    private List<FirstChapterItem> items = new ArrayList<>();
    /**
     * Name keys for praise requests; every instance uses the same keys, so praisePending decides
     * which instance handles a reply.
     */
    public static final String UPDATEALLFRAGMENTLIKEADD = "UpdateAllFragmentLikeAdd";
    public static final String UPDATEALLFRAGMENTLIKEDEL = "UpdateAllFragmentLikeDel";

    /**
     * Row index of the last praise tap; the reply handler redraws that row.
     */
    private int praisePosition = 0;
    private boolean praisePending = false;
    private UpdateAdapter.ItemListener itemListener = new UpdateAdapter.ItemListener() {


        @Override
        public void onClick(FirstChapterItem item) {
            if (item == null) {
                return;
            }
            ComicBean2 bean = item.getComic();
            if (bean == null) {
                return;
            }
            AppUiHelper.toCartoonDetailActivity(getContext(), bean.getId() + "", false);
        }

        @Override
        public void toReadActivity(FirstChapterItem item) {
            if(item==null){
                return;
            }
            ChapterBean bean = item.getChapter();
            if (bean == null) {
                return;
            }

            // Opens the chapter that the read history records for this comic, and falls back to
            // the item's first chapter id when there is no history; toTJ gets the same id.
            String chapter_id = "" ;
            ReadRecord2 readRecord = ReadHistoryStore.queryReadHistoryOneBean(bean.getComicid() + "");
            if(readRecord!=null){
                chapter_id=readRecord.getChapter_id()+"";
            }else{
                chapter_id=item.getFirst_chapterid()+"";
            }
            AppUiHelper.toReadingActivity(getActivity(), chapter_id, bean.getComicid() + "", true, true);
            AppUiHelper.toTJ(getActivity(), "" + chapter_id, 1);
        }

        @Override
        public void onPraise(FirstChapterItem item, int position) {
            if (item == null) {
                return;
            }
            // The position is saved even when the item has no chapter, but praisePending is set
            // only once a request is actually sent.
            praisePosition = position;
            ChapterBean topicbean = item.getChapter();
            if (topicbean == null) {
                return;
            }
            praisePending = true;
            // The chapter's current state in PraiseCache picks the request: an already praised
            // chapter gets a delete, and any other chapter gets an add.
            if (PraiseCache.isPraise(topicbean.getId() + "", false)) {
                MainPageManager.getInstance().doPostMainChapterLikeDel(getActivity(), topicbean, UPDATEALLFRAGMENTLIKEDEL);
            } else {
                MainPageManager.getInstance().doPostMainChapterLikeAdd(getActivity(), topicbean, UPDATEALLFRAGMENTLIKEADD);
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
        // Inflated once and reused; onDestroyView detaches it so it can be returned again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_main_update_cartoon, null);
        }
        return rootView;
    }


    /**
     * Null or empty data tells the refresh layout there is nothing more to load; any other list
     * turns loading more back on.
     */
    private void updateEmptyState(List<FirstChapterItem> items){
        if (items != null && items.size() > 0) {
            noHasMore(refreshLayout, false);
        } else {
            noHasMore(refreshLayout, true);
        }
    }

    @Override
    protected void initView() {
        listView = rootView.findViewById(R.id.lv_content);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setVerticalScrollBarEnabled(false);
        listView.setFastScrollEnabled(false);
    }

    long lastRefreshTime = 0;

    @Override
    protected void initData() {
        // Starting the clock here means the first automatic refresh needs 300 seconds to pass
        // after the tab's data is set up.
        lastRefreshTime = TimeUtils.getNowSecondNumber();
        tagName = getArguments().getString("nameStr");
        updateTime = getArguments().getString("time");
        tagId = getArguments().getInt("ids", 0);
        adapter = new UpdateAdapter(getActivity(), getActivity());
        adapter.setItemListner(itemListener);
        listView.setAdapter(adapter);
        loaded = true;
        // The cache is requested only while the list is empty; its reply comes back under the
        // cacheUpdate-plus-date key and replaces the items.
        if (items == null || items.size() == 0) {
            MainPageManager.getInstance().doGetCacheMainUpdate(NumberFormatUtils.doReplaceTime(updateTime), 0, "cacheUpdate" + updateTime);
        }
        lazyLoad();
    }

    /**
     * Passes the current item count to setEmpty; any exception is reported through AppUiHelper.
     */
    private void shouldSkipMemoryCache(){
        try {
            setEmpty(rootView,items.size());
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Both manual and automatic refreshes reset the stale clock and the page, and turn
                // loading more back on before page 0 is requested.
                lastRefreshTime = TimeUtils.getNowSecondNumber();
                noHasMore(UpdateAllFragment.this.refreshLayout, false);
                page = 0;
                MainPageManager.getInstance().doGetMainUpdate(getActivity(), false, NumberFormatUtils.doReplaceTime(updateTime), page, tagName + updateTime);
            }
        });

        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Page 0 is the first request, so the first load-more asks for page 1; each
                // successful load-more reply then advances the page. For example, page 1 is
                // requested, the reply sets 2, and the next load-more asks for 2.
                if (page == 0) {
                    page = 1;
                }
                MainPageManager.getInstance().doGetMainUpdate(getActivity(), true, NumberFormatUtils.doReplaceTime(updateTime), page, tagName + updateTime);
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
                ((ViewGroup)rootView.getParent()).removeView(rootView);
            }
            // Each native express ad held by the adapter is destroyed before the adapter reference
            // is dropped.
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
            clearGlide();
        }catch (Exception e){
            AppUiHelper.getException(e);
        }
    }

    @Override
    protected void onHandleMessage(Message msg) {
    }

    @Override
    public void onInvisible() {
        // Clearing isShowing keeps NumberRefreshResult from scrolling or refreshing a hidden tab.
        isShowing = false;
    }

    @Override
    public void lazyLoad() {
        if (loaded && userVisible) {

            isShowing = true;
            // When no auto refresh starts, the first page is fetched directly, so page returns
            // to 0.
            if (!autoRefreshIfStale()) {
                page = 0;
                MainPageManager.getInstance().doGetMainUpdate(getActivity(), false, NumberFormatUtils.doReplaceTime(updateTime), page, tagName + updateTime);
            }
            // Set only after a visible load, so autoRefreshIfStale does nothing for tabs that have
            // never been shown.
            hasLoaded = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final DayUpdateResult result) {
        if (result == null) {
            return;
        }
        try {
            // Only replies whose key matches this tab's name and date are handled here; replies
            // for other tabs fall through to the cache check.
            if ((tagName + updateTime).equals(result.getNameStr())) {
                //数据处理
                if (result.isLoadmore()) {
                    // The refresh or load-more animation is finished before any data check, so it
                    // stops even on an empty reply.
                    refreshLayout.finishLoadmore();
                } else {
                    refreshLayout.finishRefresh(false);
                }
                // An empty reply keeps the current items, marks that there is no more data and
                // updates the empty view.
                if (result.getMainUpdateBaseBeans() == null || result.getMainUpdateBaseBeans().size() == 0) {
                    updateEmptyState(result.getMainUpdateBaseBeans());
                    shouldSkipMemoryCache();
                    return;
                }
                if (result.isSuccess()) {
                    if (!result.isLoadmore()) {
                        items.clear();
                    }
                    // Only a first-page reply sets the no-more state: fewer than 50 entries means
                    // there is no further page, so 30 entries turn load-more off.
                    if (page == 0) {
                        if (result.getMainUpdateBaseBeans().size() < 50) {
                            noHasMore(refreshLayout, true);
                        } else {
                            noHasMore(refreshLayout, false);
                        }
                    }
                    // A successful refresh keeps the page at 0 and a successful load-more advances
                    // it; a reply not marked successful is still appended below, but it leaves the
                    // page and the no-more state unchanged.
                    page = result.isLoadmore() ? page + 1 : 0;
                }
                if (result.getMainUpdateBaseBeans() != null && result.getMainUpdateBaseBeans().size() > 0) {

                    items.addAll(insertAdSpacers(result.getMainUpdateBaseBeans()));
                } else {
                    items.addAll(result.getMainUpdateBaseBeans());
                }
                adapter.reLoad(items);
                adapter.notifyDataSetChanged();
                shouldSkipMemoryCache();
            } else if (("cacheUpdate" + updateTime).equals(result.getNameStr())) {
                // Cached data always replaces the whole list, never appends to it.
                items.clear();
                if (result.getMainUpdateBaseBeans() != null && result.getMainUpdateBaseBeans().size() > 0) {

                    items.addAll(insertAdSpacers(result.getMainUpdateBaseBeans()));
                } else {
                    items.addAll(result.getMainUpdateBaseBeans());
                }
                adapter.reLoad(items);
                adapter.notifyDataSetChanged();
                shouldSkipMemoryCache();
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        try {
            // When no stale refresh starts, an adapter that has lost its data is refilled from
            // items.
            if (!autoRefreshIfStale()) {
                if (adapter != null && items != null && items.size() > 0) {
                    List<FirstChapterItem> nList = adapter.getDaList();
                    if (nList == null || nList.size() == 0) {
                        adapter.reLoad(items);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }catch (Exception e){
            AppUiHelper.getException(e);
        }


    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final CartoonDetailChapterResult result) {
        // The operation dialog is dismissed for every reply, including replies to requests this
        // instance did not send.
        cancelOprationDialogFragment();
        if (result == null) {
            return;
        }
        // Ignored unless this instance sent a praise request and the key is one of the two praise
        // keys; clearing the flag then keeps a second reply from being applied.
        if (!praisePending || !(UPDATEALLFRAGMENTLIKEADD.equals(result.getNameStr()) || UPDATEALLFRAGMENTLIKEDEL.equals(result.getNameStr()))) {
            return;
        }
        praisePending = false;
        if (result.isSuccess()) {
            ChapterBean bean = result.getCartoonDetailChapterBean();
            if (bean == null) {
                return;
            }
            // The add key records the chapter as praised in PraiseCache and redraws the saved row
            // as praised; the delete key does the reverse.
            if (UPDATEALLFRAGMENTLIKEADD.equals(result.getNameStr())) {
                PraiseCache.commentAddPriaseCacheAction(bean.getId() + "", false);
                if (adapter != null) {
                    adapter.updataView(praisePosition, listView, bean, true);
                }
            } else if (UPDATEALLFRAGMENTLIKEDEL.equals(result.getNameStr())) {
                PraiseCache.commentDelPriaseCacheAction(bean.getId() + "", false);
                if (adapter != null) {
                    adapter.updataView(praisePosition, listView, bean, false);
                }
            }
        } else {
            if (result.isSuccess() == false && result.getCode() == 401) {
                return;
            }
        }
    }

    boolean isShowing = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final NumberRefreshResult numberResult) {
        if (numberResult != null) {
            if (isShowing) {
                // While this tab is showing, a successful reply equal to NumberRefreshResult.ZERO
                // on page 0 or 1 jumps to the top and starts a refresh.
                if (numberResult.isSuccess() && numberResult.getNumber() == NumberRefreshResult.ZERO && (page == 0 ||
                        page == 1)) {
                    listView.setSelection(0);
                    refreshLayout.autoRefresh(0, 200, 1.0F);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshResult refreshResult) {
        if (refreshResult != null && refreshResult.isSuccess()) {
            // Posted by MainCartoonUpdateFragment.lazyLoad when the tab container is shown again
            // after its first build.
            autoRefreshIfStale();
        }
    }

    boolean hasLoaded = false;

    /**
     * 300, compared with differences between TimeUtils.getNowSecondNumber values.
     */
    final int refreshInterval = 5 * 60;

    /**
     * Returns true only when it starts a refresh. With lastRefreshTime at 1000, a call at 1299
     * does nothing, while a call at 1300 scrolls to the top, starts the layout's auto refresh and
     * moves lastRefreshTime to 1300.
     */
    private boolean autoRefreshIfStale() {
        boolean refreshed = false;
        try {
            long nowTime = TimeUtils.getNowSecondNumber();
            if (hasLoaded && (nowTime - lastRefreshTime) >= refreshInterval) {
                listView.setSelection(0);
                refreshLayout.autoRefresh(0, 200, 1.0F);
                lastRefreshTime = nowTime;
                refreshed = true;
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
        return refreshed;
    }

    /**
     * Inserts a placeholder item with first_chapterid -1 before every index that is a nonzero
     * multiple of 5, so 12 entries become 14: five, placeholder, five, placeholder, two. An
     * exception ends the loop, and whatever was built so far is returned.
     */
    private List<FirstChapterItem> insertAdSpacers(List<FirstChapterItem> source) {
        List<FirstChapterItem> enriched = new LinkedList<>();
        try {
            for (int i = 0; i < source.size(); i++) {
                if (i != 0 && i % 5 == 0) {
                    FirstChapterItem spacer = new FirstChapterItem();
                    spacer.setFirst_chapterid(-1);
                    enriched.add(spacer);
                }
                enriched.add(source.get(i));
            }
        } catch (Exception e) {
            // swallow
        }
        return enriched;
    }
}
