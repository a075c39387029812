/*
 * Lists, in pages, the posts of the user whose id comes in the nameStr argument. The first load
 * and each pull-to-refresh ask UniverseManager for page 0, and a load-more asks for pageIndex.
 * Each answer returns as a UniversePostListEvent with TAG. It stops the matching spinner and then,
 * on success, replaces or extends posts, the list the adapter was built over. Follow and vote taps
 * become UniverseManager requests; a photo tap opens the user's home page.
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
import com.ellara.light.base.StepFragment;
import com.ellara.light.loginpage.bean.LoginUserBean;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.universepage.adapter.UniverserMineShopkeeperAdapter;
import com.ellara.light.universepage.manager.UniverseManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import bean.ForumItemBean;
import bean.VoteOption;
import bus.EventBusHelper;
import events.PostResultEvent;
import events.UniversePostListEvent;

/**
 * 用户（nameStr为他的id）发的帖子，分页
 */
public class UniverseMineShopkeeperFragment extends StepFragment {

    private static final String TAG = "UniverseMineShopkeeperFragment";

    View rootView;
    RefreshLayout refreshLayout;
    RecyclerView recyclerView;
    private UniverserMineShopkeeperAdapter adapter;
    private List<Object> posts = new ArrayList<>();
    private String uid;
    /**
     * Count of non-empty pages received since the last refresh; it is also the page asked for by
     * the next load-more.
     */
    private int pageIndex = 0;
    private String mTitle;

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    private UniverserMineShopkeeperAdapter.OnItemActionListener itemListener = new UniverserMineShopkeeperAdapter.OnItemActionListener() {
        @Override
        public void onConcern(int postion, ForumItemBean item, LoginUserBean bean) {
            UniverseManager.getInstance().doGetAddOrDelConcern(getActivity(), TAG, item, bean);
        }

        @Override
        public void onPraise(int postion, ForumItemBean item) {
        }

        @Override
        public void onDel(int postion, ForumItemBean item) {
        }

        @Override
        public void onPhoto(int postion, ForumItemBean item, LoginUserBean bean) {
            if (bean != null) {
                AppUiHelper.toMimeOrOtherHomePageActivity(getActivity(), bean.getId(), bean.getNickname(), "");
            }
        }

        @Override
        public void onTP(int postion, ForumItemBean item, VoteOption vo) {
            // A vote is sent only when AppUiHelper.isYK returns false for this activity; otherwise
            // the tap does nothing.
            if (!AppUiHelper.isYK(getActivity())) {
                UniverseManager.getInstance().doPostVote(getActivity(), TAG, item, vo);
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
        // Inflated once and reused each time the view is created again.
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
        uid = getArguments().getString("nameStr");
        adapter = new UniverserMineShopkeeperAdapter(getActivity(), posts);
        // The adapter is also given the uid whose posts it shows.
        adapter.setUid(uid);
        adapter.setItemListner(itemListener);
        recyclerView.setAdapter(adapter);
        UniverseManager.getInstance().doGetUniverseUserPosts(getActivity(), TAG, uid, false, 0);
    }

    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                UniverseManager.getInstance().doGetUniverseUserPosts(getActivity(), TAG, uid, false, 0);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout layout) {
                UniverseManager.getInstance().doGetUniverseUserPosts(getActivity(), TAG, uid, true, pageIndex);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UniversePostListEvent event) {
        if (event == null || !TAG.equals(event.getNameStr())) {
            return;
        }
        // The spinner is stopped before the success check, so a failed request still ends it.
        if (event.isLoadmore()) {
            refreshLayout.finishLoadmore();
        } else {
            refreshLayout.finishRefresh();
        }
        if (event.isSuccess()) {
            // A refresh answer clears the list and restarts paging before its items are added.
            if (!event.isLoadmore()) {
                posts.clear();
                pageIndex = 0;
            }
            if (event.getListBeans() != null && event.getListBeans().size() > 0) {
                posts.addAll(event.getListBeans());
                // Example: a refresh with 10 posts sets pageIndex to 1, and the next load-more
                // asks for page 1. An empty load-more page adds nothing and leaves pageIndex as it
                // is, so that page is asked for again.
                pageIndex++;
            }
            adapter.notifyDataSetChanged();
            // The redraw and the empty-state check also run for an empty page; setEmpty gets the
            // total number of posts.
            setEmpty(rootView, posts.size());
        }
    }

    /** A vote cast (or a post sent) shows in the list at once. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PostResultEvent event) {
        // Any successful PostResultEvent reloads page 0, whatever its name, and so resets paging.
        if (event != null && event.isSuccess()) {
            UniverseManager.getInstance().doGetUniverseUserPosts(getActivity(), TAG, uid, false, 0);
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
