/*
 * Shows the user's collected comics in a grid with three filter tabs, paging, pull-to-refresh and
 * an edit mode for deleting selected books. Requests go out through MainPageManager, and their
 * answers come back as EventBus events that are handled on the main thread, rebuild bookList and
 * push it into the adapter. bookList is the shared state: the adapter draws it, and each book's
 * selection is stored on the item under ComicUpdate.TAG_LOCKED, which the counting, check-all and
 * delete code all read. The chosen tab lives in currentTab and is saved under a settings key, so
 * it is restored on the next start.
 */
package com.ellara.light.mainpage.fragment.book.rack;

import bus.BusUtils;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ellara.light.R;
import com.ellara.light.base.StepOnInvisibleFragment;
import com.ellara.light.loginpage.bean.LoginUserBean;
import com.ellara.light.mainpage.adapter.BookRackAdapter;
import com.ellara.light.mainpage.bean.ComicUpdate;
import com.ellara.light.mainpage.bean.Comic;
import com.ellara.light.mainpage.bean.Announcement;
import com.ellara.light.mainpage.manager.MainPageManager;
import com.ellara.light.publicutils.UserOnlineUtils;
import com.ellara.light.publicutils.CommonUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import dao.UserDao;

import userevent.ClearBookRackEvent;
import userevent.RefreshViewEvent;

import setting.SettingDao;

import app.result.MainCollectResult;
import app.result.NumberRefreshResult;
import app.result.IntegerListBackupResult;
import app.result.ShowResult2;

public class BookRackFragment extends StepOnInvisibleFragment {
    View rootView;
    GridView gridView;
    LoginUserBean loginUser;
    RefreshLayout refreshLayout;
    private BookRackAdapter adapter;
    /**
     * Number of pages already shown; 0 means the next fresh request asks for the first page. It
     * becomes 1 after a successful fresh load and grows by one after each successful load-more,
     * and load-more sends it as the page to fetch.
     */
    private int pageIndex = 0;
    /**
     * Whether every book is marked. The check-all button flips it, updateCheckAllState recomputes
     * it, and setEditMode disables refresh and load-more while it is true.
     */
    private boolean allChecked = false;
    private List<ComicUpdate> bookList = new ArrayList<>();
    TextView topOneView;
    TextView topTwoView;
    TextView topThreeView;
    /**
     * Sent with delete requests and compared with the name carried by IntegerListBackupResult, so
     * only this fragment's delete answers are handled.
     */
    private static String fragmentName = "BookRackFragment";
    /**
     * currentTab holds "" for the first tab, this key for the second and historyTabKey for the
     * third; updateTabStyles highlights the third tab for any value other than the first two.
     */
    private static String updateTabKey = "update";
    private static String historyTabKey = "history";
    String currentTab = "";
    LinearLayout operateLayout;
    TextView checkAllView;
    TextView deleteView;
    /**
     * Start time in milliseconds of the latest refresh, set by lazyLoad's online path and by
     * refreshIfDue. refreshIfDue skips a call made less than minRefreshInterval (1000 ms) later:
     * calls at 5000 and 5600 run only the first.
     */
    private long lastRefreshTime;
    /**
     * Starts true so the first onResume after creation does not refresh, since initData already
     * calls lazyLoad. onResume clears it every time, and the NumberRefreshResult handler sets it
     * again so the resume after that refresh is skipped too.
     */
    boolean skipResumeRefresh = true;
    private final int minRefreshInterval = 1000;
    private BookRackAdapter.OnItemListener itemListener=new BookRackAdapter.OnItemListener() {
        @Override
        public void Click(Comic comic) {
            if(comic==null)
            {
                return;
            }
            // The numeric id is turned into a string by concatenation before the detail screen is
            // opened.
            CommonUtils.toCartoonDetailActivity(getContext(),comic.getId()+"",false);
        }

        @Override
        public void Lock(ComicUpdate update) {

            // Called when a book's mark changes, so the check-all label follows the new number of
            // marked books.
            updateCheckAllState();

        }
    };

