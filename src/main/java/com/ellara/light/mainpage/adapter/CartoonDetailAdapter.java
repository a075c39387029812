/*
 * Drives a ListView on a comic detail screen whose backing list holds objects of several classes:
 * a topic header, comments, a comment-count title row, a see-all row, a similar-comics row and
 * chapters. getItemViewType picks a row type from each element's runtime class. getView then
 * inflates or reuses a per-type holder and binds the element into it. Binding reads shared adapter
 * state: the show flag, the two VIP flags, the read record and the time of the last title-row ad.
 * Row clicks go to an ItemActionListener. The updataView methods redraw a single visible row after
 * a like or purchase instead of rebinding the whole list.
 */
package com.ellara.light.mainpage.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.ellara.light.R;
import com.ellara.light.base.BaseListAdapter;
import com.ellara.light.mainpage.activity.ad.AdHelper;
import com.ellara.light.mainpage.activity.ad.AdManagerHolder;
import com.ellara.light.mainpage.bean.AuthorV2;
import com.ellara.light.mainpage.bean.ChapterBean;
import com.ellara.light.mainpage.bean.TopicDetail;
import com.ellara.light.mainpage.bean.CartoonDetailItem;
import com.ellara.light.mainpage.bean.CommentBean2;
import com.ellara.light.mainpage.bean.CountBean;
import com.ellara.light.mainpage.bean.ShowState;
import com.ellara.light.mainpage.bean.ReadRecord2;
import com.ellara.light.mainpage.bean.SimilarComics;
import com.ellara.light.publicutils.CommonUtils;
import com.ellara.light.publicutils.DensityUtils;
import com.ellara.light.publicutils.NumberFormatUtils;
import com.ellara.light.publicutils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import app.input.LevelDrawables;
import app.input.PraiseCache;
import app.input.TimeUtils;
import app.input.ViewSizeUtils;

/**
 * Binds by class, not by a type field. Elements of any other class fall to the base adapter's view
 * type and get no binding here.
 */
public class CartoonDetailAdapter extends BaseListAdapter<Object> {

    /**
     * The six types run from 0 to 5 with no gaps, as ListView requires every returned type to lie
     * in [0, getViewTypeCount()).
     */
    private static final int TYPE_HEAD = 0;
    private static final int TYPE_COMMENT = TYPE_HEAD + 1;
    private static final int TYPE_POST = TYPE_COMMENT + 1;
    private static final int TYPE_LIKE = TYPE_POST + 1;
    private static final int TYPE_COMMENT_TITLE = TYPE_LIKE + 1;
    private static final int TYPE_CHAPTER = TYPE_COMMENT_TITLE + 1;
    /**
     * Every click handler set in getView and bindAuthorView calls this without a null check, so it
     * must be set through setItemListner before rows can be clicked.
     */
    private ItemActionListener itemListener;
    /**
     * Second count recorded only when a title-row ad reports success. getView compares it with the
     * current second count to space out title-row ad requests.
     */
    long lastAdTime = 0;
    /**
     * Second count recorded when a comment-slot banner finishes loading in loadCommentAd.
     */
    long lastCommentAdTime = 0;
    /**
     * Width of one of three cells across the screen. It is set only by the Activity constructor
     * and stays 0 with the list constructor.
     */
    int itemWidth = 0;
    /**
     * Derived from itemWidth by ViewSizeUtils.getAnoHeigh. It stays 0 if the constructor's try
     * block throws before reaching it.
     */
    int itemHeight = 0;
    /**
     * When false, chapter rows hide their cover block. The lock state then shows as a background
     * icon on chapterNoLocked instead of through lockedLayout (see updateChapterState).
     */
    private boolean show = true;

    /**
     * Read together with vip. A priced chapter counts as open when it is purchased or when both
     * flags are true.
     */
    private boolean belongVip = false;
    /**
     * The user's VIP flag. It only opens a priced chapter when belongVip is also true.
     */
    private boolean vip = false;

    public boolean isBelong_vip() {
        return belongVip;
    }

    /**
     * Changing a flag does not redraw rows by itself. Rows already bound keep their lock state
     * until they are rebound or refreshed through updataViewTwo.
     */
    public void setBelong_vip(boolean belong_vip) {
        this.belongVip = belong_vip;
    }

    public boolean isIs_vip() {
        return vip;
    }

    public void setIs_vip(boolean is_vip) {
        this.vip = is_vip;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    /**
     * The one chapter whose id equals this record's chapter id gets the history mark. A null
     * record hides the mark on every chapter row.
     */
    private ReadRecord2 readHistory;

    /**
     * Takes effect on the next bind of each chapter row, since getView reads the field each time.
     */
    public void setReadHistory(ReadRecord2 readHistory) {
        this.readHistory = readHistory;
    }

    /**
     * Replaces the listener used by every click handler, including those already attached to
     * visible rows, because the handlers read the field when clicked.
     */
    public void setItemListner(ItemActionListener listener) {
        this.itemListener = listener;


    }

    //    广告加载
    boolean adLoading = false;
    //    广告管理器
    TTAdManager adManager;
    //    父Activity
    Activity activity;

    /**
     * Leaves activity, adManager, itemWidth and itemHeight at their defaults. The similar-comics
     * row and the ad calls then receive a null activity.
     */
    public CartoonDetailAdapter(Context context, List<Object> db) {
        super(context, db);
    }

    /**
     * Used when the list is filled later. It keeps the Activity for ads and the similar-comics
     * strip, derives the cell size and takes the shared ad manager.
     */
    public CartoonDetailAdapter(Context context, Activity activity) {
        super(context);
        this.activity = activity;
        try {
            // Example: a 1080 px wide screen at density 3 turns 6 dp into 18 px, so each cell is
            // (1080 - 18) / 3 = 354 px wide.
            itemWidth = (ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 6)) / 3;
            itemHeight = ViewSizeUtils.getAnoHeigh(119, 163, itemWidth);
            // Fetched after the size work, so an exception in the size calculation leaves
            // adManager null.
            adManager = AdManagerHolder.get();
        } catch (Exception e) {
            // The exception is handed off instead of thrown, so construction always completes with
            // whatever fields were set before the failure.
            CommonUtils.getException(e);
        }

    }

