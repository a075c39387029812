/*
 * Shows one topic and its replies in a pull-to-refresh list, and lets the user reply to the topic
 * or to a reply and like or unlike any item. Server calls go through AllCommentManager and results
 * come back as EventBus events on the main thread, each matched by a tag: ALLTOPICACTIVITY plus
 * parentId for page loads, ALLTOPICACTIVITY alone for posts, and the like-add or like-delete
 * prefix plus the item's nickname for likes. fillComments turns each page into CommentBean2 items
 * in the shared comments list, with the topic at position 0 of a fresh load. Tapping an item sets
 * the reply target fields that sendComment later reads.
 */
package com.ellara.light.mainpage.activity.comment;

import bus.EventBusHelper;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.scwang.smartrefresh.layout.api.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ellara.light.R;
import com.ellara.light.base.StepActivity;
import com.ellara.light.mainpage.adapter.TopicCommentAdapter;
import com.ellara.light.mainpage.bean.ChapterBean;
import com.ellara.light.mainpage.bean.CommentBean;
import com.ellara.light.mainpage.bean.CommentBean2;
import com.ellara.light.mainpage.bean.CommentDetail;
import com.ellara.light.mainpage.bean.ReplyBean;
import com.ellara.light.mainpage.bean.UserBean;
import com.ellara.light.mainpage.manager.AllCommentManager;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.publicutils.NetworkUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.result.CartoonDetailCommentResult;
import app.result.CodeResult;
import app.result.TopicDetailResult;

import dao.UserDao;

import app.input.AppUtils;

public class TopicDetailActivity extends StepActivity {

