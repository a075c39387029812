/*
 * Shows the logged-in user's feedback entries, with any replies, in a pull-to-refresh list.
 * Requests go through AllCommentManager tagged with TAG. Results come back as FeedBackResult
 * events on the main thread, are filtered by that tag, are turned into FeedBackBean rows and are
 * appended to feedBackList, which the adapter renders. pageNum is shared by the listeners and the
 * result handler: refresh and lazyLoad reset it to 0, load-more sends the current value, and the
 * handler advances it. The fragment registers on the event bus in onCreate and unregisters in
 * free.
 */
package com.ellara.light.mainpage.fragment.mine;

import bus.EventBusHelper;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.scwang.smartrefresh.layout.api.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ellara.light.R;
import com.ellara.light.base.StepNoSlidingOnInvisibleFragment;
import com.ellara.light.loginpage.bean.LoginUserBean;
import com.ellara.light.mainpage.adapter.FeedbackAdapter;
import com.ellara.light.mainpage.bean.ReplyList;
import com.ellara.light.mainpage.bean.ReplyItem;
import com.ellara.light.mainpage.bean.FeedBackBean;
import com.ellara.light.mainpage.manager.AllCommentManager;
import com.ellara.light.publicutils.UserUtils;
import com.ellara.light.publicutils.AppUiHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import dao.UserDao;

import app.result.FeedBackResult;

public class PostFeedBackListFragment extends StepNoSlidingOnInvisibleFragment {
    private static String TAG = "PostFeedBackListFragment";

    ListView listView;

    RefreshLayout refreshLayout;

    private FeedbackAdapter adapter;

    View rootView;

    /**
     * Page index sent with the next request. The result handler sets it to 1 after a first-page
     * response with items and adds 1 after each load-more response with items.
     */
    private int pageNum = 0;

    /**
     * Rows gathered across pages. It is cleared only when a successful response that is not
     * load-more arrives, so a failed refresh keeps the rows already shown.
     */
    private List<FeedBackBean> feedBackList = new ArrayList<>();