    @Override
    public int getCount() {
        // A null backing list counts as empty, so the ListView draws no rows instead of failing.
        return getDaList() == null ? 0 : getDaList().size();
    }

    @Override
    public Object getItem(int arg0) {
        // Returns null only when no list is set. An index outside the list still throws from
        // List.get.
        return getDaList() == null ? null : getDaList().get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // The position doubles as the id, so ids shift whenever rows are inserted or removed above
        // an item.
        return arg0;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the number of TYPE_ constants, because the ListView keeps one recycle pool
        // per type and sizes the pools from this count.
        return 6;
    }

    @Override
    public int getItemViewType(int arg0) {
        // Checks the element's class in a fixed order and calls getDaList() without a null check,
        // unlike getCount. Example: a CommentBean2 at position 3 returns TYPE_COMMENT, which is 1.
        if (getDaList().get(arg0) instanceof TopicDetail) {
            //头部
            return TYPE_HEAD;
        } else if (getDaList().get(arg0) instanceof CommentBean2) {
            //评论
            return TYPE_COMMENT;
        } else if (getDaList().get(arg0) instanceof ShowState) {
            //待发评论
            return TYPE_POST;
        } else if (getDaList().get(arg0) instanceof SimilarComics) {

            //类似推荐
            return TYPE_LIKE;
        } else if (getDaList().get(arg0) instanceof CountBean) {
            //评论数量标题
            return TYPE_COMMENT_TITLE;
        } else if (getDaList().get(arg0) instanceof ChapterBean) {
            //章节
            return TYPE_CHAPTER;
        }
        // Reached only for elements of an unlisted class.
        return super.getItemViewType(arg0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // One local per row type. Each switch branch assigns one holder and sets the rest to null,
        // so every local is definitely assigned and the binding switch below only touches the
        // holder matching type.
        final CommentViewHolder commentViewHolder;
        PostCommentViewHolder postCommentViewHolder;
        LikeViewHolder likeViewHolder;
        CommentTitleViewHolder commentTitleViewHolder;
        HeadViewHolder headViewHolder;
        ChapterViewHolder chapterViewHolder;
        // The same type decides which layout is inflated, which tag key stores the holder and
        // which binding branch runs. All three stay consistent for a row.
        int type = getItemViewType(position);
        // A new row gets a fresh holder stored under a type-specific tag key. A recycled row comes
        // from the pool of the same type, so reading that key returns the holder made when it was
        // inflated.
        if (convertView == null) {
            switch (type) {
                case TYPE_HEAD:
                    headViewHolder = new HeadViewHolder();
                    // attachToRoot is false so that the ListView adds the row itself, while the
                    // parent still supplies layout params for the inflated root.
                    convertView = LayoutInflater.from(getContext()).inflate(
                            R.layout.item_cartoon_detail_one_comment, parent, false);
                    headViewHolder.authorsLayout = convertView.findViewById(R.id.ll_author_names);
                    headViewHolder.collectionNumber = convertView.findViewById(R.id.tv_cartoon_detail_show_collection_number);
                    headViewHolder.content = convertView.findViewById(R.id.tv_cartoon_detail_chapter_content);
                    headViewHolder.hotNumber = convertView.findViewById(R.id.tv_cartoon_detail_show_hot_number);
                    headViewHolder.praiseNumber = convertView.findViewById(R.id.tv_cartoon_detail_show_praise_number);
                    // setTag(int, Object) keys the holder by a resource id, leaving the plain tag
                    // free and letting updataView find it under the same key.
                    convertView.setTag(R.id.Tag_HEAD, headViewHolder);
                    postCommentViewHolder = null;
                    commentViewHolder = null;
                    likeViewHolder = null;
                    commentTitleViewHolder = null;
                    chapterViewHolder = null;
                    break;
                case TYPE_COMMENT:
                    commentViewHolder = new CommentViewHolder();
                    convertView = LayoutInflater.from(getContext()).inflate(
                            R.layout.item_cartoon_detail_two_comment, parent, false);
                    // baseLayout takes the comment-detail click. baseLayoutTwo is the content
                    // block that is swapped with adContainer.
                    commentViewHolder.baseLayout = convertView.findViewById(R.id.ll_cartoon_detail_base);
                    commentViewHolder.baseLayoutTwo = convertView.findViewById(R.id.ll_cartoon_detail_base_two);
                    commentViewHolder.userName = convertView.findViewById(R.id.iv_cartoon_detail_comment_user_name);
                    commentViewHolder.postTime = convertView.findViewById(R.id.iv_cartoon_detail_comment_post_time);
                    commentViewHolder.content = convertView.findViewById(R.id.tv_cartoon_detail_chapter_content);
                    commentViewHolder.descend = convertView.findViewById(R.id.tv_cartoon_detail_descend);
                    commentViewHolder.praise = convertView.findViewById(R.id.tv_cartoon_detail_comment_praise);
                    commentViewHolder.commentNumber = convertView.findViewById(R.id.tv_cartoon_detail_comment_number);
                    commentViewHolder.photo = convertView.findViewById(R.id.iv_cartoon_detail_comment_photo);
                    commentViewHolder.photoBg = convertView.findViewById(R.id.iv_cartoon_detail_comment_photo_bg);
                    commentViewHolder.vipIcon = convertView.findViewById(R.id.iv_head_is_vip);
                    commentViewHolder.userLevel = convertView.findViewById(R.id.iv_cartoon_detail_comment_user_lvl);

                    // Shares the row with baseLayoutTwo. Binding shows exactly one of the two,
                    // depending on whether the comment is an ad placeholder.
                    commentViewHolder.adContainer = convertView.findViewById(R.id.banner_container);
                    convertView.setTag(R.id.Tag_SHOW_COMMENT, commentViewHolder);
                    postCommentViewHolder = null;
                    likeViewHolder = null;
                    commentTitleViewHolder = null;
                    headViewHolder = null;
                    chapterViewHolder = null;
                    break;
                case TYPE_POST:
                    postCommentViewHolder = new PostCommentViewHolder();
                    convertView = LayoutInflater.from(getContext()).inflate(
                            R.layout.item_cartoon_detail_three_comment_two, parent, false);
                    postCommentViewHolder.title = convertView.findViewById(R.id.tv_cartoon_detail_chapter_content_title);
                    convertView.setTag(R.id.Tag_POST_COMMENT, postCommentViewHolder);
                    commentViewHolder = null;
                    likeViewHolder = null;
                    commentTitleViewHolder = null;
                    headViewHolder = null;
                    chapterViewHolder = null;
                    break;
                case TYPE_LIKE:
                    likeViewHolder = new LikeViewHolder();
                    convertView = LayoutInflater.from(getContext()).inflate(
                            R.layout.item_cartoon_detail_four_comment, parent, false);
                    likeViewHolder.title = convertView.findViewById(R.id.tv_cartoon_detail_chapter_content_title);
                    likeViewHolder.imageContainer = convertView.findViewById(R.id.ll_add_img);
                    convertView.setTag(R.id.Tag_SHOW_LIKE, likeViewHolder);
                    postCommentViewHolder = null;
                    commentViewHolder = null;
                    commentTitleViewHolder = null;
                    headViewHolder = null;
                    chapterViewHolder = null;
                    break;
                case TYPE_COMMENT_TITLE:
                    commentTitleViewHolder = new CommentTitleViewHolder();
                    convertView = LayoutInflater.from(getContext()).inflate(
                            R.layout.item_cartoon_detail_five_two_comment, parent, false);
                    commentTitleViewHolder.hotNumber = convertView.findViewById(R.id.tv_item_cartoon_comment_show_hot_number);
                    commentTitleViewHolder.postButton = convertView.findViewById(R.id.tv_cartoon_detail_post_comment_button);
                    commentTitleViewHolder.titleText = convertView.findViewById(R.id.tv_item_title_name);
                    // Banner slot of the title row. loadCommentTitleAd and the AdHelper call both
                    // fill it.
                    commentTitleViewHolder.adContainer = convertView.findViewById(R.id.banner_container_five);
                    convertView.setTag(R.id.Tag_SHOW_COMMENT_TITLE, commentTitleViewHolder);
                    postCommentViewHolder = null;
                    commentViewHolder = null;
                    likeViewHolder = null;
                    headViewHolder = null;
                    chapterViewHolder = null;
                    break;
                case TYPE_CHAPTER:
                    chapterViewHolder = new ChapterViewHolder();
                    convertView = LayoutInflater.from(getContext()).inflate(
                            R.layout.item_cartoon_choose, parent, false);
                    // Wraps the cover image. It is shown or hidden from the show flag on every
                    // bind.
                    chapterViewHolder.hideLayout = convertView.findViewById(R.id.fl_hide);
                    chapterViewHolder.lockedLayout = convertView.findViewById(R.id.tv_cartoon_choose_locked);
                    chapterViewHolder.chapterNoLocked = convertView.findViewById(R.id.tv_cartoon_choose_chapter_no_locked);
                    chapterViewHolder.chapterName = convertView.findViewById(R.id.tv_cartoon_choose_chapter_name);
                    chapterViewHolder.chapterTime = convertView.findViewById(R.id.tv_cartoon_choose_chapter_time);
                    chapterViewHolder.praiseText = convertView.findViewById(R.id.tv_cartoon_choose_praise);
                    chapterViewHolder.cover = convertView.findViewById(R.id.iv_cartoon_choose_item);
                    chapterViewHolder.itemLayout = convertView.findViewById(R.id.ll_cartoon_choose_item);
                    chapterViewHolder.historyMark = convertView.findViewById(R.id.tv_cartoon_choose_chapter_mark_his);
                    convertView.setTag(R.id.TAG_SHOW_CHOOSE_CHAPTER, chapterViewHolder);
                    postCommentViewHolder = null;
                    commentViewHolder = null;
                    likeViewHolder = null;
                    commentTitleViewHolder = null;
                    headViewHolder = null;
                    break;
                default:
                    commentViewHolder = null;
                    postCommentViewHolder = null;
                    likeViewHolder = null;
                    commentTitleViewHolder = null;
                    headViewHolder = null;
                    chapterViewHolder = null;
                    break;
            }
        } else {
            // Reuse path: only the holder for this row's type is read back from its tag key. The
            // others are nulled, as on the inflate path.
            switch (type) {
                case TYPE_HEAD:
                    commentViewHolder = null;
                    postCommentViewHolder = null;
                    likeViewHolder = null;
                    commentTitleViewHolder = null;
                    headViewHolder = (HeadViewHolder) convertView.getTag(R.id.Tag_HEAD);
                    chapterViewHolder = null;
                    break;
                case TYPE_COMMENT:
                    commentViewHolder = (CommentViewHolder) convertView.getTag(R.id.Tag_SHOW_COMMENT);
                    postCommentViewHolder = null;
                    likeViewHolder = null;
                    commentTitleViewHolder = null;
                    headViewHolder = null;
                    chapterViewHolder = null;
                    break;
                case TYPE_POST:
                    postCommentViewHolder = (PostCommentViewHolder) convertView.getTag(R.id.Tag_POST_COMMENT);
                    likeViewHolder = null;
                    commentTitleViewHolder = null;
                    headViewHolder = null;
                    commentViewHolder = null;
                    chapterViewHolder = null;
                    break;
                case TYPE_LIKE:
                    likeViewHolder = (LikeViewHolder) convertView.getTag(R.id.Tag_SHOW_LIKE);
                    postCommentViewHolder = null;
                    commentTitleViewHolder = null;
                    headViewHolder = null;
                    commentViewHolder = null;
                    chapterViewHolder = null;
                    break;
                case TYPE_COMMENT_TITLE:
                    commentTitleViewHolder = (CommentTitleViewHolder) convertView.getTag(R.id.Tag_SHOW_COMMENT_TITLE);
                    postCommentViewHolder = null;
                    likeViewHolder = null;
                    headViewHolder = null;
                    commentViewHolder = null;
                    chapterViewHolder = null;
                    break;
                case TYPE_CHAPTER:
                    chapterViewHolder = (ChapterViewHolder) convertView.getTag(R.id.TAG_SHOW_CHOOSE_CHAPTER);
                    postCommentViewHolder = null;
                    commentViewHolder = null;
                    likeViewHolder = null;
                    commentTitleViewHolder = null;
                    headViewHolder = null;
                    break;
                default:
                    commentViewHolder = null;
                    postCommentViewHolder = null;
                    likeViewHolder = null;
                    commentTitleViewHolder = null;
                    headViewHolder = null;
                    chapterViewHolder = null;
                    break;
            }
        }
        // With no list, the row is returned with its holder set up but nothing bound.
        if (getDaList() == null)
            return convertView;
        // The holder chosen above already matches data's class, so the casts in the switch below
        // follow from getItemViewType.
        Object data = getDaList().get(position);
        switch (type) {
            case TYPE_HEAD:
                // Any exception here is printed and the rest of the header keeps its previous
                // values. A recycled header can therefore show partly stale data.
                try {
                    TopicDetail detailBean = (TopicDetail) data;
                    if (null != detailBean) {
                        // The + "" turns NumberFormatUtils' result into a String for setText.
                        headViewHolder.collectionNumber.setText(NumberFormatUtils.getNumberStr(detailBean.getCollection_number()) + "");
                        headViewHolder.content.setText(detailBean.getContent());
                        headViewHolder.hotNumber.setText(NumberFormatUtils.getNumberStr(detailBean.getHot_number()) + "");
                        // Shows the topic's message count, not a like count.
                        headViewHolder.praiseNumber.setText(NumberFormatUtils.getNumberStr(detailBean.getMessage_number()) + "");

                        // The cached author views are re-added on every bind. Removing them first
                        // keeps them from being added twice, since adding a view that still has a
                        // parent throws.
                        headViewHolder.authorsLayout.removeAllViews();

                        // The layout is hidden only when the author list is empty or missing. The
                        // views themselves are re-added below either way.
                        List<AuthorV2> authors = detailBean.getAuthorV2();
                        if (authors != null && authors.size() > 0) {
                            headViewHolder.authorsLayout.setVisibility(View.VISIBLE);

                        } else {
                            headViewHolder.authorsLayout.setVisibility(View.GONE);
                        }
                        // 作者视图不够时补齐
                        if (headViewHolder.authorViews.size() < authors.size()) {
                            // Grows the cache to at least one view per author and never trims it.
                            // Example: 2 cached views and 5 authors give dvalue 3, so three views
                            // are added. With 5 cached and 2 authors nothing is added and only the
                            // first two are bound.
                            int dvalue = authors.size() - headViewHolder.authorViews.size();
                            for (int i = 0; i < dvalue; i++) {
                                headViewHolder.authorViews.add(createAuthorMoreView());
                            }
                        }
                        // Must run after the cache has grown, because addAuthorViews reads
                        // authorViews by author index.
                        addAuthorViews(authors, headViewHolder.authorsLayout,
                                headViewHolder.authorViews);


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case TYPE_COMMENT:
                final CommentBean2 commentBean = (CommentBean2) data;
                if (null != commentBean) {
                    try {
                        // id 为 -1 的条目是广告位
                        if (commentBean.getId() != -1) {
                            // A real comment shows the content block and hides the ad container.
                            // The else branch does the reverse and binds nothing else, so no ad is
                            // requested from this row.
                            commentViewHolder.baseLayoutTwo.setVisibility(View.VISIBLE);
                            commentViewHolder.adContainer.setVisibility(View.GONE);
                            CommonUtils.setTextViewSize(commentViewHolder.userName);
                            commentViewHolder.content.setText(commentBean.getContent());
                            // Reply counts use getReplyNumberStr, while likes use getNumberStr.
                            commentViewHolder.commentNumber.setText(NumberFormatUtils.getReplyNumberStr(commentBean.getReply_count()) + "");
                            commentViewHolder.praise.setText(NumberFormatUtils.getNumberStr(commentBean.getLike_count()) + "");
                            // The filled or empty praise icon follows the comment's liked flag. It
                            // is placed left of the count with 5 px of padding, the same as in
                            // updataView.
                            Drawable drawable = getContext().getResources().getDrawable(commentBean.isLiked() ? R.drawable.icon_choose_is_praise : R.drawable.icon_choose_praise);
                            commentViewHolder.praise.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                            commentViewHolder.praise.setCompoundDrawablePadding(5);
                            commentViewHolder.userName.setText(commentBean.getNickname());
                            // The level badge is a background resource picked by LevelDrawables
                            // from the comment's level.
                            commentViewHolder.userLevel.setBackgroundResource(LevelDrawables.getLevelDrawable(commentBean.getLvl()));
                            // Guarded separately, so a created_at value that fails to parse only
                            // blanks the time and leaves the rest of the row bound.
                            try {
                                commentViewHolder.postTime.setText(TimeUtils.prettyDeltaTime(TimeUtils.getNowMillisecondNumber(commentBean.getCreated_at())));
                            } catch (Exception e) {
                                commentViewHolder.postTime.setText("");
                                CommonUtils.getException(e);
                            }
                            // Cleared to an empty string when there is no chapter, so a recycled
                            // row never keeps the previous comment's chapter label.
                            if (commentBean.getChapterBean() != null)
                                commentViewHolder.descend.setText("出自章节：#" + commentBean.getChapterBean().getName() + "#");
                            else
                                commentViewHolder.descend.setText("");

                            // When the avatar URL is empty, this block is skipped and the photo
                            // keeps whatever image it had.
                            if (!TextUtils.isEmpty(commentBean.getAvatar()))
                                try {
                                    // The ImageView is tagged with the URL it last loaded. A
                                    // recycled row showing the same avatar therefore skips the
                                    // reload while scrolling.
                                    if (!commentBean.getAvatar().equals(commentViewHolder.photo.getTag(R.id.show_img))) {
                                        getBitmap(commentViewHolder.photo, commentBean.getAvatar(),
                                                30, 0, 0);
                                        commentViewHolder.photo.setTag(R.id.show_img, commentBean.getAvatar());
                                    }

                                    // With a frame URL, the frame loads only if it differs from
                                    // the tagged one and is then shown. Without one, the drawable
                                    // is cleared, the view hidden and the tag reset to an empty
                                    // string, so a later row with a frame will load it instead of
                                    // matching a stale tag.
                                    if (!TextUtils.isEmpty(commentBean.getVip_widgeturl())) {
                                        if (commentBean.getVip_widgeturl() != null && !commentBean.getVip_widgeturl().equals(commentViewHolder.photoBg.getTag(R.id.show_img_two))) {
                                            getBitmap(commentViewHolder.photoBg, commentBean.getVip_widgeturl(), false);
                                            commentViewHolder.photoBg.setTag(R.id.show_img_two, commentBean.getVip_widgeturl());
                                        }
                                        commentViewHolder.photoBg.setVisibility(View.VISIBLE);
                                    } else {
                                        commentViewHolder.photoBg.setImageDrawable(null);
                                        commentViewHolder.photoBg.setVisibility(View.GONE);
                                        commentViewHolder.photoBg.setTag(R.id.show_img_two, "");
                                    }
                                } catch (Exception e) {
                                    CommonUtils.getException(e);
                                } catch (OutOfMemoryError e) {

                                }

                            // Listeners are replaced on every bind, so clicks on a recycled row
                            // report the comment and position it currently shows.
                            commentViewHolder.praise.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    itemListener.toCommentPraise(commentBean, position);
                                }
                            });
                            commentViewHolder.baseLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    itemListener.toCommentDetail(commentBean);
                                }
                            });

                            // The VIP icon is driven by the comment's own flag, not by the
                            // adapter's vip field.
                            commentViewHolder.vipIcon.setVisibility(commentBean.isIs_vip() ? View.VISIBLE : View.GONE);
                        } else {
                            // Placeholder rows reveal the ad container without loading anything
                            // into it. Its content comes from whatever has been added to it
                            // elsewhere.
                            commentViewHolder.baseLayoutTwo.setVisibility(View.GONE);
                            commentViewHolder.adContainer.setVisibility(View.VISIBLE);
                        }
                    } catch (Resources.NotFoundException e) {
                        CommonUtils.getException(e);
                    } catch (Exception e) {
                    }
                }
                break;
            case TYPE_POST:
                ShowState postBean = (ShowState) data;
                if (null != postBean) {

                    // Only the title text is clickable. It opens the full comment list through the
                    // listener.
                    postCommentViewHolder.title.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemListener.toToAllCommentList();
                        }
                    });
                }
                break;
            case TYPE_LIKE:
                SimilarComics likeBean = (SimilarComics) data;
                if (null != likeBean) {
                    // Building the similar-comics strip is left to CommonUtils, which gets the
                    // container, the list of similars, the context and the Activity.
                    CommonUtils.setTextViewSize(likeViewHolder.title);
                    List<CartoonDetailItem> adapterList = likeBean.getSimilars();
                    CommonUtils.mThreeCartoonReadDetailsModelItem(likeViewHolder.imageContainer, adapterList, getContext(), activity);
                }
                break;
            case TYPE_COMMENT_TITLE:
                CountBean countBean = (CountBean) data;
                if (null != countBean) {
                    // The total count is turned into a String and inserted into the string
                    // resource's format template.
                    commentTitleViewHolder.hotNumber.setText(String.format(getContext().getResources().getString(R.string.fragment_cartoon_hot_comment_number_two), countBean.getAll_number() + ""));
                }
                CommonUtils.setTextViewSize(commentTitleViewHolder.titleText);
                CommonUtils.setTextViewSize(commentTitleViewHolder.postButton);
                commentTitleViewHolder.postButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemListener.toPostComment();
                    }
                });

                // The container is shown on every bind. Inside the spacing window a recycled title
                // row keeps whatever view the container already holds.
                commentTitleViewHolder.adContainer.setVisibility(View.VISIBLE);
                // 距上次广告展示超过1800秒才重新请求
                if (TimeUtils.getNowSecondNumber() - lastAdTime > 1800L) {
                    // Example: with lastAdTime 10000, a bind at 11000 gives a gap of 1000 and no
                    // request, while a bind at 11801 gives 1801 and requests an ad.
                    AdHelper.showAd("chapter_details_two", commentTitleViewHolder.adContainer, activity, new AdHelper.AdCallback() {
                        @Override
                        public void success(View adView, String tag) {
                            // lastAdTime moves only on success, so a failed, timed-out or closed
                            // request leaves it unchanged and the next title-row bind tries again.
                            lastAdTime = TimeUtils.getNowSecondNumber();
                        }

                        @Override
                        public void closed() {

                        }

                        @Override
                        public void failed() {

                        }

                        @Override
                        public void onAdClicked() {

                        }

                        @Override
                        public void onAdShow() {

                        }

                        @Override
                        public void onError() {

                        }

                        @Override
                        public void onFailed() {

                        }

                        @Override
                        public void onTimeout() {

                        }

                        @Override
                        public void onmTTAdNative(TTNativeExpressAd res) {

                        }
                    }, null, null, false, null);
                }
                break;
            case TYPE_CHAPTER:
                ChapterBean bean = (ChapterBean) data;
                if (null != bean) {
                    // The cover is hidden rather than cleared, so its tagged URL survives and the
                    // image is not reloaded when show turns true again.
                    if (!isShow()) {
                        chapterViewHolder.hideLayout.setVisibility(View.GONE);
                    } else {
                        chapterViewHolder.hideLayout.setVisibility(View.VISIBLE);
                        // The cover is requested at 114 by 69 dp, converted to px, and only when
                        // its URL differs from the one tagged on the view.
                        if (!bean.getCover().equals(chapterViewHolder.cover.getTag(R.id.show_img))) {
                            getBitmapTwo(chapterViewHolder.cover, bean.getCover(), 0, 0, 0, DensityUtils.dip2px(getContext(), 114), DensityUtils.dip2px(getContext(), 69));
                            chapterViewHolder.cover.setTag(R.id.show_img, bean.getCover());
                        }
                    }

                    // Every branch sets the mark's visibility, so a recycled row never keeps a
                    // mark from another chapter.
                    if (readHistory != null) {
                        if (readHistory.getChapter_id() == bean.getId()) {
                            chapterViewHolder.historyMark.setVisibility(View.VISIBLE);
                        } else {
                            chapterViewHolder.historyMark.setVisibility(View.GONE);
                        }
                    } else {
                        chapterViewHolder.historyMark.setVisibility(View.GONE);
                    }

                    // Example: sequence 12 and title "Arrival" give "12—Arrival".
                    chapterViewHolder.chapterName.setText(bean.getSequence() + "—" + bean.getTitle());
                    CommonUtils.setTextViewSize(chapterViewHolder.chapterName);

                    // The publish time is formatted by TimeUtils.getDelEndDate.
                    chapterViewHolder.chapterTime.setText(TimeUtils.getDelEndDate(bean.getPublish_at()));

                    // The local like state comes from PraiseCache, keyed by the chapter id as a
                    // string with false as the default. A locally liked chapter shows one more
                    // than its stored count, e.g. 41 shows as 42.
                    boolean ispraise = PraiseCache.isPraise(bean.getId() + "", false);
                    chapterViewHolder.praiseText.setText(NumberFormatUtils.getNumberStr(ispraise ? bean.getLike_count() + 1 : bean.getLike_count()) + "");
                    Drawable drawable = getContext().getResources().getDrawable(ispraise ? R.drawable.icon_choose_is_praise : R.drawable.icon_choose_praise);
                    chapterViewHolder.praiseText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    chapterViewHolder.praiseText.setCompoundDrawablePadding(5);
                    // A final copy, so the click listeners below can capture the chapter.
                    final ChapterBean clickChapter = bean;
                    chapterViewHolder.praiseText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemListener.Like(clickChapter, position);
                        }
                    });
                    chapterViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemListener.Click(clickChapter, position);
                        }
                    });
                    // Runs last so the lock markers and name color match the current show and VIP
                    // flags for this chapter.
                    updateChapterState(chapterViewHolder, clickChapter);
                }
                break;
            default:
                break;
        }
        return convertView;
    }


    /**
     * Asks the ad SDK for one banner express ad for a title row. On load it binds listeners,
     * renders the ad and records lastAdTime. The ad view enters the container only in
     * onRenderSuccess, not here.
     */
    private void loadCommentTitleAd(CommentTitleViewHolder v) {
        TTAdNative mTTAdNative = adManager.createAdNative(getContext());
        final CommentTitleViewHolder finalV = v;
        // The slot asks for a single ad with deep links allowed and passes the accepted view and
        // image sizes to the SDK.
        AdSlot adSlot = new AdSlot.Builder()
                //广告位id
                .setCodeId("YOUR_AD_CODE_ID")
                //支持深链
                .setSupportDeepLink(true)
                .setAdCount(1)
                //广告预期展示的宽高
                .setExpressViewAcceptedSize(600, 0)
                .setImageAcceptedSize(600, 150)
                .build();
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // On error the container is emptied, so it does not keep showing an earlier ad.
                finalV.adContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty result returns with nothing rendered and lastAdTime unchanged.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // Only the first ad is used, matching the count of 1 requested in the slot.
                TTNativeExpressAd mTTAd = ads.get(0);
                bindTitleAdInteraction(mTTAd, finalV);
                mTTAd.render();
                // Recorded when loading finishes, before rendering has reported success.
                lastAdTime = TimeUtils.getNowSecondNumber();
            }
        });
    }

    /**
     * Wires render and dislike callbacks to the given title holder. The holder is captured, so a
     * later render fills the container of whichever row that holder now belongs to.
     */
    private void bindTitleAdInteraction(TTNativeExpressAd ad, CommentTitleViewHolder commentTitleViewHolder) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // Removing before adding keeps only the newly rendered ad in the container.
                commentTitleViewHolder.adContainer.removeAllViews();
                commentTitleViewHolder.adContainer.addView(view);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
            }
        });
        // Dislike handling is attached to every ad, whatever its interaction type.
        bindTitleAdDislike(ad, commentTitleViewHolder);
        // 4：下载类广告
        if (ad.getInteractionType() != 4) {
            return;
        }
    }

    /**
     * Passes the Activity to the SDK's dislike callback. Exceptions while setting it are ignored,
     * leaving that ad without dislike handling.
     */
    private void bindTitleAdDislike(TTNativeExpressAd ad, CommentTitleViewHolder commentTitleViewHolder) {

        try {
            ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value) {

                    // Choosing a dislike reason removes the ad from the title container. Nothing
                    // is reloaded until lastAdTime's window allows it.
                    commentTitleViewHolder.adContainer.removeAllViews();
                }

                @Override
                public void onCancel() {

                }
            });
        } catch (Exception e) {
        }
    }

    // 评论广告
    private void loadCommentAd(CommentViewHolder v) {
        // Same flow as loadCommentTitleAd for a comment row's container. It records
        // lastCommentAdTime and clears adLoading, but only when ads arrive.
        TTAdNative mTTAdNative = adManager.createAdNative(getContext());
        final CommentViewHolder finalV = v;
        AdSlot adSlot = new AdSlot.Builder()
                //广告位id
                .setCodeId("YOUR_AD_CODE_ID")
                //支持深链
                .setSupportDeepLink(true)
                .setAdCount(1)
                //广告预期展示的宽高
                .setExpressViewAcceptedSize(600, 0)
                .setImageAcceptedSize(600, 150)
                .build();
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                finalV.adContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                TTNativeExpressAd mTTAd = ads.get(0);
                bindCommentAdInteraction(mTTAd, finalV);
                mTTAd.render();
                lastCommentAdTime = TimeUtils.getNowSecondNumber();
                // adLoading is cleared only on a successful load. onError and an empty result
                // leave it as it was.
                adLoading = false;
            }
        });
    }

    /**
     * Render success swaps the comment row's ad container content for the new view, then dislike
     * handling is attached.
     */
    private void bindCommentAdInteraction(TTNativeExpressAd ad, CommentViewHolder mBannerContainer) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // Clearing first keeps a single ad view in the comment container.
                mBannerContainer.adContainer.removeAllViews();
                mBannerContainer.adContainer.addView(view);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
            }
        });
        bindCommentAdDislike(ad, mBannerContainer);
        // 4：下载类广告
        if (ad.getInteractionType() != 4) {
            return;
        }
    }

    /**
     * A dislike selection empties the comment row's ad container. Failures while setting the
     * callback are ignored.
     */
    private void bindCommentAdDislike(TTNativeExpressAd ad, CommentViewHolder mBannerContainer) {
        try {
            ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value) {

                    mBannerContainer.adContainer.removeAllViews();
                }

                @Override
                public void onCancel() {

                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Redraws one comment's praise icon and count in place after a like toggle. The ListView
     * position is one more than the data index, so the bean is written to index position - 1.
     * Example: with first visible 10, last visible 18 and position 12, child 2 is updated and list
     * index 11 is replaced.
     */
    public void updataView(int position, ListView listView, CommentBean2 commentBean, boolean isPraise) {
        try {
            if (getContext() == null)
                return;
            int visiblePosition = listView.getFirstVisiblePosition();
            int lastVisiblePosition = listView.getLastVisiblePosition();
            if (position >= visiblePosition && position <= lastVisiblePosition) {
                // getChildAt counts only attached children, hence the first visible position is
                // subtracted. The child's tag must hold a CommentViewHolder, so position has to
                // point at a comment row.
                View view = listView.getChildAt(position - visiblePosition);
                CommentViewHolder holder = (CommentViewHolder) view.getTag(R.id.Tag_SHOW_COMMENT);
                Drawable drawable = getContext().getResources().getDrawable(isPraise ? R.drawable.icon_choose_is_praise : R.drawable.icon_choose_praise);
                holder.praise.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                holder.praise.setCompoundDrawablePadding(5);
                // The shown count is like_count plus one when isPraise is true. The bean's stored
                // count itself is not changed here.
                holder.praise.setText(NumberFormatUtils.getNumberStr(isPraise ? commentBean.getLike_count() + 1 : commentBean.getLike_count()) + "");
                // Off-screen rows only get the list entry replaced. They show the new state when
                // next bound.
                getDaList().set(position - 1, commentBean);
            } else {
                getDaList().set(position - 1, commentBean);
            }

        } catch (Resources.NotFoundException e) {
            CommonUtils.getException(e);
        } catch (Exception e) {
        }
    }

    /**
     * Decides the lock markers for a chapter. With show true, a free chapter hides both markers,
     * an open priced chapter shows chapterNoLocked, and a locked one shows lockedLayout. Every
     * branch sets the same name color.
     */
    private void updateChapterState(ChapterViewHolder chapterViewHolder, ChapterBean bean) {
        try {

            if (isShow()) {
                if (bean.getPrice() == 0) {
                    chapterViewHolder.chapterName.setTextColor(getContext().getResources().getColor(R.color.bg_333333));
                    chapterViewHolder.chapterNoLocked.setVisibility(View.GONE);
                    chapterViewHolder.lockedLayout.setVisibility(View.GONE);
                } else {

                    // Example: price 5, purchased 0, vip true and belongVip false gives locked.
                    // Setting purchased to 1, as updataViewTwo does, opens it.
                    if (bean.getPurchased() == 1 || (isIs_vip() && isBelong_vip())) {
                        chapterViewHolder.chapterName.setTextColor(getContext().getResources().getColor(R.color.bg_333333));
                        chapterViewHolder.chapterNoLocked.setVisibility(View.VISIBLE);
                        chapterViewHolder.lockedLayout.setVisibility(View.GONE);
                    } else {
                        chapterViewHolder.chapterName.setTextColor(getContext().getResources().getColor(R.color.bg_333333));
                        chapterViewHolder.chapterNoLocked.setVisibility(View.GONE);
                        chapterViewHolder.lockedLayout.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // With show false, chapterNoLocked is always visible and its background carries
                // the state: none for free, an open icon for unlocked and a locked icon otherwise.
                chapterViewHolder.chapterNoLocked.setVisibility(View.VISIBLE);
                if (bean.getPrice() == 0) {
                    chapterViewHolder.chapterName.setTextColor(getContext().getResources().getColor(R.color.bg_333333));
                    // Resource id 0 removes any background left from a previous chapter on a
                    // recycled row.
                    chapterViewHolder.chapterNoLocked.setBackgroundResource(0);
                } else {

                    if (bean.getPurchased() == 1 || (isIs_vip() && isBelong_vip())) {
                        chapterViewHolder.chapterName.setTextColor(getContext().getResources().getColor(R.color.bg_333333));
                        chapterViewHolder.chapterNoLocked.setBackgroundResource(R.drawable.icon_chapter_no_locked);
                    } else {
                        chapterViewHolder.chapterName.setTextColor(getContext().getResources().getColor(R.color.bg_333333));
                        chapterViewHolder.chapterNoLocked.setBackgroundResource(R.drawable.icon_chapter_locked_hide);
                    }
                }
            }


        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Redraws a visible chapter's praise icon and count after a like. Unlike the comment overload
     * it does not write the bean back into the list, and off-screen rows are left untouched.
     */
    public void updataView(int position, ListView listView, ChapterBean chapterBean, boolean isPraise) {
        try {
            if (getContext() == null)
                return;
            int visiblePosition = listView.getFirstVisiblePosition();
            int lastVisiblePosition = listView.getLastVisiblePosition();
            if (position >= visiblePosition && position <= lastVisiblePosition) {
                View view = listView.getChildAt(position - visiblePosition);
                ChapterViewHolder holder = (ChapterViewHolder) view.getTag(R.id.TAG_SHOW_CHOOSE_CHAPTER);
                Drawable drawable = getContext().getResources().getDrawable(isPraise ? R.drawable.icon_choose_is_praise : R.drawable.icon_choose_praise);
                holder.praiseText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                holder.praiseText.setCompoundDrawablePadding(5);
                // As in getView, the shown count is like_count plus one when liked.
                holder.praiseText.setText(NumberFormatUtils.getNumberStr(isPraise ? chapterBean.getLike_count() + 1 : chapterBean.getLike_count()) + "");
            }
        } catch (Resources.NotFoundException e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Marks the chapter with the given id as purchased and refreshes its lock markers if its row
     * is on screen. Returns early with no context, no list or no matching chapter.
     */
    public void updataViewTwo(ListView listView, int chapterid) {
        try {
            if (getContext() == null)
                return;
            if (getDaList() == null || getDaList().size() == 0) {
                return;
            }
            ChapterBean chapterBean = null;
            int position = 0;
            // Scans the whole list and stops at the first ChapterBean whose id matches. Other
            // element classes are skipped.
            for (int i = 0; i < getDaList().size(); i++) {
                Object item = getDaList().get(i);
                ChapterBean temp = item instanceof ChapterBean ? (ChapterBean) item : null;
                if (temp != null && temp.getId() == chapterid) {
                    // The ListView position is the data index plus one. Example: a chapter at
                    // index 7 becomes position 8, and index 7 is written back below.
                    position = i + 1;
                    temp.setPurchased(1);
                    chapterBean = temp;
                    break;
                }

            }
            // With no matching chapter nothing is changed and no row is touched.
            if (chapterBean == null)
                return;

            int visiblePosition = listView.getFirstVisiblePosition();
            int lastVisiblePosition = listView.getLastVisiblePosition();
            // The same visible-range test as updataView decides whether a row can be redrawn now.
            if (position >= visiblePosition && position <= lastVisiblePosition) {
                View view = listView.getChildAt(position - visiblePosition);
                ChapterViewHolder holder = (ChapterViewHolder) view.getTag(R.id.TAG_SHOW_CHOOSE_CHAPTER);
                updateChapterState(holder, chapterBean);
                // The element is the same object already marked purchased above, so the set keeps
                // the list consistent for the next bind.
                getDaList().set(position - 1, chapterBean);
            } else {
                getDaList().set(position - 1, chapterBean);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Head row holder. authorViews persists with the row and is reused across binds.
     */
    private class HeadViewHolder {
        TextView collectionNumber, hotNumber, praiseNumber;

        TextView content;
        LinearLayout authorsLayout;
        /**
         * Grows in getView to cover the largest author list bound so far.
         */
        public List<View> authorViews = new ArrayList<View>();
    }

    /**
     * Comment row holder. Comment rows and ad placeholder rows share it.
     */
    private class CommentViewHolder {
        TextView userName, postTime, content, descend, praise, commentNumber, userLevel;
        ImageView photo, vipIcon;
        LinearLayout baseLayout, baseLayoutTwo;
        ImageView photoBg;
        FrameLayout adContainer;
    }

    private class PostCommentViewHolder {
        TextView title;
    }

    private class LikeViewHolder {
        TextView title;
        LinearLayout imageContainer;
    }

    private class CommentTitleViewHolder {
        TextView hotNumber, postButton, titleText;
        FrameLayout adContainer;
    }

    /**
     * Chapter row holder, read by getView, updateChapterState, updataView and updataViewTwo.
     */
    private class ChapterViewHolder {
        private FrameLayout hideLayout;

        private LinearLayout lockedLayout;
        private TextView chapterName;
        private TextView chapterNoLocked;
        private TextView chapterTime;
        private TextView praiseText;
        private TextView historyMark;
        private ImageView cover;
        private LinearLayout itemLayout;
    }

    /**
     * Binds the i-th cached view to the i-th author and appends it in author order. authorViews
     * must hold at least as many views as there are authors, which getView ensures.
     */
    private void addAuthorViews(List<AuthorV2> authors, LinearLayout lout, List<View> authorViews) {
        if (authors == null || authors.size() == 0) {
            return;
        }
        for (int i = 0; i < authors.size(); i++) {
            // Views beyond the author count stay cached but are not added.
            View v = bindAuthorView(authorViews.get(i), authors.get(i));
            lout.addView(v);
        }

    }

    /**
     * Fills one author view with name, avatar and a click handler. A null view is returned as is.
     * On an exception the trace is printed and the view is returned partly bound.
     */
    private View bindAuthorView(View convertView, final AuthorV2 bean) {

        // Returns the same null it was given, without touching it.
        if (convertView == null)
            return convertView;
        try {
            LinearLayout authorLayout = (LinearLayout) convertView.findViewById(R.id.ll_author_item);
            TextView content = convertView.findViewById(R.id.tv_author_name);

            content.setText(bean.getName());
            ImageView photo = (ImageView) convertView.findViewById(R.id.iv_author_one);
            // The avatar tag uses show_img_two, so the reload is skipped while the URL matches the
            // last one loaded.
            if (!bean.getAvatar().equals(photo.getTag(R.id.show_img_two))) {
                getBitmap(photo, bean.getAvatar(), 60, 0, 0);
                photo.setTag(R.id.show_img_two, bean.getAvatar());
            }

            // Replaced on every bind, so a reused view reports the author it currently shows.
            authorLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemListener.toAuthorList(bean);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Inflated without a parent, so when addAuthorViews adds it the LinearLayout gives it default
     * layout params.
     */
    private View createAuthorMoreView() {
        View view = View.inflate(getContext(), R.layout.item_author_work_all, null);
        return view;
    }

    /**
     * Host callbacks for row and author clicks. getView and bindAuthorView call them from their
     * click handlers.
     */
    public interface ItemActionListener {
        void toOtherCartoon(CartoonDetailItem bean);

        void toToAllCommentList();

        /**
         * Click and Like receive the chapter along with the ListView position passed to getView.
         */
        void Click(ChapterBean chapterBean, int position);

        void Like(ChapterBean chapterBean, int position);

        void toAuthorList(AuthorV2 bean);

        public void toAddBookList();

        public void toCommentDetail(CommentBean2 resultBean);

        public void toCommentPraise(CommentBean2 commentBean, int position);

        public void toPostComment();
    }
}
