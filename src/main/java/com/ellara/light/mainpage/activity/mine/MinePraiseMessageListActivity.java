/*
 * Shows the praise messages addressed to the logged-in user, with pull-to-refresh and load-more
 * paging. Once the online-user check in initData passes, it builds the adapter and asks
 * LoginPageManager for page 0. Every request carries TAG, and the result comes back as a
 * MineToMeMessageResult event on the main thread. The handler filters by TAG, finishes the refresh
 * or load-more animation, moves pageIndex on success, and joins each record with its user and
 * comic entries from the result maps before pushing the shared messages list to the adapter. The
 * activity registers on the event bus in onCreate and unregisters in free.
 */
package com.ellara.light.mainpage.activity.mine;

import bus.EventBusHelper;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.ListView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ellara.light.R;
import com.ellara.light.base.StepActivity;
import com.ellara.light.loginpage.bean.LoginUserBean;
import com.ellara.light.loginpage.manager.LoginPageManager;
import com.ellara.light.mainpage.activity.comment.TopicDetailActivity;
import com.ellara.light.mainpage.adapter.MineToMeMessageAdapter;
import com.ellara.light.mainpage.bean.ComicBean2;
import com.ellara.light.mainpage.bean.ComicComment;
import com.ellara.light.mainpage.bean.Comment;
import com.ellara.light.mainpage.bean.CommentResult;
import com.ellara.light.mainpage.bean.UserBean;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.publicutils.UserUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.result.MineToMeMessageResult;

/**
 * @Desc 喜欢我的
 */
