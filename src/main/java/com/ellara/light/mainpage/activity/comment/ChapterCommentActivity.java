/*
 * Shows the paged comments of one chapter of a cartoon and switches between doGetChapterTopicList
 * by default and doGetChapterTopicListTwo when isHot is set. Requests are tagged with
 * ALLTOPICACTIVITY plus the chapter id, and TopicCommentsResult events with any other tag are
 * ignored. After initData, dataList keeps a ShowState header at index 0, followed by CommentBean2
 * rows made by merging each comment with its author from the page's user map. pageIndex counts the
 * pages loaded and is sent as the next page to fetch, and onResume performs the first load. Like
 * toggles are tagged with a prefix plus the author's nickname and are applied to the row tapped
 * last.
 */
package com.ellara.light.mainpage.activity.comment;

import bus.EventBusHelper;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.scwang.smartrefresh.layout.api.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ellara.light.R;
import com.ellara.light.base.StepActivity;
import com.ellara.light.mainpage.adapter.TopicListAdapter;
import com.ellara.light.mainpage.bean.ChapterBean;
import com.ellara.light.mainpage.bean.CommentBean;
import com.ellara.light.mainpage.bean.CommentBean2;
import com.ellara.light.mainpage.bean.CommentPage;
import com.ellara.light.mainpage.bean.ShowState;
import com.ellara.light.mainpage.bean.UserBean;
import com.ellara.light.mainpage.manager.AllCommentManager;
import com.ellara.light.publicutils.AppUiHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.result.CartoonDetailCommentResult;
import app.result.TopicCommentsResult;

/**
 * 查看所属章节数下面的全部评论
 */