    ListView listView;
    RefreshLayout refreshLayout;
    private TopicCommentAdapter commentAdapter;
    /**
     * Latest page response; replaced on each successful page result and read by fillComments.
     */
    CommentDetail topicDetail;
    EditText commentInput;
    TextView postButton;
    /**
     * Items from all loaded pages; cleared on a fresh load, appended to by fillComments, then
     * handed whole to the adapter.
     */
    private List<CommentBean2> comments = new ArrayList<>();
    int commentId;
    /**
     * Topic id from the intent; it keys page requests and their result tag, and is the default
     * reply thread.
     */
    int parentId;
    /**
     * Next page to request: 0 before anything loads, 1 after a non-empty fresh load, then one more
     * per non-empty load-more; refresh and a successful post reset it to 0.
     */
    int page = 0;
    public static final String TO_COMMENT_ID = "to_comment_id";
    public static final String TO_PARENT_ID = "to_parent_id";
    public static final String ALLTOPICACTIVITY = "TopicDetailActivity";
    public static final String ALLTOPICACTIVITYLIKEADD = "alltopicactivitylikeadd";
    public static final String ALLTOPICACTIVITYLIKEDEL = "alltopicactivitylikedel";
    /**
     * Row whose like was last tapped; the like result redraws this row, so only the latest tap's
     * position is kept.
     */
    private int likePosition = 0;
    private int maxLength = 512;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        EventBusHelper.register(this);
    }

    @Override
    protected void initLayout() {
    }

    @Override
    protected void initView() {
        // The content view is set here, as initLayout is empty, so the lookups below run against
        // this layout.
        setContentView(R.layout.fragment_topic_detail_list);
        listView = (ListView) generateFindViewById(R.id.lv_content);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        commentInput = (EditText) findViewById(R.id.edit_comment_inputer);
        postButton = (TextView) findViewById(R.id.tv_post_comment);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setVerticalScrollBarEnabled(false);
        listView.setFastScrollEnabled(false);

    }

    @Override
    protected void initData() {
        setTitle("话题详情");
        commentId = getIntent().getIntExtra(TO_COMMENT_ID, 0);
        parentId = getIntent().getIntExtra(TO_PARENT_ID, 0);
        commentAdapter = new TopicCommentAdapter(getActivity());
        commentAdapter.setItemListner(itemListener);
        listView.setAdapter(commentAdapter);
        showLoading("");
        // First page request: not a load-more, page 0, tagged with parentId so only this topic's
        // result is taken; e.g. parentId 42 gives the tag TopicDetailActivity42.
        AllCommentManager.getInstance().doGetTopicDetailList(getActivity(), false,
                parentId, page, ALLTOPICACTIVITY + parentId);

    }

    /**
     * Position 0 is the topic itself, placed first by fillComments; other positions are treated as
     * replies.
     */
    private TopicCommentAdapter.TopicCommentListener itemListener = new TopicCommentAdapter.TopicCommentListener() {
        @Override
        public void toClick(CommentBean2 commentBean, int commentPosition) {
            try {
                if (commentBean != null) {
                    if (commentInput != null) {
                        // A reply item sets replyId to its own id and commentId2 to its commentid;
                        // the topic item sets replyId 0 and commentId2 parentId. Either way the
                        // field is cleared and the hint names the target.
                        if (commentPosition != 0) {
                            replyId = commentBean.getId();
                            commentId2 = commentBean.getCommentid();
                            isReply = true;
                            commentInput.setText("");
                            commentInput.setHint("回复：" + commentBean.getNickname());
                        } else {
                            replyId = 0;
                            commentId2 = parentId;
                            isReply = true;
                            commentInput.setText("");
                            commentInput.setHint("快来说点什么吧…");
                        }
                        // Tapping while the keyboard is up hides it instead of reopening it.
                        if (isSoftShowing()) {
                            AppUtils.hiddenInputMethod(getActivity(), commentInput);
                        } else {
                            AppUtils.showInputMethod(getActivity(), commentInput);
                        }

                    }
                }
            } catch (Exception e) {
                AppUiHelper.getException(e);
            }

        }

        @Override
        public void toCommentPraise(CommentBean2 commentBean, int commentPosition) {
            AppUtils.hiddenInputMethod(TopicDetailActivity.this.getActivity(), commentInput);
            if (commentBean != null) {
                // Saved before the request so the like result knows which row to redraw.
                TopicDetailActivity.this.likePosition = commentPosition;
                showLoading("");
                // The current liked flag picks remove or add; the boolean is true for replies and
                // false for the topic at position 0, and the tag carries the nickname for matching
                // the result.
                if (commentBean.isLiked()) {
                    AllCommentManager.getInstance().doPostMainChapterLikeDel(TopicDetailActivity.this.getActivity(),
                            commentPosition == 0 ? false : true,
                            commentBean, ALLTOPICACTIVITYLIKEDEL + commentBean.getNickname()
                    );
                } else {
                    AllCommentManager.getInstance().doPostMainChapterLikeAdd(TopicDetailActivity.this.getActivity(),
                            commentPosition == 0 ? false : true,
                            commentBean, ALLTOPICACTIVITYLIKEADD + commentBean.getNickname()
                    );
                }
            }
        }
    };


    @Override
    protected void initListener() {
        commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        postButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendComment();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh starts over: page 0 as a fresh load, so its result clears the list
                // before filling it.
                noHasMore(refreshLayout, false);
                AppUtils.hiddenInputMethod(TopicDetailActivity.this.getActivity(), commentInput);
                page = 0;
                AllCommentManager.getInstance().doGetTopicDetailList(getActivity(), false,
                        parentId, page, ALLTOPICACTIVITY + parentId);

            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                AppUtils.hiddenInputMethod(TopicDetailActivity.this.getActivity(), commentInput);
                // The current page is sent unchanged; page only advances when fillComments gets
                // items back, so an empty or failed load repeats the same page next time.
                AllCommentManager.getInstance().doGetTopicDetailList(getActivity(), true,
                        parentId, page, ALLTOPICACTIVITY + parentId);
            }
        });
    }

    /**
     * commentId2 is the thread to post in (0 is replaced by parentId) and replyId the item
     * answered (0 for the topic); both keep their values after a post until another item is
     * tapped.
     */
    int commentId2 = 0;
    int replyId = 0;
    /**
     * Starts true, so a post made without tapping any item still goes out as a reply to the topic.
     */
    boolean isReply = true;

    private void sendComment() {
        // Without a stored user the login screen opens before any input is read.
        if (UserDao.queryUserOne() == null) {
            AppUiHelper.toLoginActivity(getActivity());
            return;
        }
        String comment_body = commentInput.getText().toString().trim();
        if (TextUtils.isEmpty(comment_body)) {
            Toast.makeText(this, "请输入话题内容！", Toast.LENGTH_LONG).show();
            return;
        }
        if (commentId2 == 0) {
            // Example: with nothing tapped, commentId2 is 0 and becomes parentId while replyId
            // stays 0, so the post goes to the topic.
            commentId2 = parentId;
        }
        // Hidden before the network check, so the keyboard closes even when the post is refused.
        AppUtils.hiddenInputMethod(getActivity(), commentInput);
        if (NetworkUtils.getNetworkTypeName(TopicDetailActivity.this) == "none") {
            Toast.makeText(this, "没有网络！", Toast.LENGTH_LONG).show();
            return;
        }
        showLoading("");
        // Tagged ALLTOPICACTIVITY without parentId, matching the CodeResult filter rather than the
        // page-load tag.
        AllCommentManager.getInstance().doPostComment(getActivity(), isReply,
                commentId2, replyId,
                comment_body, ALLTOPICACTIVITY);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CodeResult event) {
        // The loading indicator is dismissed and any message toasted only after the tag filter,
        // so results from other screens are ignored.
        if (event == null) {
            return;
        }
        if (!ALLTOPICACTIVITY.equals(event.getNameStr())) {
            return;
        }
        dismissLoading();
        if (!TextUtils.isEmpty(event.getMessage())) {
            Toast.makeText(this.getActivity(), event.getMessage(), Toast.LENGTH_SHORT).show();
        }
        if (event.isSuccess()) {
            // After a successful post the input is cleared and page 0 reloaded so the new reply
            // shows; the reply target fields stay as they were.
            commentInput.setText("");
            page = 0;
            AllCommentManager.getInstance().doGetTopicDetailList(getActivity(), false, parentId, page,
                    ALLTOPICACTIVITY + parentId);
        } else {
            if (!event.isSuccess() && event.getCode() == 401) {
                return;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CartoonDetailCommentResult event) {
        // Dismissed before any check, so any CartoonDetailCommentResult hides the indicator.
        dismissLoading();
        if (event == null) {
            return;
        }
        if (event.isSuccess()) {
            CommentBean2 mCommentBean = null;
            mCommentBean = event.getCartoonDetailCommentListItemBean();
            if (mCommentBean == null) {
                return;
            }
            // Both tags are rebuilt from the returned item's nickname; the add tag marks it liked,
            // the delete tag unliked, and the row at likePosition is redrawn. A tag matching
            // neither changes nothing.
            String nameStr = ALLTOPICACTIVITYLIKEADD + mCommentBean.getNickname();
            String nameStr2 = ALLTOPICACTIVITYLIKEDEL + mCommentBean.getNickname();
            if (nameStr.equals(event.getNameStr())) {
                mCommentBean.setLiked(true);
                commentAdapter.updataView(likePosition, listView, mCommentBean, true);
            } else if (nameStr2.equals(event.getNameStr())) {
                mCommentBean.setLiked(false);
                commentAdapter.updataView(likePosition, listView, mCommentBean, false);
            }
        } else {
            if (!event.isSuccess() && event.getCode() == 401) {
                return;
            }
        }
    }


    @Override
    public void free() {
        // Only unregisters from the bus; the keyboard is left as it is.
        EventBusHelper.unregister(this);

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        closeOpration();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TopicDetailResult topicDetailResult) {
        // Dismissed before the tag filter, so a page result for another topic also hides the
        // indicator.
        dismissLoading();
        if (topicDetailResult == null) {
            return;
        }
        if (!(ALLTOPICACTIVITY + parentId).equals(topicDetailResult.getNameStr())) {
            return;
        }
        // The matching refresh or load-more animation ends whether or not the load succeeded.
        if (topicDetailResult.isLoadmore()) {
            refreshLayout.finishLoadmore();
        } else {
            refreshLayout.finishRefresh();
        }
        if (topicDetailResult.isSuccess()) {
            // A fresh load drops earlier items; a load-more keeps them and appends.
            if (!topicDetailResult.isLoadmore()) {
                comments.clear();
            }
            topicDetail = topicDetailResult.getTopicDetailAllBean();
            if (topicDetail == null) {
                // Returning here skips the finishRefresh and hideLoading calls at the end.
                return;
            } else {
                fillComments(topicDetailResult.isLoadmore());
            }
        }
        refreshLayout.finishRefresh();
        hideLoading();


    }

    @Override
    protected void handleMessage(Message msg) {

    }

    protected void hideLoading() {

    }

    // Builds list items from the topic itself (first page only) and its replies
    private void fillComments(boolean isloadMore) {
        // Example: a fresh load with the topic and two replies yields three items, topic at index
        // 0, and page goes from 0 to 1; a load-more returning three replies appends three and
        // moves page from 1 to 2.
        try {
            if (topicDetail == null) {
                return;
            }
            List<CommentBean2> curetComments = new LinkedList<>();
            CommentBean2 commentBean2;
            // Users are looked up by uid for avatar, nickname, level and VIP fields; chapters by
            // chapter id.
            Map<Integer, UserBean> userBeans = topicDetail.getUsers();
            CommentBean commentBean = topicDetail.getComment();
            Map<Integer, ChapterBean> chapterBeans = topicDetail.getChapters();
            if (commentBean == null) {

            } else {
                if (!isloadMore) {
                    commentBean2 = new CommentBean2();
                    commentBean2.setContent(commentBean.getContent());
                    commentBean2.setCreated_at(commentBean.getCreated_at());
                    commentBean2.setUid(commentBean.getUid());
                    commentBean2.setChapterid(commentBean.getChapterid());
                    commentBean2.setLike_count(commentBean.getLike_count());
                    commentBean2.setReply_count(commentBean.getReply_count());
                    commentBean2.setId(commentBean.getId());
                    // The topic item carries parentId as its commentid.
                    commentBean2.setCommentid(parentId);
                    commentBean2.setLiked(commentBean.isLiked());
                    if (userBeans != null && userBeans.size() > 0) {
                        UserBean userBean = userBeans.get(commentBean.getUid());
                        if (userBean != null) {
                            commentBean2.setAvatar(userBean.getAvatar());
                            commentBean2.setNickname(userBean.getNickname());
                            commentBean2.setGender(userBean.getGender());

                            commentBean2.setLvl(userBean.getLvl());

                            commentBean2.setIs_vip(userBean.isIs_vip());
                            commentBean2.setVip_widget(userBean.getVip_widget());
                            commentBean2.setVip_widgeturl(userBean.getVip_widgeturl());
                        }
                        // The topic item is added only when the users map is non-empty; otherwise
                        // the first reply takes position 0.
                        curetComments.add(commentBean2);
                    }
                    if (chapterBeans != null && chapterBeans.size() > 0) {
                        commentBean2.setChapterBean(chapterBeans.get(commentBean2.getChapterid()));

                    }
                }
                if (topicDetail.getReplies() != null) {
                    List<ReplyBean> replyBeans = topicDetail.getReplies();
                    if (replyBeans != null && replyBeans.size() > 0)
                        for (int i = 0; i < replyBeans.size(); i++) {
                            ReplyBean replyBean = replyBeans.get(i);
                            if (replyBean != null) {
                                commentBean2 = new CommentBean2();
                                commentBean2.setContent(replyBean.getContent());
                                commentBean2.setCreated_at(replyBean.getCreated_at());
                                commentBean2.setUid(replyBean.getUid());
                                commentBean2.setChapterid(replyBean.getParentid());
                                commentBean2.setLike_count(replyBean.getLike_count());
                                commentBean2.setReply_count(replyBean.getReply_count());
                                commentBean2.setCommentid(replyBean.getCommentid());
                                commentBean2.setParentid(replyBean.getParentid());
                                commentBean2.setParentuid(replyBean.getParentuid());
                                commentBean2.setId(replyBean.getId());
                                commentBean2.setLiked(replyBean.isLiked());
                                if (userBeans != null && userBeans.size() > 0) {
                                    UserBean userBean = userBeans.get(replyBean.getUid());
                                    if (userBean != null) {
                                        commentBean2.setAvatar(userBean.getAvatar());
                                        commentBean2.setNickname(userBean.getNickname());
                                        commentBean2.setGender(userBean.getGender());
                                        commentBean2.setLvl(userBean.getLvl());
                                        commentBean2.setIs_vip(userBean.isIs_vip());
                                        commentBean2.setVip_widget(userBean.getVip_widget());
                                        commentBean2.setVip_widgeturl(userBean.getVip_widgeturl());
                                    }
                                    // parentName is the nickname of the user with the reply's
                                    // parentuid, when that user is in the map.
                                    UserBean userBean2 = userBeans.get(replyBean.getParentuid());
                                    if (userBean2 != null) {
                                        commentBean2.setParentName(userBean2.getNickname());
                                    }
                                }
                                curetComments.add(commentBean2);
                            }
                        }
                }
            }
            if (curetComments != null && curetComments.size() > 0) {
                // page moves only when items came back: a fresh load sets it to 1, a load-more
                // adds 1.
                page = isloadMore ? page + 1 : 1;
            }
            updateLoadMoreState(curetComments);
            comments.addAll(curetComments);
            if (topicDetail.getComment() != null) {
                // The adapter's size comes from the topic's reply_count, apart from how many items
                // it holds.
                commentAdapter.setSize(topicDetail.getComment().getReply_count());
            }
            commentAdapter.reLoad(comments);
            commentAdapter.notifyDataSetChanged();
        } catch (Exception e) {
        }

    }

    /**
     * More than one new item enables refresh, load-more and overscroll and calls noHasMore with
     * false; exactly one disables all three; none calls noHasMore with true and leaves them on.
     * Example: a fresh load holding only the topic gives one item, so pull-to-refresh and
     * load-more both switch off.
     */
    private void updateLoadMoreState(List<CommentBean2> data) {
        if (data != null && data.size() > 1) {
            noHasMore(refreshLayout, false);
            refreshLayout.setEnableOverScrollDrag(true);
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.setEnableRefresh(true);
        } else if (data.size() == 1) {
            refreshLayout.setEnableOverScrollDrag(false);
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setEnableRefresh(false);
        } else {
            noHasMore(refreshLayout, true);
            refreshLayout.setEnableOverScrollDrag(true);
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.setEnableRefresh(true);
        }
    }

}