public class MinePraiseMessageListActivity extends StepActivity {
    public static final String TAG = "MinePraiseMessageListActivity";
    // 刷新控件
    SmartRefreshLayout refreshLayout;
    ListView listView;
    /**
     * Page number sent with the next request. Refresh and the first load send 0. A successful
     * refresh sets it to 1, and each successful load-more adds 1, so after a refresh the next
     * load-more asks for page 1 and then page 2.
     */
    private int pageIndex = 0;
    // 消息列表
    MineToMeMessageAdapter adapter;
    /**
     * Body of the latest result, set and read only inside the event handler.
     */
    CommentResult mineMessageBean;
    LoginUserBean loginUser;// 当前登录用户
    /**
     * Items handed to the adapter, kept across pages: a refresh replaces them and a load-more
     * appends to them.
     */
    List<ComicComment> messages = new LinkedList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_mine_show_message_list);
    }

    /**
     * Passes the current item count to setEmpty; any exception is handed to AppUiHelper instead of
     * being thrown.
     */
    private void showEmptyState() {
        try {
            setEmpty(messages.size());
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * Used on the handler's early returns, so the adapter still shows whatever messages holds,
     * including after a refresh cleared it.
     */
    private void refreshListView() {
        adapter.reLoad(messages);
        adapter.notifyDataSetChanged();
        showEmptyState();
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    protected void findViews() {
        refreshLayout = (SmartRefreshLayout) generateFindViewById(R.id.refreshLayout);
        listView = (ListView) generateFindViewById(R.id.lv_content);

    }

    @Override
    protected void initData() {
        setTitle(R.string.mine_praise_message);
        UserUtils.checkIfUserOnLine(getActivity(), new UserUtils.OnlineCallback() {
            @Override
            public String onUserOnline(LoginUserBean user) {
                // A null user sets nothing up, so adapter stays null and no request is sent.
                if (user != null) {
                    // 处理数据
                    pageIndex = 0;
                    loginUser = user;
                    // The adapter has to exist before a result arrives, because the event handler
                    // calls reLoad on it with no null check.
                    adapter = new MineToMeMessageAdapter(getActivity());
                    adapter.setItemListner(itemClickListener);
                    listView.setAdapter(adapter);

                    // The spinner is hidden at the very start of the event handler, before any
                    // filtering, so any MineToMeMessageResult clears it.
                    showLoading("");
                    LoginPageManager.getInstance().doGetMinePraiseMeMessage(getActivity(), false, pageIndex, TAG);

                }
                return null;
            }

            @Override
            public void onUserOffline() {

            }
        });

    }

    @Override
    protected void initListeners() {
        // 设置刷新监听事件
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //重置没有更多数据状态
                noHasMore(MinePraiseMessageListActivity.this.refreshLayout, false);
                pageIndex = 0;
                LoginPageManager.getInstance().doGetMinePraiseMeMessage(getActivity(), false, pageIndex, TAG);

            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Sends pageIndex unchanged; it only advances once a successful load-more result
                // arrives.
                LoginPageManager.getInstance().doGetMinePraiseMeMessage(getActivity(), true, pageIndex, TAG);
            }
        });

    }

    @Override
    public void free() {
        EventBusHelper.unregister(this);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MineToMeMessageResult event) {
        try {
            // Runs first so the spinner closes even for null, foreign-tag or failed results.
            hideLoading();
            if (event == null) {
                return;
            }
            // Other requests can deliver this same event type; only results carrying this
            // activity's TAG are handled.
            if (!TAG.equals(event.getNameStr())) {
                return;
            }
            if (event.isLoadmore()) {
                refreshLayout.finishLoadmore();

            } else {
                // A successful refresh empties the list here, before the body is checked, so a
                // refresh that returns no usable records ends with an empty list and the empty
                // state.
                if (event.isSuccess()) {
                    messages.clear();
                }
                refreshLayout.finishRefresh();
            }
            mineMessageBean = event.getMineToMeMessageBaseBean();
            if (mineMessageBean == null) {
                return;
            }

            if (event.isSuccess()) {
                // Example: a successful refresh gives 1, and a successful load-more from 1 gives
                // 2. A failed request leaves pageIndex as it was, so the same page is asked for
                // again.
                pageIndex = event.isLoadmore() ? (pageIndex + 1) : 1;
            }

            List<Comment> records = mineMessageBean.getRecords();
            Map<Integer, UserBean> users = mineMessageBean.getUsers();
            Map<Integer, ComicBean2> comments = mineMessageBean.getComments();

            // Runs before the empty checks, so the no-more state follows the record count even
            // when the page cannot be built.
            updateNoMoreState(records);

            // An item needs all three parts. If any of them is null or empty, the page adds
            // nothing and the list is shown as it stands.
            if (records == null || records.size() == 0) {
                refreshListView();
                return;
            }
            if (users == null || users.size() == 0) {
                refreshListView();
                return;
            }
            if (comments == null || comments.size() == 0) {
                refreshListView();
                return;
            }
            List<ComicComment> list = new LinkedList<>();

            // Null records are skipped; every other record becomes one ComicComment with a fixed
            // content text.
            for (int i = 0; i < records.size(); i++) {
                Comment comicBean = records.get(i);
                if (comicBean != null) {
                    ComicComment comment_tem = new ComicComment();
                    comment_tem.setComicid(comicBean.getComicid());
                    comment_tem.setCommentid(comicBean.getCommentid());
                    comment_tem.setCreated_at(comicBean.getCreated_at());

                    comment_tem.setContent_main(comicBean.getContent_main());

                    comment_tem.setUid(comicBean.getUid());

                    comment_tem.setContent("赞了这条评论");

                    //插入漫画实体
                    comment_tem.setComment(comments.get(comicBean.getComicid()));
                    //插入用户实体
                    comment_tem.setUser(users.get(comicBean.getUid()));

                    //插入自己的名字
                    comment_tem.setMine_name(loginUser != null ? loginUser.getNickname() : "");
                    list.add(comment_tem);

                }
            }
            // A successful refresh replaces the earlier items with this page; a load-more appends
            // to them.
            if (event.isSuccess()) {
                if (!event.isLoadmore()) {
                    messages.clear();
                }
            }
            messages.addAll(list);
            adapter.reLoad(messages);
            adapter.notifyDataSetChanged();
            showEmptyState();
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * 根据返回的记录数设置是否还有更多数据
     *
     * @param records 记录
     */
    private void updateNoMoreState(List<Comment> records) {
        // A null list or zero or one record marks the layout as having no more data; two or more
        // records keep load-more enabled.
        if (records == null || records.size() <= 1) {
            noHasMore(MinePraiseMessageListActivity.this.refreshLayout, true);
        } else {
            noHasMore(MinePraiseMessageListActivity.this.refreshLayout, false);
        }
    }


    /***
     * item 信息的点击事件
     */
    MineToMeMessageAdapter.MineToMeMessageClickListener itemClickListener = new MineToMeMessageAdapter.MineToMeMessageClickListener() {
        // Opens TopicDetailActivity for the tapped item; null items are ignored.
        @Override
        public void onClick(ComicComment comicComment) {
            if (comicComment != null) {
                Intent intent = new Intent(MinePraiseMessageListActivity.this.getActivity(), TopicDetailActivity.class);
                // The comic id goes under to_comment_id and the comment id under to_parent_id.
                intent.putExtra("to_comment_id", comicComment.getComicid()); //漫画id
                intent.putExtra("to_parent_id", comicComment.getCommentid()); //评论id
                MinePraiseMessageListActivity.this.startActivity(intent);
            }
        }
    };

}