    private FeedbackAdapter.FeedbackClickListener itemListener =
            new FeedbackAdapter.FeedbackClickListener() {
                @Override
                public void Click(FeedBackBean bean) {

                }
            };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBusHelper.register(this);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated root is cached, so a recreated view reuses the same hierarchy.
        // onDestroyView detaches it from its old parent so it can be attached again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_mine_feed_back_list, null);
        }

        return rootView;
    }

    private void updateEmptyView() {
        try {
            // Passes the current row count to the base class's empty-state handling. Any exception
            // goes to AppUiHelper.getException instead of propagating.
            setEmpty(rootView, feedBackList.size());
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    @Override
    protected void initView() {
        listView= rootView.findViewById(R.id.lv_discover_content);
        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
        refreshLayout.setEnableOverScrollDrag(true);//启用越界拖动
        refreshLayout.setEnableRefresh(true);
    }

    @Override
    protected void initData() {
        // Kept for the result handler, which copies the nickname into every row's name, or an
        // empty string when no user is stored.
        loginUser = UserDao.queryUserOne();
        adapter = new FeedbackAdapter(getActivity());
        adapter.setItemListner(itemListener);
        listView.setAdapter(adapter);

        // lazyLoad fetches only when both loaded and userVisible are true, so it is marked here
        // once the adapter is attached.
        loaded = true;
        lazyLoad();
    }

    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clears the no-more state before reloading the first page, so load-more works
                // again after an earlier empty page.
                noHasMore(PostFeedBackListFragment.this.refreshLayout,
                        false);
                pageNum = 0;
                AllCommentManager.getInstance().doGetFeedBackList(getActivity(), false,
                        pageNum, TAG);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Sends pageNum unchanged. The handler increments it only when this page returns
                // items.
                AllCommentManager.getInstance().doGetFeedBackList(getActivity(), true,
                        pageNum, TAG);
            }
        });
    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    public void free() {
        EventBusHelper.unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            // Without this removal, returning the cached root from createView would fail because
            // the view still has a parent.
            parent.removeView(rootView);
        }
    }

    @Override
    public void onInvisible() {

    }


    @Override
    public void lazyLoad() {
        if (loaded && userVisible) {
            // A request is sent only for an online, non-null user. The offline callback does
            // nothing.
            UserUtils.checkIfUserOnLine(getActivity(),
                    new UserUtils.OnlineCallback() {
                        @Override
                        public String onUserOnline(LoginUserBean loginUser) {
                            if (loginUser != null) {
                                pageNum = 0;
                                AllCommentManager.getInstance().doGetFeedBackList(getActivity(), false,
                                        pageNum, TAG);
                            }
                            return null;
                        }

                        @Override
                        public void onUserOffline() {

                        }
                    });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FeedBackResult result) {
        if (result == null) {
            return;
        }

        try {
            // FeedBackResult events may come from other requesters. Only responses whose name
            // matches the TAG passed with this fragment's requests are handled.
            if (!TAG.equals(result.getNameStr())) {
                return;
            }

            showMsg(result.getMessage());

            // isMore tells a load-more response from a first-page response and ends the matching
            // refresh-layout animation. The list is cleared only for a successful first page.
            if (result.isMore()) {
                refreshLayout.finishLoadmore();
            } else {
                if (result.isSuccess()) {
                    feedBackList.clear();
                }
                refreshLayout.finishRefresh();
            }

            // A failed response with code 401 stops here and leaves the rows untouched. Other
            // failures go on and use any data they carry.
            if (!result.isSuccess() && result.getCode() == 401) {
                return;
            }

            //设置loadmore状态
            ReplyList feedBackAllListBean = result.getFeedBackAllListBean();
            if (feedBackAllListBean == null) {
                return;
            }
            List<ReplyItem> details = feedBackAllListBean.getList();
            // A null or empty page marks the layout as having no more data.
            setNoMoreState(details);
            Map<Integer, ReplyItem> replies = feedBackAllListBean.getReplies();
            List<FeedBackBean> newFeedBackList = new LinkedList<FeedBackBean>();
            if (feedBackList == null) {
                feedBackList = new LinkedList<>();
            }
            // replies is keyed by feedback id. For example, an item with id 7 gets its reply
            // content and time from replies.get(7) when that entry exists.
            boolean isHasReplies = replies != null && replies.size() > 0;
            if (details != null && details.size() > 0){
                // Example: a refresh returns items, so pageNum becomes 1. Load-more then sends 1
                // and, when items come back, pageNum becomes 2. An empty page leaves pageNum
                // unchanged.
                pageNum = result.isMore() ? pageNum + 1 : 1;
                for (int i = 0; i < details.size(); i++) {
                    ReplyItem item = details.get(i);
                    if (item != null) {
                        FeedBackBean feedBackBean = new FeedBackBean();
                        feedBackBean.setContent(item.getContent());
                        feedBackBean.setCreated_at(item.getCreated_at());
                        feedBackBean.setId(item.getId());
                        feedBackBean.setName(loginUser != null ? (loginUser.getNickname()) : "");

                        if (isHasReplies) {
                            ReplyItem replyItem = replies.get(item.getId());
                            if (replyItem != null) {
                                feedBackBean.setReplies_content(replyItem.getContent());
                                feedBackBean.setReplies_created_at(replyItem.getCreated_at());
                            }
                        }
                        newFeedBackList.add(feedBackBean);
                    }
                }
            }
            // New rows are appended after the existing ones, and the adapter is reloaded with the
            // whole list before the empty view is updated.
            feedBackList.addAll(newFeedBackList);
            adapter.reLoad(feedBackList);
            adapter.notifyDataSetChanged();
            updateEmptyView();
        } catch (Exception ex) {
            AppUiHelper.getException(ex);
        }
    }

    LoginUserBean loginUser;


    @Override
    public void onResume() {
        super.onResume();

        lazyLoad();
    }


    /**
     * Toggles the layout's no-more flag: on when a page is null or empty, off when it has items.
     */
    private void setNoMoreState(List<ReplyItem> list) {
        if (list != null && list.size() > 0) {
            noHasMore(refreshLayout, false);
        } else {
            noHasMore(refreshLayout, true);
        }
    }


}