    @Override protected void onHandleMessage(Message msg) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BusUtils.register(this);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached and reused; onDestroyView detaches it from its parent so
        // this cached view can be returned again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_main_book_rack, null);
        }
        return rootView;
    }

    /** Shows or hides the empty state depending on the number of books. */
    private void refreshEmptyState() {
        try {
            setEmptyTwo(rootView, bookList.size());
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @Override
    protected void initView() {
        topOneView=(TextView)rootView.findViewById(R.id.tv_book_rack_top_one);
        topTwoView=(TextView)rootView.findViewById(R.id.tv_book_rack_top_two);
        topThreeView=(TextView)rootView.findViewById(R.id.tv_book_rack_top_three);
        gridView = (GridView) rootView.findViewById(R.id.gv_book_rack);
        refreshLayout= (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
        operateLayout=(LinearLayout)rootView.findViewById(R.id.ll_main_book_rack_operate);
        checkAllView=(TextView)rootView.findViewById(R.id.tv_book_rack_all);
        deleteView=(TextView)rootView.findViewById(R.id.tv_book_rack_del);
        // Turns off the grid's own over-scroll effect, scroll bar and fast-scroll thumb.
        gridView.setOverScrollMode(GridView.OVER_SCROLL_NEVER);
        gridView.setVerticalScrollBarEnabled(false);
        gridView.setFastScrollEnabled(false);
    }
    /**
     * Reads the saved tab from the "main_book_rack_status" setting. When no row exists, it stores
     * the current value (the initial "") so that later saves find a row to update.
     */
    private void loadTabFromDb() {
        Announcement readHistoryBean = SettingDao.querySetting("main_book_rack_status");

        if (readHistoryBean!=null) {
            currentTab=readHistoryBean.getContent();
        } else {
            SettingDao.setSettingBean("main_book_rack_status", currentTab,false);
        }
    }
    /**
     * Updates the stored row when one exists and creates it otherwise, so the tab survives either
     * case.
     */
    private void saveTabToDb() {
        Announcement readHistoryBean = SettingDao.querySetting("main_book_rack_status");

        if (readHistoryBean!=null) {
            readHistoryBean.setContent(currentTab);
            SettingDao.updateBean(readHistoryBean);
        } else {
            SettingDao.setSettingBean("main_book_rack_status", currentTab,false);
        }
    }

    /**
     * Resets all three tabs to the plain look, then highlights the one chosen by currentTab. It
     * returns early when no activity is attached, because the colours are read through the
     * activity.
     */
    private void updateTabStyles() {
        if(getActivity()==null)
            return;
        resetTabStyle(topOneView);
        resetTabStyle(topTwoView);
        resetTabStyle(topThreeView);

        if ("".equals(currentTab)) {
            topOneView.setBackgroundResource(R.drawable.shape_bg_fff7d1_15);
            topOneView.setTextColor(getActivity().getResources().getColor(R.color.his_text));
        }
        else if (updateTabKey.equals(currentTab)) {
            topTwoView.setBackgroundResource(R.drawable.shape_bg_fff7d1_15);
            topTwoView.setTextColor(getActivity().getResources().getColor(R.color.his_text));
        }
        else {
            topThreeView.setBackgroundResource(R.drawable.shape_bg_fff7d1_15);
            topThreeView.setTextColor(getActivity().getResources().getColor(R.color.his_text));
        }
    }

    private void resetTabStyle(TextView textView) {
        if(getActivity()==null)
            return;
        textView.setTextColor(getActivity().getResources().getColor(R.color.bg_666666));
        textView.setBackgroundResource(R.drawable.shape_bg_f5f5f5_15);
    }

    @Override
    protected void initData() {
        // The tab is loaded before styling so the right tab is highlighted, and the adapter must
        // exist before lazyLoad because lazyLoad hands bookList to it.
        loadTabFromDb();
        updateTabStyles();
        adapter = new BookRackAdapter(getActivity());
        adapter.setItemListner(itemListener);
        gridView.setAdapter(adapter);
        // lazyLoad works only when loaded and userVisible are both true, so setting loaded here
        // lets this first call run at once if the fragment is already visible.
        loaded = true;
        lazyLoad();
    }
    @Override
    protected void initListener() {
        topOneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tab ignores a click on itself; otherwise it switches, saves the choice,
                // resets paging and requests the first page of that tab, then scrolls the grid to
                // the top.
                if (!"".equals(currentTab)) {
                    currentTab="";
                    updateTabStyles();
                    saveTabToDb();
                    pageIndex = 0;
                    MainPageManager.getInstance().doGetMainCollect(getActivity(), false, pageIndex, "",currentTab);
                    gridView.setSelection(0);
                }
            }
        });
        topTwoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!updateTabKey.equals(currentTab)) {
                    currentTab=updateTabKey;
                    updateTabStyles();
                    saveTabToDb();
                    pageIndex = 0;
                    MainPageManager.getInstance().doGetMainCollect(getActivity(), false, pageIndex, "",currentTab);
                    gridView.setSelection(0);
                }
            }
        });
        topThreeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!historyTabKey.equals(currentTab)) {
                    currentTab=historyTabKey;
                    updateTabStyles();
                    saveTabToDb();
                    pageIndex = 0;
                    MainPageManager.getInstance().doGetMainCollect(getActivity(), false, pageIndex, "",currentTab);
                    gridView.setSelection(0);
                }
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clears the "no more data" state before starting again from the first page.
                noHasMore(BookRackFragment.this.refreshLayout, false);
                pageIndex = 0;
                MainPageManager.getInstance().doGetMainCollect(getActivity(), false, pageIndex, "",currentTab);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Load-more sends pageIndex unchanged and raises it only when the answer brings
                // books. After the first page pageIndex is 1, and because fresh requests use 0 for
                // the first page, 1 asks for the second.
                MainPageManager.getInstance().doGetMainCollect(getActivity(), true, pageIndex, "",currentTab);
            }
        });
        checkAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCheckAll();
            }
        });
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteSelected();
            }
        });
    }
    /**
     * Deleting requires a stored user and opens the login screen otherwise. It gathers the comic
     * ids of the marked books, does nothing when none are marked, and otherwise shows the progress
     * dialog and sends the ids tagged with fragmentName; the answer arrives as
     * IntegerListBackupResult.
     */
    private void deleteSelected() {
        try {
            if (UserDao.queryUserOne() == null) {
                CommonUtils.toLoginActivity(getActivity());
                return;
            }
            List<Integer> deleteList = new LinkedList<>();
            for (int i = 0; i < bookList.size(); i++) {

                // The MainCollectResult handler sets this tag to false on every book it loads, so
                // loaded books have a value to unbox; any exception goes to the catch below.
                if ((boolean) bookList.get(i).getTag(ComicUpdate.TAG_LOCKED)) {
                    deleteList.add(bookList.get(i).getComic().getId());
                }
            }
            if(deleteList.size()==0)
                return;
            showOprationDialogFragment("");
            MainPageManager.getInstance().doPostMainCollectDel(getActivity(),deleteList,fragmentName);
            } catch (Exception e) {
            CommonUtils.getException(e);
        }

    }
    @Override
    public void free() {
        // Ends the bus registration made in onCreate.
        BusUtils.unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A view that still has a parent cannot be added again, so the cached rootView is detached
        // here for the next createView.
        if (rootView != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    @Override
    public void lazyLoad() {
        // First redraws the cached list, if any, then checks whether the user is online; only an
        // online user triggers a new request, and an offline user gets nothing fetched.
        if (loaded && userVisible) {
            try {
                if (bookList != null && bookList.size() > 0) {
                    if (adapter != null) {
                        adapter.reLoad(bookList);
                        adapter.notifyDataSetChanged();
                        refreshEmptyState();
                    }
                }
          }catch (Exception ex){
                CommonUtils.getException(ex);
            }
            UserOnlineUtils.checkIfUserOnLine(getActivity(), new UserOnlineUtils.OnlineListener() {
                @Override public String onUserOnline(LoginUserBean bean) {
                    // A refetch happens only when at most the first page is shown, so a list that
                    // has grown further, e.g. pageIndex 3, is left as it is.
                    if (bean != null && (pageIndex == 0 || pageIndex == 1)) {
                        pageIndex = 0;
                        loginUser = bean;
                        showOprationDialogFragment("");
                        // Records the start of this refresh for the throttle in refreshIfDue.
                        lastRefreshTime = System.currentTimeMillis();
                        MainPageManager.getInstance().doGetMainCollect(getActivity(), false, pageIndex, "",currentTab);
                    }
                    return null;
                }
                @Override public void onUserOffline() { }
            });
            refreshEmptyState();
        }
    }

    @Override
    public void onInvisible() {

    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MainCollectResult bean) {
        try {
            // The progress dialog is closed for every answer, including failed and empty ones.
            cancelOprationDialogFragment();
            if (bean == null)
                return;
            // A load-more answer only stops the load-more spinner. A fresh answer stops the
            // refresh spinner and, on success, clears bookList before the new page is appended,
            // while a failed refresh keeps the old books.
            if (bean.isLoadmore()) {
                refreshLayout.finishLoadmore();
            } else{
                if (bean.isSuccess()) {
                    bookList.clear();
                }
                refreshLayout.finishRefresh(bean.isSuccess());
            }
            // A failed answer with code 401 stops here, after the spinners, and leaves the list
            // unchanged.
            if (!bean.isSuccess() && bean.getCode() == 401)
                return;
            if (bean.getMainCollectBaseBeanList() == null || bean.getMainCollectBaseBeanList().size() == 0) {
                if (!bean.isSuccess() && !bean.isLoadmore()) {
                    // The old books stay, so pageIndex again counts the pages (15 books each) they fill.
                    pageIndex = (bookList.size() + 14) / 15;
                    return;
                }
                // Inside this branch the page is always null or empty, so this always marks that
                // no more data exists.
                updateLoadMoreState(bean.getMainCollectBaseBeanList());
                // An empty first page clears the grid and shows the empty state.
                if (pageIndex == 0 && (bean.getMainCollectBaseBeanList() == null || bean.getMainCollectBaseBeanList().size() == 0)) {
                    bookList.clear();
                    adapter.reLoad(bookList);
                    adapter.notifyDataSetChanged();
                    refreshEmptyState();
                }
                return;
            }
            // Only successful answers move paging: a fresh load followed by two load-mores gives
            // pageIndex 1, then 2, then 3.
            if (bean.isSuccess()) {
                if (bean.isLoadmore()) {
                    pageIndex += 1;
                } else {
                    pageIndex = 1;
                }
            }
            bookList.addAll(bean.getMainCollectBaseBeanList());
            // Every book, old and new, is unmarked after each load, so any selection is lost when
            // a page arrives.
            if (bookList != null && bookList.size() > 0) {
                for (int i = 0; bookList.size() > i; i++) {
                    bookList.get(i).setTag(ComicUpdate.TAG_LOCKED, false);
                }
            }
            adapter.reLoad(bookList);
            adapter.notifyDataSetChanged();
            refreshEmptyState();
            updateCheckAllState();
        }catch (Exception e){
            CommonUtils.getException(e);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntegerListBackupResult integerListResult) {
        cancelOprationDialogFragment();
        if (integerListResult == null) {
            return;
        } if (!fragmentName.equals(integerListResult.getNameStr())) {
            return;
        }
        if (!integerListResult.isSuccess() && integerListResult.getCode() == 401) {
            return;
        }
        // Each returned id is matched to its book, and those entries are dropped from bookList.
        bookList.removeAll(findBooksByIds(integerListResult.getList()));
        adapter.reLoad(bookList);
        adapter.notifyDataSetChanged();
        // The name differs from "BookRackFragment", so this fragment's own ShowResult2 handler
        // ignores it.
        BusUtils.post(ShowResult2.pullSuccess(false,"BookRackFragmentBack"));
        // allChecked is reset before leaving edit mode so that setEditMode turns refresh and
        // load-more back on.
        allChecked=false;
        setEditMode(false);
        refreshEmptyState();

    }
    /**
     * Produces one entry per id, in order, through findBookById; each lookup is a linear scan, so
     * n ids over m books cost up to n times m comparisons.
     */
    private List<ComicUpdate> findBooksByIds(List<Integer> list) {
        List<ComicUpdate> mList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            mList.add(findBookById(list.get(i)));
        }
        return mList;
    }
    /**
     * Returns the first book whose comic id equals id, or null when the list is empty or nothing
     * matches.
     */
    private ComicUpdate findBookById(int id) {
        if (bookList == null || bookList.size() == 0)
            return null;
        ComicUpdate bookStoreBookBean = null;
        for (int i = 0; i < bookList.size(); i++) {
            if (bookList.get(i).getComic().getId() == id) {
                bookStoreBookBean = bookList.get(i);
                break;
            }
        }
        return bookStoreBookBean;
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShowResult2 errorEvent) {
        if(errorEvent==null)
            return;
        if (!"BookRackFragment".equals(errorEvent.getName()))
            return;
        // The event's isShow flag decides whether edit mode is entered or left.
        boolean edit=errorEvent.isShow();
        // Entering or leaving edit mode starts with nothing marked as all-checked.
        allChecked=false;
        setEditMode(edit);

    }

    /**
     * Shows or hides the action bar and switches the adapter's edit state. When allChecked is
     * true, pulling, refresh and load-more are disabled; otherwise all three are enabled. Both
     * shown callers set allChecked to false first, so they take the enabling branch.
     */
    private void setEditMode(boolean b) {
        if (b) {
            operateLayout.setVisibility(View.VISIBLE);
        }else {
            operateLayout.setVisibility(View.GONE);
        }
        adapter.enableEdit(b);
        if (allChecked) {
            checkAllView.setText(getString(R.string.fragment_main_book_rack_checked_all));
            refreshLayout.setEnableOverScrollDrag(false);
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setEnableRefresh(false);
        }else {
            refreshLayout.setEnableOverScrollDrag(true);
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.setEnableRefresh(true);
        }
    }
    /**
     * Counts books whose TAG_LOCKED tag is true; a null or empty list gives 0, and an exception is
     * reported and the count reached so far is returned.
     */
    private int countChecked() {
        int count = 0;
        try {
            if (bookList == null) {
                return count;
            } else {
                if (bookList.size() <= 0) {
                    return count;
                } else {
                    for (int i = 0; i < bookList.size(); i++) {
                        if ((boolean) bookList.get(i).getTag(ComicUpdate.TAG_LOCKED)) {
                            count++;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            CommonUtils.getException(ex);
        }
        return count;
    }

    private void updateCheckAllState() {
        // With 3 of 5 books marked, 3 < 5 keeps allChecked false. An empty list gives 0 < 0, which
        // is false, so it counts as all checked and shows the other label.
        if (countChecked() < bookList.size()) {
            allChecked = false;
            checkAllView.setText(getString(R.string.fragment_main_book_rack_checked_all));
        } else {
            allChecked = true;
            checkAllView.setText(getString(R.string.fragment_main_book_rack_checked_other));
        }
    }
    /**
     * Marks or unmarks every book, opposite to the current allChecked, then redraws the grid so
     * the marks show.
     */
    private void toggleCheckAll() {
        if (!allChecked) {
            setAllChecked(true);
            adapter.notifyDataSetChanged();
            allChecked = true;
        } else {
            setAllChecked(false);
            adapter.notifyDataSetChanged();
            allChecked = false;
        }
    }
    private void setAllChecked(boolean checked) {
        try {
            if (bookList != null && bookList.size() > 0) {
                for (int i = 0; i < bookList.size(); i++) {
                    bookList.get(i).setTag(ComicUpdate.TAG_LOCKED, checked);
                }
            }
            // Uses the same label pairing as updateCheckAllState: the checked_other text when all
            // are marked, checked_all otherwise.
            checkAllView.setText(checked ? getString(R.string.fragment_main_book_rack_checked_other) : getString(R.string.fragment_main_book_rack_checked_all));
        } catch (Exception ex) {
            CommonUtils.getException(ex);
        }

    }

    private void updateLoadMoreState(List<ComicUpdate> beans) {
        // A non-empty page means more may follow; a null or empty page marks the end of the data.
        if (beans != null && beans.size() > 0) {
            noHasMore(refreshLayout, false);
        } else {
            noHasMore(refreshLayout, true);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final NumberRefreshResult bean) {
        if (bean == null) {
            return;
        }
        // Only a successful event with number THREE refreshes. The skip flag keeps the following
        // onResume from refreshing a second time, and the refresh still goes through the
        // one-second throttle.
        if (bean.isSuccess()&& bean.getNumber() == NumberRefreshResult.THREE) {
            skipResumeRefresh = true;
            refreshIfDue();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClearBookRackEvent error) {
        if (error == null) {
            return;
        }
        // Empties the list and shows the empty state; pageIndex is left as it was.
        if (error.isSuccess()) {
            bookList.clear();
            adapter.reLoad(bookList);
            adapter.notifyDataSetChanged();
            refreshEmptyState();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshViewEvent error) {
        if (error == null) {
            return;
        }
        if (error.isSuccess()) {
            // The adapter is created in initData, so it is null until then.
            if (adapter!=null) {
                adapter.refreshView();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes only when the skip flag is off, the views exist and the fragment is visible,
        // and then clears the flag so that only one resume is ever skipped.
        if (!skipResumeRefresh) {
            if (refreshLayout != null && userVisible) {
                refreshIfDue();
            }
        }
        skipResumeRefresh = false;
    }

    /**
     * Returns early when the last refresh started under 1000 ms ago. Without a stored user it
     * marks that no more data exists and loads nothing; with one it clears that mark and runs
     * lazyLoad.
     */
    private void refreshIfDue() {
        if (refreshLayout == null)
            return;
        long now = System.currentTimeMillis();
        if (now - lastRefreshTime < minRefreshInterval)
            return;
        lastRefreshTime = now;
        if (UserDao.queryUserOne() == null) {
            noHasMoreTwo(refreshLayout, true);
        } else {
            noHasMoreTwo(refreshLayout, false);
            lazyLoad();
        }
    }

}