public class ChapterCommentActivity extends StepActivity {
    /**
     * Request tag prefix. Appending chapterId means screens open for different chapters do not
     * take each other's pages.
     */
    public static final String ALLTOPICACTIVITY ="ChapterCommentActivity";
    /**
     * Like-tag prefixes. They differ from those of AllTopicActivity, so each screen reacts only to
     * its own like results once the author's nickname is appended.
     */
    public final static String ALLTOPICACTIVITYLIKEADD="chapterCommentActivitylikeadd";
    public final static String ALLTOPICACTIVITYLIKEDEL="chapterCommentActivitylikedel";
    ListView listView;
    RefreshLayout refreshLayout;
    ImageView postButton;
    public static final String TO_CARTOON_ID="to_cartoon_id";
    public static final String TO_CARTOON_NAME="to_cartoon_name";
    public static final String TO_CHAPTER_ID="to_chapter_id";
    /**
     * Both ids are kept as the extra strings and are null when an extra is absent. They go to the
     * manager unchanged and are parsed to int only for the composer.
     */
    String cartoonId;
    String chapterId;
    String cartoonName;
    CommentPage topicComments;
    boolean isHot = false;
    private TopicListAdapter adapter; // 主要的adapter
    private List<Object> dataList = new ArrayList<>();// @param dataList 数据数组
    /**
     * Number of pages loaded. It is 0 before any load or after a reset, 1 after a non-empty first
     * page, and it grows by one with each non-empty load-more, so it is also the index of the next
     * page.
     */
    int pageIndex = 0;
    /**
     * Position of the latest praise tap. The like result redraws this row only.
     */
    private int clickedPosition = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Exceptions thrown by base creation or bus registration are reported through
        // AppUiHelper.getException and not rethrown.
        try {
            super.onCreate(savedInstanceState);
            EventBusHelper.register(this);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }
    @Override
    protected void initView() {
        setContentView(R.layout.fragment_chapter_topic_list);
        listView = generateFindViewById(R.id.lv_content);
        refreshLayout = findViewById(R.id.refreshLayout);
        postButton=findViewById(R.id.iv_post_topic_button);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setVerticalScrollBarEnabled(false);
        listView.setFastScrollEnabled(false);;
    }
    private void updateEmptyState() {
        try {
            // Subtracts the header, so setEmpty gets the number of comment rows: a header with two
            // comments gives 2, and a header alone gives 0.
            setEmpty(dataList.size() - 1);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    @Override
    protected void initData() {
        chapterId=getIntent().getStringExtra(TO_CHAPTER_ID);
        cartoonId=getIntent().getStringExtra(TO_CARTOON_ID);
        cartoonName=getIntent().getStringExtra(TO_CARTOON_NAME);
        setTitle(cartoonName);
        // Added before the adapter exists so that the header stays at index 0.
        addHeader();
        adapter = new TopicListAdapter(getActivity());
        adapter.setItemListner(itemListener);
        listView.setAdapter(adapter);
    }
    private void addHeader(){
        ShowState showState=new ShowState();
        // The header records the current isHot so the adapter can draw the selected mode.
        showState.setShow(isHot);
        dataList.add(showState);
    }
    @Override
    protected void initOther() {

    }
    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh restarts at page 0. The reply clears the list and rebuilds the header.
                pageIndex=0;
                if (!isHot){
                    AllCommentManager.getInstance().doGetChapterTopicList(getActivity(), false, cartoonId, chapterId, pageIndex, ALLTOPICACTIVITY+chapterId);
                }else{
                    AllCommentManager.getInstance().doGetChapterTopicListTwo(getActivity(),false, cartoonId,chapterId,pageIndex, ALLTOPICACTIVITY+chapterId);
                }
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                if (!isHot){
                    // Load-more sends pageIndex, which after N loaded pages is N, the next page.
                    AllCommentManager.getInstance().doGetChapterTopicList(getActivity(), true, cartoonId, chapterId, pageIndex, ALLTOPICACTIVITY+chapterId);
                }else{
                    AllCommentManager.getInstance().doGetChapterTopicListTwo(getActivity(),true, cartoonId,chapterId,pageIndex, ALLTOPICACTIVITY+chapterId);
                }
            }
        });
        postButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int cId=0;
                try {
                    // Integer.parseInt throws NumberFormatException for null or non-numeric text,
                    // and each id then falls back to 0 on its own. For example, a chapterId of "x"
                    // gives chapId 0 while cId still parses.
                    cId= Integer.parseInt(cartoonId);
                } catch (NumberFormatException e) {
                    AppUiHelper.getException(e);
                }
                int chapId=0;
                try {
                    chapId= Integer.parseInt(chapterId);
                } catch (NumberFormatException e) {
                    AppUiHelper.getException(e);
                }
                AppUiHelper.toPostCommentActivity(getActivity(),cId,chapId,false);
            }
        });
    }
    private boolean hasItems(List<ChapterBean> list) {
        return list != null && list.size() > 0;
    }
    private TopicListAdapter.TopicItemListener itemListener=new TopicListAdapter.TopicItemListener() {
        @Override
        public void toCommentDetail(CommentBean2 bean) {
            if (bean==null)return;
            Intent intent=new Intent(getActivity(), TopicDetailActivity.class);
            // The detail screen gets this comment's comic id under to_comment_id and its own id
            // under to_parent_id.
            intent.putExtra("to_comment_id",bean.getComicid());
            intent.putExtra("to_parent_id",bean.getId());
            startActivity(intent);
        }

        @Override
        public void toCommentPraise(CommentBean2 bean, int position) {
            if (bean!=null) {
                // The position is stored before the request so the result handler can find the
                // row. The loader shown next is hidden in that handler.
                clickedPosition = position;
                showLoading("");
                // A liked comment gets an unlike request, and any other comment gets a like
                // request.
                if (bean.isLiked()) {
                    AllCommentManager.getInstance().doPostMainChapterLikeDel(getActivity(), false, bean, ChapterCommentActivity.ALLTOPICACTIVITYLIKEDEL + bean.getNickname());
                } else {
                    AllCommentManager.getInstance().doPostMainChapterLikeAdd(getActivity(), false, bean, ChapterCommentActivity.ALLTOPICACTIVITYLIKEADD + bean.getNickname());
                }
            }
        }

        @Override
        public void toRefreshHead(ShowState show,int from) {
            if (show!=null){
                // The new mode is the opposite of the tapped header's state. Paging then restarts
                // at 0 and the footer is turned back on before the refetch.
                isHot=!show.isShow();
                pageIndex=0;
                noHasMore(refreshLayout, false);
                if (!isHot){
                    AllCommentManager.getInstance().doGetChapterTopicList(getActivity(), false, cartoonId, chapterId, pageIndex, ALLTOPICACTIVITY+chapterId);
                }else{
                    AllCommentManager.getInstance().doGetChapterTopicListTwo(getActivity(),false, cartoonId,chapterId,pageIndex, ALLTOPICACTIVITY+chapterId);
                }
            }
        }
    };
    /**
     * Applies like toggles by rebuilding both tags from the returned bean's nickname and comparing
     * them with the result's name. A failed result changes nothing except hiding the loader.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CartoonDetailCommentResult result) {
        hideLoading();
        if (result ==null)return;
        if (result.isSuccess()){
            CommentBean2 d = result.getCartoonDetailCommentListItemBean();
            if (d==null)return;
            String addStr=ALLTOPICACTIVITYLIKEADD+d.getNickname();
            String dellStr=ALLTOPICACTIVITYLIKEDEL+d.getNickname();
            if (addStr.equals(result.getNameStr())){
                d.setLiked(true);
                // updataView redraws the row at clickedPosition with the returned bean and liked
                // flag.
                adapter.updataView(clickedPosition,listView,d,true);
            }else if(dellStr.equals(result.getNameStr())){
                d.setLiked(false);
                adapter.updataView(clickedPosition,listView,d,false);
            }
        }else{
            if (!result.isSuccess()){
                if (result.getCode()== 401){
                    return;
                }
            }
        }
    }

    @Override
    public void free() {
        EventBusHelper.unregister(this);
    }
    /**
     * Handles list pages for this chapter. A refresh reply clears dataList and puts the header
     * back, while a load-more reply appends. On failure the adapter redraws what remains, so a
     * failed refresh leaves only the header.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TopicCommentsResult result) {
        hideLoading();
        if (result ==null)return;
        if (!(ALLTOPICACTIVITY+chapterId).equals(result.getNameStr())){
            return;
        }
        if (result.isLoadmore()) {
            refreshLayout.finishLoadmore();
        } else {
            refreshLayout.finishRefresh();
            dataList.clear();
            addHeader();
        }
        if (result.isSuccess()) {
            topicComments = result.getTopicAllCommentsBean();
            // A successful reply without a page body returns here, skipping updateEmptyState.
            if (topicComments == null)
                return;
            loadComments(result.isLoadmore());
        }
        else {
            adapter.reLoad(dataList);
            adapter.notifyDataSetChanged();
        }
        // Runs after both refresh and load-more replies, so the refresh indicator closes either
        // way.
        refreshLayout.finishRefresh();
        updateEmptyState();
    }
    /**
     * Builds display rows from topicComments, filling in author fields from the user map keyed by
     * uid, and appends them to dataList before reloading the adapter. Null comments are skipped,
     * and any exception goes to AppUiHelper.getException.
     */
    private void loadComments(boolean isLoadMore) {
        try {
            if (topicComments == null)
                return;
            List<CommentBean2> comments2s = new LinkedList<>();
            if (topicComments.getComments() != null) {
                List<CommentBean> comments = topicComments.getComments();
                Map<Integer, UserBean> userBeans = topicComments.getUsers();
                if (comments != null && comments.size() > 0) {
                    for (int i = 0; i < comments.size(); i++) {
                        CommentBean comment = comments.get(i);
                        if (comment != null) {
                            CommentBean2 comment2 = new CommentBean2();
                            comment2.setContent(comment.getContent());
                            comment2.setCreated_at(comment.getCreated_at());
                            comment2.setUid(comment.getUid());
                            comment2.setChapterid(comment.getChapterid());
                            comment2.setComicid(comment.getComicid());
                            comment2.setLike_count(comment.getLike_count());
                            comment2.setReply_count(comment.getReply_count());
                            comment2.setId(comment.getId());
                            comment2.setLiked(comment.isLiked());
                            // When the author has no entry in the map, nickname stays unset, and
                            // that value is what the like tags are built from.
                            if (userBeans != null && userBeans.size() > 0) {
                                UserBean userBean = userBeans.get(comment.getUid());
                                if (userBean != null) {
                                    comment2.setAvatar(userBean.getAvatar());
                                    comment2.setNickname(userBean.getNickname());
                                    comment2.setGender(userBean.getGender());
                                    comment2.setLvl(userBean.getLvl());
                                    comment2.setIs_vip(userBean.isIs_vip());
                                    comment2.setVip_widget(userBean.getVip_widget());
                                    comment2.setVip_widgeturl(userBean.getVip_widgeturl());
                                }
                            }
                            comments2s.add(comment2);
                        }
                    }
                }
                // Only a non-empty page moves pageIndex on: a refresh sets it to 1, and a
                // load-more after three pages sets it to 4. An empty page leaves it unchanged.
                if (comments2s!=null&&comments2s.size()>0){
                    if (isLoadMore){
                        pageIndex++;
                    }else{
                        pageIndex=1;
                    }
                }
                // Appends after the header and any earlier pages, and the adapter is then given
                // the whole list again.
                dataList.addAll(comments2s);
                adapter.reLoad(dataList);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Refetches only while at most the first page is loaded, which also makes this the initial
        // load since pageIndex starts at 0. After deeper paging, returning to the screen keeps the
        // loaded rows.
        if ((pageIndex==0)||(pageIndex==1)){
            pageIndex=0;
            if (!isHot){
                AllCommentManager.getInstance().doGetChapterTopicList(getActivity(), false, cartoonId, chapterId, pageIndex,ALLTOPICACTIVITY+chapterId);
            }else{
                AllCommentManager.getInstance().doGetChapterTopicListTwo(getActivity(),false, cartoonId,chapterId,pageIndex,ALLTOPICACTIVITY+chapterId);
            }
        }
    };
    @Override
    public void onLowMemory(){
        super.onLowMemory();
        closeOpration();
    }
    @Override
    protected void handleMessage(Message msg) {

    }
}
