/*
 * Feeds a RecyclerView with a mixed list of ForumItemBean posts and two kinds of native express ad
 * objects, picking a row type from each element's class and, for TTNativeExpressAd, from its image
 * mode. Post rows are filled in onBindViewHolder, which hands the kind-specific body (images,
 * book, book list or vote) to bindTypedContent. Related users, albums, comics and chapters come
 * from id-keyed maps that the caller sets on the adapter. Partial refreshes travel as payloads:
 * updataView sends 0 to redraw the praise state, and the vote form of updataView sends 3 to redraw
 * only the typed body. Clicks go to an OnItemActionListener with the position captured at bind
 * time, so removals also notify the range after the removed row.
 */
package com.ellara.light.universepage.adapter;

import utils.GlideUrlHelper;
import utils.ImageSizeUtils;
import app.input.TimeUtils;

import bean.Chapter;
import com.ellara.light.mainpage.bean.Comic;
import com.ellara.light.mainpage.bean.Comment;
import bean.ForumItemBean;
import bean.Vote;
import bean.VoteOption;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.ellara.light.R;
import com.ellara.light.base.ImageLoader;
import com.ellara.light.loginpage.bean.LoginUserBean;
import com.ellara.light.mainpage.bean.Album;
import com.ellara.light.mainpage.bean.TagCategory.Tag;
import com.ellara.light.publicutils.CommonUtils;
import com.ellara.light.publicutils.DensityUtils;
import com.ellara.light.publicutils.NumberUtils;
import com.ellara.light.publicutils.ScreenUtils;
import com.ellara.light.universepage.views.ExpandableTextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;

import dao.UserDao;
import event.EventFactory;

/**
 * Holds the data list, the id-keyed lookup maps and the precomputed sizes. Every row is drawn from
 * this shared state, so a change to any of it shows only after the affected rows are bound again.
 */
public class UniverserMineShopkeeperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Activity activity;
    /**
     * Elements are ForumItemBean, NativeExpressADView or TTNativeExpressAd. getItemViewType, the
     * bind methods and the remove methods all index into this same list, so positions must match
     * what the RecyclerView last saw.
     */
    private List<Object> daList;
    /**
     * May be null until setItemListner is called. The praise and delete click handlers call it
     * without a null check, while the vote and comment handlers do check it.
     */
    private OnItemActionListener listener;


    /**
     * The view types form a consecutive run 0..8: TYPE_POST=0, TYPE_NATIVE_AD=1, then
     * TYPE_CSJ_AD_2..TYPE_CSJ_AD_8 = 2..8. RecyclerView's default getItemViewType also returns 0,
     * so an unrecognised element lands on TYPE_POST.
     */
    private static final int TYPE_POST = 0;
    private static final int TYPE_NATIVE_AD = TYPE_POST + 1;
    private static final int TYPE_CSJ_AD_2 = TYPE_NATIVE_AD + 1;
    private static final int TYPE_CSJ_AD_3 = TYPE_CSJ_AD_2 + 1;
    private static final int TYPE_CSJ_AD_4 = TYPE_CSJ_AD_3 + 1;
    private static final int TYPE_CSJ_AD_5 = TYPE_CSJ_AD_4 + 1;
    private static final int TYPE_CSJ_AD_6 = TYPE_CSJ_AD_5 + 1;
    private static final int TYPE_CSJ_AD_7 = TYPE_CSJ_AD_6 + 1;
    private static final int TYPE_CSJ_AD_8 = TYPE_CSJ_AD_7 + 1;
    /**
     * Set once in the constructor and left at 0 if that computation throws. The MinePostViewHolder
     * constructor skips resizing the cover images while either image size is still 0.
     */
    int contentWidth = 0;
    int imageWidth = 0;
    int imageHeight = 0;

    /**
     * Filled only by refreshLogUserBean. While it stays null, isCurrentUser is false and the
     * delete control stays hidden.
     */
    LoginUserBean currentUser;//当前登陆人信息

    /**
     * Maps each NativeExpressADView to the list position it was last bound at. Entries are written
     * in onBindViewHolder and are never removed here, so after list changes a stored position can
     * be stale.
     */
    private HashMap<NativeExpressADView, Integer> adViewPositionMap = new HashMap<NativeExpressADView, Integer>();

    public HashMap<NativeExpressADView, Integer> getmAdViewPositionMap() {
        return adViewPositionMap;
    }

    public void setmAdViewPositionMap(HashMap<NativeExpressADView, Integer> adViewPositionMap) {
        this.adViewPositionMap = adViewPositionMap;
    }

    /**
     * Holds the download listener most recently attached for each ad holder. Its weak keys let
     * recycled-away holders be collected, and listener.isValid compares against this map so that
     * only the newest listener per holder acts.
     */
    private Map<UniverserMineShopkeeperAdapter.CsjAdViewHolder, TTAppDownloadListener> downloadListeners = new WeakHashMap<>();


    /**
     * Keeps the list reference as given, not a copy, so later changes the caller makes to it are
     * seen by the adapter.
     */
    public UniverserMineShopkeeperAdapter(Activity activity, List<Object> daList) {
        this.activity = activity;
        this.daList = daList;
        try {
            // Text width is the screen width minus 30dp, presumably for the row's side padding.
            // For example, on a 1080px screen at density 3 this gives 1080 - 90 = 990px, passed to
            // ExpandableTextView.initWidth.
            contentWidth = ScreenUtils.getScreenWidth(activity) - DensityUtils.dip2px(activity, 30);
            imageWidth = DensityUtils.dip2px(activity, 73);
            // Cover height is derived by ImageSizeUtils.getAnoHeigh from CommonUtils.ITEM_W and
            // ITEM_H together with the 73dp width. Any failure in this block leaves all three
            // sizes at 0.
            imageHeight = ImageSizeUtils.getAnoHeigh(CommonUtils.ITEM_W, CommonUtils.ITEM_H, imageWidth);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Swaps the backing list without notifying. The caller has to trigger a refresh itself.
     */
    public void setDate(List<Object> daList) {
        this.daList = daList;
    }

    /**
     * Appends to the current list, creating a LinkedList first if there is none. If a list exists,
     * the caller's own list object is mutated. Nothing is notified here.
     */
    public void setAllDate(List<Object> daList) {
        if (this.daList == null) {
            this.daList = new LinkedList<Object>();
        }
        this.daList.addAll(daList);
    }

    public List<Object> getDaList() {
        return daList;
    }

    /**
     * 多种ViewType的控件绑定
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All seven TTNativeExpressAd types inflate the same layout into a CsjAdViewHolder.
        // Keeping the types distinct still gives each image mode its own recycling pool, so a
        // holder is reused only for an ad of the same mode.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == TYPE_POST) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_universe_mine_shopkeeper_list, parent, false);
            viewHolder = new MinePostViewHolder(view);
        } else if (viewType == TYPE_NATIVE_AD) {
            View bannerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_csj_ad_native_express, parent, false);
            viewHolder = new NativeAdViewHolder(bannerView);
        } else if (viewType == TYPE_CSJ_AD_2 || viewType == TYPE_CSJ_AD_3 || viewType == TYPE_CSJ_AD_4 || viewType == TYPE_CSJ_AD_5
                || viewType == TYPE_CSJ_AD_6 || viewType == TYPE_CSJ_AD_7 || viewType == TYPE_CSJ_AD_8) {
            View bannerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_csj_ad_native_express, parent, false);
            viewHolder = new CsjAdViewHolder(bannerView);
        }
        return viewHolder;
    }


    /**
     * 局部刷新
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        //判断payloads是否为空，为空执行全局刷新
        if (payloads.size() == 0 && payloads.isEmpty()) {
            // With no payload the whole row is rebound. Payloads are only acted on for post rows;
            // every other row falls back to a full bind.
            onBindViewHolder(holder, position);
        } else {
            // 不为空的话，说明只局部刷新holder里的某个控件，其余控件如之前一样，不会刷新
            if (holder instanceof MinePostViewHolder) {
                //对应你相应的布局控件看是否需要局部刷新
                if (getDaList().get(position) instanceof ForumItemBean) {
                    // Only the first payload entry is read. It must be an Integer, because the
                    // cast to int would otherwise throw, and nothing in this method catches that.
                    ForumItemBean item = ((ForumItemBean) getDaList().get(position));
                    if (item != null) {
                        int type = (int) payloads.get(0);
                        if (type == 0) {
                            // The count is derived from is_price rather than stored by the caller.
                            // Example: like_cnt 10 with is_price true becomes 11; with is_price
                            // false it becomes 9. Delivering payload 0 twice for one toggle would
                            // therefore change the count twice.
                            item.setLike_cnt(item.isIs_price() ? item.getLike_cnt() + 1 : item.getLike_cnt() - 1);
                            updatePraiseView(item, (MinePostViewHolder) holder, true);
                        } else if (type == 3) {
                            // Payload 3 redraws only the image, book, book-list or vote area,
                            // leaving text, time and comments as they were.
                            bindTypedContent((MinePostViewHolder) holder, item, position);
                        }else {
                            onBindViewHolder(holder, position);
                        }
                    } else {
                        onBindViewHolder(holder, position);
                    }
                } else {
                    onBindViewHolder(holder, position);
                }
            } else {
                onBindViewHolder(holder, position);
            }
        }
    }

    /**
     * 绑定数据（全局刷新）
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // 设置数据
        try {
            //数据源对象
            final Object object = getDaList().get(position);
            //如果是自有数据列表，箭型为信息流
            if (holder instanceof MinePostViewHolder) {
                // A non-ForumItemBean element that reached a post holder, such as an unknown type
                // mapped to type 0, fails this cast. The exception is caught below, leaving the
                // row with its previous content.
                try {
                    final MinePostViewHolder minePostViewHolder = (MinePostViewHolder) holder;
                    final ForumItemBean item = (ForumItemBean) object;
                    if (item == null) {
                        return;
                    }
                    // The delete control appears only when the logged-in user matches the uid set
                    // through setUid.
                    minePostViewHolder.delLayout.setVisibility(isCurrentUser() ? View.VISIBLE : View.GONE);
                    try {
                        // The width must be set before the text is given, since ExpandableTextView
                        // measures its lines against it.
                        minePostViewHolder.contentView.initWidth(contentWidth);
                        //点击 ⋯⋯ “收起”时的显示行数
                        minePostViewHolder.contentView.setMaxLines(4);
                        //是否开启动画
                        minePostViewHolder.contentView.setHasAnimation(false);
                        //设置是否收起折叠
                        minePostViewHolder.contentView.setCloseInNewLine(false);
                        // The listener is replaced on every bind, and it writes the open state
                        // back into the item. That way a recycled row can restore the same
                        // expansion when it is bound again.
                        minePostViewHolder.contentView.setItemListner(new ExpandableTextView.OnOpenListener() {
                            @Override
                            public void onOpen(boolean isOpen) {
                                try {
                                    ForumItemBean items = item;
                                    items.setOpen(isOpen);
                                    getDaList().set(position, items);
                                } catch (Exception e) {
                                    CommonUtils.getException(e);
                                }
                            }
                        });
                        //设置内容
                        minePostViewHolder.contentView.setOriginalText(item.getContent());
                        // setOriginalText resets the view to its collapsed form, so the saved open
                        // state is reapplied only after the text has been set.
                        if (item.isOpen()) {
                            minePostViewHolder.contentView.switchOpenClose();
                        }
                        // 设置展开收起的隐藏显示
                        minePostViewHolder.contentView.setVisibility(TextUtils.isEmpty(item.getContent()) ? View.GONE : View.VISIBLE);
                    } catch (Exception e) {
                        CommonUtils.getException(e);
                    }
                    // The typed-content helper fills this layout again, so the previous row's
                    // images are cleared first.
                    minePostViewHolder.addImgLayout.removeAllViews();
                    bindTypedContent(minePostViewHolder, item, position);
                    updatePraiseView(item, (MinePostViewHolder) holder, false);
                    // The empty-string prefix turns the result of NumberUtils.getNumberStr into a
                    // String for setText.
                    minePostViewHolder.messageNumberText.setText("" + NumberUtils.getNumberStr(item.getComment_cnt()));
                    //时间的展示
                    String timeStr = TimeUtils.prettyMineUniverseBiderTime(TimeUtils.getNowMillisecondNumber(item.getCreated_at()));
                    minePostViewHolder.timeText.setText(timeStr);
                    // Rows sharing a time label show it only on the first one. Example: if the
                    // previous post also renders as the same prettyMineUniverseBiderTime string,
                    // this row's time is hidden. Position 0, and rows after an ad, always show it.
                    boolean isD = true;
                    if (position != 0) {
                        Object previous = getDaList().get(position - 1);
                        if (previous instanceof ForumItemBean) {
                            ForumItemBean itemD = (ForumItemBean) previous;
                            String timeStrD = TimeUtils.prettyMineUniverseBiderTime(TimeUtils.getNowMillisecondNumber(itemD.getCreated_at()));
                            if (timeStr.equals(timeStrD)) {
                                isD = false;
                            }
                        }
                    }
                    // 与上一条时间相同则隐藏时间
                    minePostViewHolder.timeText.setVisibility(isD ? View.VISIBLE : View.GONE);


                    // position and item are captured when the row is bound, so the listener
                    // receives the index valid at that bind. removeData rebinds the following rows
                    // to keep those indices current.
                    minePostViewHolder.priceImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onPraise(position, item);
                        }
                    });

                    minePostViewHolder.priceNumberText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onPraise(position, item);
                        }
                    });

                    minePostViewHolder.delLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onDel(position, item);
                        }
                    });


                    // Comment views come from a per-holder pool. They are detached here because a
                    // View already attached to a parent cannot be added to another one.
                    minePostViewHolder.backContentLayout.removeAllViews();
                    if (item.getComment() != null && item.getComment().size() > 0) {
                        // The pool only grows and never shrinks. Example: a holder with 2 pooled
                        // views binding a post with 5 comments inflates 3 more, and a later post
                        // with 1 comment reuses the first of the 5.
                        if (minePostViewHolder.commentViews.size() < item.getComment().size()) {
                            int num = item.getComment().size() - minePostViewHolder.commentViews.size();
                            for (int i = 0; i < num; i++) {
                                minePostViewHolder.commentViews.add(createCommentView());
                            }
                        }

                        minePostViewHolder.backContentLayout.setVisibility(View.VISIBLE);
                        // addCommentViews relies on the pool having at least as many views as
                        // there are comments, which the growth step above guarantees.
                        addCommentViews(item.getComment(), minePostViewHolder.backContentLayout, minePostViewHolder.commentViews, item);
                    } else {
                        minePostViewHolder.backContentLayout.setVisibility(View.GONE);
                    }

                    minePostViewHolder.allLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommonUtils.toUniverseDetilesActivity(activity, item.getId() + "");
                        }
                    });

                    // Visibility depends only on status 4. The meaning of that status is not
                    // defined in this adapter.
                    minePostViewHolder.mineLookLayout.setVisibility(item.getStatus() == 4 ? View.VISIBLE : View.GONE);


                } catch (Exception e) {
                    CommonUtils.getException(e);
                }
                //如果是原生广告箭型,
            } else if (holder instanceof NativeAdViewHolder) {
                try {
                    NativeAdViewHolder nativeAdViewHolder = (NativeAdViewHolder) holder;
                    // A NativeAdViewHolder is created only for elements that getItemViewType found
                    // to be NativeExpressADView, so this cast matches the data.
                    NativeExpressADView nativeExpressADView = (NativeExpressADView) object;
                    if (nativeAdViewHolder != null && nativeAdViewHolder.adContainer != null) {
                        if (nativeAdViewHolder.adContainer.getChildCount() > 0) {
                            // 每次绑数据前， 不要忘了 remove 掉所有的子 View。
                            nativeAdViewHolder.adContainer.removeAllViews();
                        }
                        // The same ad view can still belong to a container from an earlier bind.
                        // It is detached first, because addView throws if the child already has a
                        // parent.
                        if (nativeExpressADView.getParent() != null) {
                            ((ViewGroup) nativeExpressADView.getParent()).removeView(nativeExpressADView);
                        }
                        nativeAdViewHolder.adContainer.addView(nativeExpressADView);
                        // render is called on every bind, including after the view has been moved
                        // to a new container.
                        nativeExpressADView.render();
                        // Records where this ad currently sits, which callers can read through
                        // getmAdViewPositionMap.
                        getmAdViewPositionMap().put(nativeExpressADView, position); // 广告在列表中展示的位置
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (holder instanceof CsjAdViewHolder) {
                try {
                    CsjAdViewHolder dpAdViewHolder = (CsjAdViewHolder) holder;
                    TTNativeExpressAd dpNativeAd = (TTNativeExpressAd) object;
                    //绑定广告
                    bindAdView(dpAdViewHolder, dpNativeAd);
                    if (dpAdViewHolder != null && dpAdViewHolder.adContainer != null) {
                        //获取广告view
                        View adView = dpNativeAd.getExpressAdView();
                        if (adView != null) {
                            // An ad view still attached to another row is detached from it
                            // before it is moved in here.
                            if (adView.getParent() != dpAdViewHolder.adContainer) {
                                if (adView.getParent() != null) {
                                    ((ViewGroup) adView.getParent()).removeView(adView);
                                }
                                // Any previous child is cleared, so the container holds only this
                                // ad's view. When the view is already inside this container, the
                                // block is skipped and it stays attached without a new layout.
                                dpAdViewHolder.adContainer.removeAllViews();
                                dpAdViewHolder.adContainer.addView(adView);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Types are decided by the element's class in order: post, NativeExpressADView,
     * TTNativeExpressAd. Any other object falls through to the default type.
     */
    @Override
    public int getItemViewType(int position) {
        //信息流布局
        if (getDaList().get(position) instanceof ForumItemBean) {
            return TYPE_POST;
        } else
        //广点通原生广告布局
        if (getDaList().get(position) instanceof NativeExpressADView) {
            return TYPE_NATIVE_AD;
        }
        // 穿山甲原生广告布局
        else if (getDaList().get(position) instanceof TTNativeExpressAd) {
            // A null element fails every instanceof test, so this null branch is never reached
            // from the check above.
            TTNativeExpressAd ad = (TTNativeExpressAd) getDaList().get(position);
            if (ad == null) {
                return TYPE_CSJ_AD_2;
            } else {
                // Image modes are mapped to view types: 2→4, 3→5, 4→3, 5→6, 16→7, 15→8, and
                // anything else →2. Example: an ad reporting image mode 4 gets TYPE_CSJ_AD_3,
                // which is 3.
                int imageMode = ad.getImageMode();
                //渲染类型
                if (imageMode == 2) {
                    return TYPE_CSJ_AD_4;
                } else if (imageMode == 3) {
                    return TYPE_CSJ_AD_5;
                } else if (imageMode == 4) {
                    return TYPE_CSJ_AD_3;
                } else if (imageMode == 5) {
                    return TYPE_CSJ_AD_6;
                } else if (imageMode == 16) {
                    return TYPE_CSJ_AD_7;
                } else if (imageMode == 15) {
                    return TYPE_CSJ_AD_8;
                } else {
                    return TYPE_CSJ_AD_2;
                }
            }

        }
        // RecyclerView.Adapter's default returns 0, the same value as TYPE_POST.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so setDate(null) gives zero rows rather than an exception
        // here.
        return getDaList() == null ? 0 : getDaList().size();
    }

    /**
     * MinePostView
     */
    private class MinePostViewHolder extends RecyclerView.ViewHolder {
        /**
         * Fields cover every body variant (images, book, book list, PK vote, choice vote).
         * bindTypedContent shows one group and hides the others.
         */
        LinearLayout mineLookLayout;
        TextView mineLookText;
        LinearLayout universeTpLayout;
        LinearLayout chooseListLayout;
        View universePkView;
        TextView vsText;
        TextView tpContentText;
        ImageView imageOne;
        ImageView imageTwo;
        TextView textOne;
        TextView textTwo;
        LinearLayout tpLayout;
        TextView pkOneText;
        TextView pkTwoText;
        RelativeLayout jdLayout;
        ProgressBar progressBar;
        TextView jdOneText;
        TextView jdTwoText;
        TextView tpStatusText;
        View chooseView;
        ImageView imageOneImg;
        LinearLayout bookListLayout;
        LinearLayout bookLayout;
        ImageView bookListImage;
        TextView bookListName;
        TextView bookListType;
        TextView bookListFrom;
        LinearLayout delLayout;
        LinearLayout allLayout;
        TextView timeText;
        ExpandableTextView contentView;
        LinearLayout addImgLayout;
        LinearLayout backContentLayout;
        TextView messageNumberText;
        ImageView priceImage;
        TextView priceNumberText;
        ImageView bookImage;
        TextView bookNameText;
        TextView bookTypeText;
        TextView bookFromText;
        /**
         * Reusable comment row views for this holder. They grow as needed and are re-added to
         * backContentLayout on each bind.
         */
        public List<View> commentViews = new ArrayList<>();
        /**
         * The same pooling scheme as commentViews, used for single-choice vote options.
         */
        public List<View> voteOptionViews = new ArrayList<>(); //投票选项


        /**
         * As an inner class it reads the adapter's imageWidth and imageHeight, which the adapter
         * constructor has already computed.
         */
        public MinePostViewHolder(View itemView) {
            super(itemView);
            try {
                mineLookLayout = itemView.findViewById(R.id.ll_mine_look);
                mineLookText = itemView.findViewById(R.id.tv_mine_look);
                universeTpLayout = itemView.findViewById(R.id.ll_universe_tp);
                chooseListLayout = itemView.findViewById(R.id.ll_choose_list);
                universePkView = itemView.findViewById(R.id.il_universe_pk);
                vsText = itemView.findViewById(R.id.tv_vs);
                tpContentText = itemView.findViewById(R.id.tv_tp_content);
                imageOne = itemView.findViewById(R.id.iv_one);
                imageTwo = itemView.findViewById(R.id.iv_two);
                textOne = itemView.findViewById(R.id.tv_one);
                textTwo = itemView.findViewById(R.id.tv_two);
                tpLayout = itemView.findViewById(R.id.ll_tp);
                pkOneText = itemView.findViewById(R.id.tv_pk_one);
                pkTwoText = itemView.findViewById(R.id.tv_pk_two);
                jdLayout = itemView.findViewById(R.id.rl_jd);
                progressBar = itemView.findViewById(R.id.progress_show_bar);
                jdOneText = itemView.findViewById(R.id.tv_jd_one);
                jdTwoText = itemView.findViewById(R.id.tv_jd_two);
                tpStatusText = itemView.findViewById(R.id.tv_tp_status);
                chooseView = itemView.findViewById(R.id.il_universe_choose);
                imageOneImg = itemView.findViewById(R.id.iv_one_img);
                bookListImage = itemView.findViewById(R.id.iv_book_list_img);
                bookListName = itemView.findViewById(R.id.tv_book_list_name);
                bookListType = itemView.findViewById(R.id.tv_book_list_type);
                bookListFrom = itemView.findViewById(R.id.tv_book_list_from);
                delLayout = itemView.findViewById(R.id.ll_del);
                allLayout = itemView.findViewById(R.id.ll_all);
                timeText = itemView.findViewById(R.id.tv_time);
                contentView = itemView.findViewById(R.id.tv_content);
                addImgLayout = itemView.findViewById(R.id.ll_add_img);
                backContentLayout = itemView.findViewById(R.id.ll_back_content);
                messageNumberText = itemView.findViewById(R.id.tv_message_number);
                priceImage = itemView.findViewById(R.id.tv_price_img);
                priceNumberText = itemView.findViewById(R.id.tv_price_number);
                bookListLayout = itemView.findViewById(R.id.ll_book_list);
                bookLayout = itemView.findViewById(R.id.ll_book);
                bookImage = itemView.findViewById(R.id.iv_book_img);
                bookNameText = itemView.findViewById(R.id.tv_book_name);
                bookTypeText = itemView.findViewById(R.id.tv_book_type);
                bookFromText = itemView.findViewById(R.id.tv_book_from);
                try {
                    // Both cover images are forced to the 73dp width and its derived height. When
                    // either size is 0, the layout's own sizes are kept.
                    if (imageWidth != 0 && imageHeight != 0) {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bookImage.getLayoutParams();
                        if (layoutParams != null) {
                            layoutParams.height = imageHeight;
                            layoutParams.width = imageWidth;
                            bookImage.setLayoutParams(layoutParams);
                        }
                    }
                    if (imageWidth != 0 && imageHeight != 0) {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bookListImage.getLayoutParams();
                        if (layoutParams != null) {
                            layoutParams.height = imageHeight;
                            layoutParams.width = imageWidth;
                            bookListImage.setLayoutParams(layoutParams);
                        }
                    }
                } catch (Exception e) {
                    CommonUtils.getException(e);
                }
                // Stores the item view under the R.id.Tag_RECOMMEND key on itself. Nothing in this
                // adapter reads that tag.
                itemView.setTag(R.id.Tag_RECOMMEND, itemView);

            } catch (Exception e) {
                CommonUtils.getException(e);
            }
        }
    }


    /**
     * Wraps a NativeExpressADView row. Only the container is looked up, and the ad view is moved
     * into it at bind time.
     */
    private class NativeAdViewHolder extends RecyclerView.ViewHolder {
        FrameLayout adContainer;

        public NativeAdViewHolder(View bannerView) {
            super(bannerView);
            adContainer = bannerView.findViewById(R.id.iv_listitem_express);
            bannerView.setTag(R.id.Tag_AD, bannerView);
        }
    }

    /**
     * Uses the same layout and container id as NativeAdViewHolder but serves TTNativeExpressAd
     * rows.
     */
    private class CsjAdViewHolder extends RecyclerView.ViewHolder {
        FrameLayout adContainer;

        public CsjAdViewHolder(View bannerView) {
            super(bannerView);
            adContainer = bannerView.findViewById(R.id.iv_listitem_express);
            bannerView.setTag(R.id.Tag_AD, bannerView);
        }
    }

    /**
     * 信息流广告绑定
     *
     * @param viewHolder
     * @param ad
     */
    private void bindAdView(CsjAdViewHolder viewHolder, TTNativeExpressAd ad) {
        // Runs on every bind, so the dislike callback and any download listener are set again for
        // whatever holder now shows this ad.
        bindDislike(ad);
        // 下载类广告
        if (ad.getInteractionType() == 4) {
            // Only ads whose interaction type is 4 get a download listener.
            bindDownloadListener(viewHolder, ad);
        }
    }


    /**
     * Choosing a dislike reason removes the ad object from the list and refreshes everything. The
     * callback holds the ad itself rather than a position, so it still finds the ad if rows
     * shifted after binding.
     */
    private void bindDislike(TTNativeExpressAd ad) {
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                //用户选择不喜欢原因后，移除广告展示
                if (getDaList() != null) {
                    if (getDaList().size() > 0) {
                        // Removal is by object equality, so only the first occurrence of this ad
                        // is removed. If the ad is no longer in the list, nothing changes but the
                        // full refresh still runs.
                        getDaList().remove(ad);
                        notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onRefuse() {

            }

            @Override
            public void onCancel() {

            }
        });
    }


    /**
     * The holder is held weakly, so a pending download callback does not keep a discarded holder
     * alive.
     */
    private void bindDownloadListener(CsjAdViewHolder viewHolder, TTNativeExpressAd ad) {
        final WeakReference<CsjAdViewHolder> holderRef = new WeakReference<>(viewHolder);
        // Each callback first checks isValid and then returns. Apart from setting
        // mHasShowDownloadActive once, no UI is updated.
        TTAppDownloadListener downloadListener = new TTAppDownloadListener() {
            // Becomes true on the first onDownloadActive call that passes isValid and stays true
            // for this listener.
            private boolean mHasShowDownloadActive = false;

            @Override
            public void onIdle() {
                if (!isValid()) return;
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isValid()) return;
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                }
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isValid()) return;
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isValid()) return;
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                if (!isValid()) return;
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                if (!isValid()) return;
            }

            // A listener is valid only while its holder is alive and the map still points that
            // holder to this exact listener. Rebinding the holder to another ad replaces the
            // entry, which silences the older listener.
            private boolean isValid() {
                CsjAdViewHolder boundHolder = holderRef.get();
                return boundHolder != null && downloadListeners.get(boundHolder) == this;
            }
        };
        // The ad receives the listener before it is recorded for the holder. Because the map entry
        // for the holder is overwritten, only the newest listener passes isValid.
        ad.setDownloadListener(downloadListener);
        downloadListeners.put(viewHolder, downloadListener);
    }

    /**
     * Must be set before rows with praise or delete controls are tapped, since those handlers call
     * it unchecked.
     */
    public void setItemListner(OnItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Lookup maps keyed by id: users by uid, albums by album id, comics by comic id, chapters by
     * chapter id. Binding reads them, and an empty or missing map makes the lookup helpers return
     * null.
     */
    private Map<Integer, LoginUserBean> users = new HashMap<>();
    public Map<Integer, Album> albums = new HashMap<>();
    private Map<Integer, Comic> comics = new HashMap<>();
    private Map<Integer, Chapter> chapters = new HashMap<>();
    /**
     * The uid of the profile being shown. isCurrentUser compares it to the logged-in user's id to
     * decide whether deletion is offered.
     */
    String uidStr = "";


    /**
     * Returns the live map. Changes made through it show in rows the next time they are bound.
     */
    public Map<Integer, LoginUserBean> getUsers() {
        return users;
    }

    /**
     * Replaces the whole map. Rows already on screen keep old names until they are bound again.
     */
    public void setUsers(Map<Integer, LoginUserBean> users) {
        this.users = users;
    }

    public Map<Integer, Album> getAlbums() {
        return albums;
    }

    public void setAlbums(Map<Integer, Album> albums) {
        this.albums = albums;
    }

    public Map<Integer, Comic> getComics() {
        return comics;
    }

    public void setComics(Map<Integer, Comic> comics) {
        this.comics = comics;
    }

    public Map<Integer, Chapter> getChapters() {
        return chapters;
    }

    public void setChapters(Map<Integer, Chapter> chapters) {
        this.chapters = chapters;
    }

    public String getUidStr() {
        return uidStr;
    }

    public void setUid(String uid) {
        this.uidStr = uid;
    }

    /**
     * Callbacks receive the bound position and the post. onPhoto also gets the user looked up for
     * a tapped name, which can be null when the users map lacks that uid.
     */
    public interface OnItemActionListener {
        void onConcern(int postion, ForumItemBean item, LoginUserBean bean);

        void onPraise(int postion, ForumItemBean item);

        void onDel(int postion, ForumItemBean item);

        void onPhoto(int postion, ForumItemBean item, LoginUserBean bean);

        void onTP(int postion, ForumItemBean item, VoteOption vo);


    }

    /**
     * Reads the logged-in user from the local store. Until this runs, currentUser is null and the
     * delete control is hidden.
     */
    public void refreshLogUserBean() {
        currentUser = UserDao.queryUserOne();
    }

    /**
     * True only with a known current user, a non-empty uid string and equal id strings.
     */
    private boolean isCurrentUser() {
        return currentUser != null && !TextUtils.isEmpty(getUidStr()) && currentUser.getId().equals(getUidStr());
    }

    /**
     * Options are chosen by radius first, then by imgSource. Example: getBitmap(iv, url, 0) passes
     * R.drawable.bg_loading as imgSource, which is not -1, so it takes the last branch with
     * fitCenter and the loading placeholder. An OutOfMemoryError here is swallowed without a
     * report.
     */
    public void getBitmap(ImageView imageView, String url, int radiuDp, int imgSource, int skipMemoryCache) {
        try {
            // Radii 1..29 get a circle crop with the default head placeholder. The exact radius
            // value is not used.
            if (radiuDp > 0 && radiuDp < 30) {
                getBitmap(imageView, url, new RequestOptions().placeholder(com.ellara.light.R.drawable.img_def_head)
                        .error(com.ellara.light.R.drawable.img_def_head)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .centerCrop()
                        .circleCrop()
                        .skipMemoryCache(shouldSkipMemoryCache())
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE));
            } else if (radiuDp >= 30) {
                // For any radius of 30 or more, the corner radius is fixed at 60dp, and it is
                // applied after circleCrop in the same options.
                RoundedCorners roundedCorners = new RoundedCorners(DensityUtils.dip2px(activity, 120 / 2));
                RequestOptions options =
                        new RequestOptions().placeholder(com.ellara.light.R.drawable.img_def_head)
                                .error(com.ellara.light.R.drawable.img_def_head)
                                .format(DecodeFormat.PREFER_RGB_565)
                                .circleCrop();
                getBitmap(imageView, url, options.transform(roundedCorners).diskCacheStrategy(DiskCacheStrategy.RESOURCE));
            } else if (imgSource == -1) {
                // imgSource -1 sets only an error image and no placeholder.
                getBitmap(imageView, url, new RequestOptions().error(R.drawable.bg_loading).fitCenter().skipMemoryCache(shouldSkipMemoryCache())
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE));
            } else {
                getBitmap(imageView, url, new RequestOptions().placeholder(R.drawable.bg_loading).error(R.drawable.bg_loading)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .fitCenter()
                        .skipMemoryCache(shouldSkipMemoryCache())
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE));

            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        } catch (OutOfMemoryError e) {
        }
    }

    /**
     * ver and b are used only as the URL and an unused flag. The image always loads with fitCenter
     * and RGB_565 and no placeholder.
     */
    public void getBitmap(ImageView imageView, String ver, boolean b) {
        try {
            getBitmap(imageView, ver, new RequestOptions().
                    format(DecodeFormat.PREFER_RGB_565)
                    .fitCenter()
                    .skipMemoryCache(shouldSkipMemoryCache())
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE));
        } catch (Exception e) {
            CommonUtils.getException(e);
        } catch (OutOfMemoryError e) {

        }

    }

    /**
     * Every getBitmap overload ends here. The options decide placeholder, crop and cache, and a
     * fade-in animation from anim_img_show_in is added to each load.
     */
    public void getBitmap(final ImageView imageView, final String url, RequestOptions options) {
        try {
            // GlideUrlHelper may return null, in which case the plain URL string is loaded
            // instead.
            Object glideUrl = GlideUrlHelper.buildGlideUrl(url);

            // ImageLoader.with(activity) ties the request to the activity, so loads stop with that
            // activity's lifecycle.
            ImageLoader.with(activity).asDrawable()
                    .load(glideUrl == null ? url : glideUrl)
                    .apply(options)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // The failing URL and exception are reported through
                            // CommonUtils.setFabricEvent. Returning false leaves Glide to show the
                            // error drawable.
                            CommonUtils.setFabricEvent(url, e, activity);
                            return false;
                        }

                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Returning false lets Glide set the drawable and run the transition
                            // itself.
                            return false;
                        }

                    })
                    .transition(GenericTransitionOptions.with(R.anim.anim_img_show_in))
                    .into(imageView);
        } catch (OutOfMemoryError e) {
            // On an OutOfMemoryError the target is cleared instead, so no partial request is left
            // on it.
            clearIV(imageView);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }

    }

    /**
     * Used for covers and vote images with radius 0. It resolves to the fitCenter branch with the
     * loading placeholder.
     */
    public void getBitmap(ImageView imageView, String ver, int radiuDp) {
        getBitmap(imageView, ver, radiuDp, R.drawable.bg_loading, 0);
    }

    /**
     * Cancels any pending load for the view and frees its resource. An OutOfMemoryError during
     * that is signalled over EventBus with an EventFactory.pullSuccess event instead of being
     * thrown.
     */
    public void clearIV(ImageView iv) {
        try {
            ImageLoader.with(activity).clear(iv);
        } catch (OutOfMemoryError e) {
            EventBus.getDefault().post(EventFactory.pullSuccess("OutOfMemoryError"));
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * The checks run in priority order: a vote gives 4, else a non-zero comic id gives 2, else a
     * non-zero album id gives 3, else 1. Example: a post with a vote and comic id 5 is type 4, so
     * its book is not shown.
     */
    public int getType(ForumItemBean item) {
        return item.getVote() != null ? 4 : item.getComicid() != 0 ? 2 : item.getAlbumid() != 0 ? 3 : 1;//帖子是否有关联的书籍
    }

    /**
     * Returns null when the map is null or empty, or when it has no entry for the post's comic id.
     */
    public Comic getComicsBean(ForumItemBean item) {
        Comic comic = null;
        try {
            if (getComics() != null && getComics().size() > 0) {
                comic = getComics().get(item.getComicid());
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return comic;
    }

    /**
     * Same rules as getComicsBean, but keyed by the post's chapter id.
     */
    public Chapter getChaptersBean(ForumItemBean item) {
        Chapter chapter = null;
        try {
            if (getChapters() != null && getChapters().size() > 0) {
                chapter = getChapters().get(item.getChapterid());
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return chapter;
    }


    /**
     * Returns null for an empty map or an unknown id, so callers null-check the result.
     */
    private LoginUserBean getUserById(int id) {
        return getUsers() != null && getUsers().size() > 0 ? getUsers().get(id) : null;//用户
    }

    /**
     * Shows exactly one body group (images, book, book list or vote) and hides the others, then
     * fills it. The payload-3 path calls this alone, so it does not depend on anything the full
     * bind sets.
     */
    private void bindTypedContent(MinePostViewHolder minePostViewHolder, ForumItemBean item, int position) {
        try {
            // Type 1 and the final else branch behave the same way, except that the else also
            // hides imageOneImg first.
            int type = getType(item);//书  书单 图片
            if (type == 1) {//图片
                minePostViewHolder.addImgLayout.setVisibility(View.VISIBLE);
                minePostViewHolder.bookLayout.setVisibility(View.GONE);
                minePostViewHolder.bookListLayout.setVisibility(View.GONE);
                minePostViewHolder.universeTpLayout.setVisibility(View.GONE);
                // mShowUnicerseModelItem in CommonUtils fills the image area from the post. The
                // visibility of imageOneImg is left to that helper in this branch.
                CommonUtils.mShowUnicerseModelItem(minePostViewHolder.imageOneImg, minePostViewHolder.addImgLayout, item, activity);
            } else if (type == 2) { //书
                minePostViewHolder.addImgLayout.setVisibility(View.GONE);
                minePostViewHolder.bookListLayout.setVisibility(View.GONE);
                minePostViewHolder.imageOneImg.setVisibility(View.GONE);
                minePostViewHolder.bookLayout.setVisibility(View.VISIBLE);
                minePostViewHolder.universeTpLayout.setVisibility(View.GONE);
                // When no comic is found, the book layout stays visible with whatever text and
                // cover the recycled row had before.
                Comic comic = getComicsBean(item);
                if (comic != null) {
                    minePostViewHolder.bookNameText.setText(comic.getName());
                    CommonUtils.setTextViewSize(minePostViewHolder.bookNameText);
                    //tagList
                    String tagStr = "";
                    // Tag names are joined with two spaces each, including a trailing pair.
                    // Example: tags "A" and "B" give "A  B  ". Null tags are skipped.
                    if (comic.getTags() != null && comic.getTags().size() > 0) {
                        for (int j = 0; j < comic.getTags().size(); j++) {
                            if (comic.getTags().get(j) != null) {
                                tagStr += ((Tag) comic.getTags().get(j)).getName() + "  ";
                            }
                        }
                    }
                    minePostViewHolder.bookTypeText.setText(tagStr);
                    CommonUtils.setTextViewSize(minePostViewHolder.bookTypeText);

                    // The chapter line is written only when a chapter exists. Otherwise the
                    // previous row's text remains.
                    Chapter chapter = getChaptersBean(item);
                    if (chapter != null) {
                        minePostViewHolder.bookFromText.setText("出自章节#" + chapter.getName() + "#");
                    }
                    // comic is effectively final here and never null inside this branch, so the
                    // check in onClick always passes.
                    minePostViewHolder.bookLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (comic != null) {
                                CommonUtils.toCartoonDetailActivity(activity, comic.getId() + "", false);
                            }

                        }
                    });
                    // The last loaded cover URL is kept as a tag on the view, so rebinding the
                    // same book does not reload the image. A different URL loads it and updates
                    // the tag.
                    if (!comic.getCover().equals(minePostViewHolder.bookImage.getTag(R.id.show_img_two))) {
                        getBitmap(minePostViewHolder.bookImage, comic.getCover(), 0);
                        minePostViewHolder.bookImage.setTag(R.id.show_img_two, comic.getCover());
                    }
                }
            } else if (type == 3) { //书单
                minePostViewHolder.addImgLayout.setVisibility(View.GONE);
                minePostViewHolder.bookLayout.setVisibility(View.GONE);
                minePostViewHolder.imageOneImg.setVisibility(View.GONE);
                minePostViewHolder.bookListLayout.setVisibility(View.VISIBLE);
                minePostViewHolder.universeTpLayout.setVisibility(View.GONE);
                // With a null or empty albums map, the book-list area is shown but none of its
                // fields are touched.
                if (getAlbums() != null && getAlbums().size() > 0) {
                    Album album = getAlbums().get(item.getAlbumid());
                    if (album != null) {
                        minePostViewHolder.bookListLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CommonUtils.toBookListDetailsActivity(activity, album.getId(), album.getName());
                            }
                        });

                        // Same reload skip as the book cover, keyed by R.id.show_img.
                        if (!album.getCover().equals(minePostViewHolder.bookListImage.getTag(R.id.show_img))) {
                            getBitmap(minePostViewHolder.bookListImage, album.getCover(), 0);
                            minePostViewHolder.bookListImage.setTag(R.id.show_img, album.getCover());
                        }
                    }
                    CommonUtils.setTextViewSize(minePostViewHolder.bookListName);
                    CommonUtils.setTextViewSize(minePostViewHolder.bookListType);
                    // When the album is missing, the click handler, texts, image and cached-URL
                    // tag are all reset. Resetting the tag matters, because a later album with the
                    // previously cached URL would otherwise skip its load.
                    if (album != null) {
                        minePostViewHolder.bookListName.setText(album.getName());
                        LoginUserBean loginUserBean = getUserById(album.getUid());
                        if (loginUserBean != null) {
                            minePostViewHolder.bookListType.setText("创建者：" + CommonUtils.getName(loginUserBean.getId(), loginUserBean.getNickname()));
                        }
                    } else {
                        minePostViewHolder.bookListLayout.setOnClickListener(null);
                        minePostViewHolder.bookListName.setText("");
                        minePostViewHolder.bookListType.setText("");
                        clearIV(minePostViewHolder.bookListImage);
                        minePostViewHolder.bookListImage.setTag(R.id.show_img, null);
                    }
                }
            } else if (type == 4) {//投票
                try {
                    minePostViewHolder.addImgLayout.setVisibility(View.GONE);
                    minePostViewHolder.bookLayout.setVisibility(View.GONE);
                    minePostViewHolder.bookListLayout.setVisibility(View.GONE);
                    minePostViewHolder.universeTpLayout.setVisibility(View.VISIBLE);
                    minePostViewHolder.imageOneImg.setVisibility(View.GONE);
                    // Inside the vote branch, baseNumber totals the votes and jdNumber holds the
                    // first option's count for the PK bar.
                    Vote vote = item.getVote();
                    if (vote != null) {
                        minePostViewHolder.tpContentText.setText(item.getVote().getTitle());
                        List<VoteOption> voteOptionList = vote.getOptions();
                        int jdNumber = 0;
                        int baseNumber = 0;
                        if (item.getVote().getType() == 0) {//单选
                            // Vote type 0 is rendered as a list of choices, and every other type
                            // as the two-sided PK view.
                            minePostViewHolder.universePkView.setVisibility(View.GONE);
                            minePostViewHolder.chooseView.setVisibility(View.VISIBLE);
                            // The sum of all option counts becomes each option bar's maximum.
                            // Example: counts 3, 5 and 2 give baseNumber 10.
                            if (voteOptionList != null && voteOptionList.size() > 0) {
                                for (int i = 0; i < voteOptionList.size(); i++) {
                                    baseNumber += voteOptionList.get(i).getCount();
                                }
                            }
                            if (voteOptionList != null && voteOptionList.size() > 0) {
                                // Pooled option views are detached before being re-added, for the
                                // same single-parent reason as the comment views.
                                minePostViewHolder.chooseListLayout.removeAllViews();
                                if (voteOptionList != null && voteOptionList.size() > 0) {
                                    // The option view pool grows the same way as the comment pool:
                                    // only by the shortfall, and it never shrinks.
                                    if (minePostViewHolder.voteOptionViews.size() < voteOptionList.size()) {
                                        int num = voteOptionList.size() - minePostViewHolder.voteOptionViews.size();
                                        for (int i = 0; i < num; i++) {
                                            minePostViewHolder.voteOptionViews.add(createVoteOptionView());
                                        }
                                    }
                                    minePostViewHolder.chooseListLayout.setVisibility(View.VISIBLE);
                                    // The position is passed through so that option taps report
                                    // this row to onTP.
                                    addVoteOptionViews(voteOptionList, minePostViewHolder.chooseListLayout, minePostViewHolder.voteOptionViews, vote, baseNumber, item, position);
                                } else {
                                    minePostViewHolder.chooseListLayout.setVisibility(View.GONE);
                                }

                            }
                        } else {
                            // The PK view is shown and the choice list hidden. Vote buttons appear
                            // only while the vote is open and unvoted; once the vote has ended or
                            // voteid is non-zero, the result bar shows instead.
                            minePostViewHolder.universePkView.setVisibility(View.VISIBLE);
                            minePostViewHolder.chooseView.setVisibility(View.GONE);
                            // A non-zero voteid is treated as already voted. The same condition
                            // controls the result bar and the progress update below.
                            minePostViewHolder.tpLayout.setVisibility(vote.isIs_end() || vote.getVoteid() != 0 ? View.GONE : View.VISIBLE);
                            minePostViewHolder.jdLayout.setVisibility(vote.isIs_end() || vote.getVoteid() != 0 ? View.VISIBLE : View.GONE);
                            CommonUtils.setTextViewSize(minePostViewHolder.vsText);
                            // Option 0 fills the left side. Every later option writes the right
                            // side, so with more than two options the last one wins there, and
                            // baseNumber still counts them all.
                            if (voteOptionList != null && voteOptionList.size() > 0) {
                                for (int i = 0; i < voteOptionList.size(); i++) {
                                    VoteOption vo = voteOptionList.get(i);
                                    if (vo != null) {
                                        if (i == 0) {
                                            // jdNumber is kept as the progress value, so the bar
                                            // shows the left option's share.
                                            jdNumber = voteOptionList.get(i).getCount();
                                            if (vote.getVoteid() == vo.getId()) {
                                                minePostViewHolder.jdOneText.setText("✓ " + jdNumber + "票");
                                            } else {
                                                minePostViewHolder.jdOneText.setText(jdNumber + "票");
                                            }
                                            minePostViewHolder.textOne.setText(vo.getContent());
                                            baseNumber += jdNumber;
                                            getBitmap(minePostViewHolder.imageOne, vo.getImg(), 0);
                                            minePostViewHolder.pkOneText.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    if (listener != null) {
                                                        listener.onTP(position, item, vo);
                                                    }
                                                }
                                            });
                                        } else {
                                            // The matching option gets a check mark before its
                                            // count, both here and on the left side.
                                            int jdNumberA = voteOptionList.get(i).getCount();
                                            if (vote.getVoteid() == vo.getId()) {
                                                minePostViewHolder.jdTwoText.setText("✓ " + jdNumberA + "票");
                                            } else {
                                                minePostViewHolder.jdTwoText.setText(jdNumberA + "票");
                                            }
                                            minePostViewHolder.textTwo.setText(vo.getContent());
                                            baseNumber += jdNumberA;
                                            getBitmap(minePostViewHolder.imageTwo, vo.getImg(), 0);
                                            minePostViewHolder.pkTwoText.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    if (listener != null && listener != null) {
                                                        listener.onTP(position, item, vo);
                                                    }
                                                }
                                            });
                                        }
                                    }
                                }
                            }
                            // The bar shares max and progress with the totals above. Example:
                            // counts 30 and 10 give max 40 and progress 30, so three quarters of
                            // the bar is filled.
                            if (vote.isIs_end() || vote.getVoteid() != 0) {
                                minePostViewHolder.progressBar.setMax(baseNumber);
                                minePostViewHolder.progressBar.setProgress(jdNumber);
                            }


                        }

                        // The status line uses the same baseNumber. For an open vote it appends
                        // the remaining time from TimeUtils.universeTPTime based on the vote's
                        // expiry.
                        String tpStr = "";
                        if (vote.isIs_end()) {
                            tpStr = "共" + baseNumber + "人参与，投票已经结束";
                        } else {
                            tpStr = "已有" + baseNumber + "人参与  ";
                            String timeTpStr = TimeUtils.universeTPTime(TimeUtils.getNowMillisecondNumber(vote.getExpired_at()));
                            tpStr += "投票将于" + timeTpStr + "后截止";
                        }
                        minePostViewHolder.tpStatusText.setText(tpStr);
                        // Ended votes use the grey text and background, and open votes the amber
                        // ones.
                        minePostViewHolder.tpStatusText.setTextColor(activity.getResources().getColor(vote.isIs_end() ? R.color.bg_999999 : R.color.bg_e89b00));
                        minePostViewHolder.tpStatusText.setBackgroundResource(vote.isIs_end() ? R.drawable.background_e9e9e9_10_bottom : R.drawable.background_f5ecc1_10_bottom);


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Any type outside 1..4 is drawn like an image post.
                minePostViewHolder.universeTpLayout.setVisibility(View.GONE);
                minePostViewHolder.addImgLayout.setVisibility(View.VISIBLE);
                minePostViewHolder.bookLayout.setVisibility(View.GONE);
                minePostViewHolder.bookListLayout.setVisibility(View.GONE);
                minePostViewHolder.imageOneImg.setVisibility(View.GONE);
                CommonUtils.mShowUnicerseModelItem(minePostViewHolder.imageOneImg, minePostViewHolder.addImgLayout, item, activity);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Returns eight indices in the order +1..+4, then -1..-4, relative to currentIndex. minIndex
     * and maxIndex are not read, so values can be negative or past the end of the list.
     */
    private List<Integer> getSurroundingIndices(int minIndex, int maxIndex, int currentIndex) {
        List<Integer> list = new LinkedList<>();
        list.add(currentIndex + 1);
        list.add(currentIndex + 2);
        list.add(currentIndex + 3);
        list.add(currentIndex + 4);
        list.add(currentIndex - 1);
        list.add(currentIndex - 2);
        list.add(currentIndex - 3);
        list.add(currentIndex - 4);
        return list;
    }

    /**
     * isAs is true only on the payload-0 path. Only then is the one-shot praise animation
     * considered.
     */
    private void updatePraiseView(ForumItemBean item, MinePostViewHolder minePostViewHolder, boolean isAs) {
        if (item == null || minePostViewHolder == null) {
            return;
        }
        minePostViewHolder.priceNumberText.setText(NumberUtils.getNumberStr(item.getLike_cnt()) + "");
        int priceImgId = R.drawable.ico_unicerse_price;
        int noPriceImgId = R.drawable.ico_unicerse_no_price;
        // The animation plays only for a praise that has just been turned on. Un-praising goes
        // straight to the static icon.
        if (isAs) {
            if (item.isIs_price()) {
                // When the GIF finishes once, the callback reads is_price again and shows the
                // matching static icon, so a toggle that happens during playback still ends on the
                // right icon.
                CommonUtils.loadOneTimeGif(activity, R.drawable.gif_praise_dialog,
                        minePostViewHolder.priceImage, new CommonUtils.GifPlayCallback() {
                            @Override
                            public void gifPlayComplete() {
                                CommonUtils.showImg(activity, item.isIs_price() ? priceImgId : noPriceImgId, minePostViewHolder.priceImage);
                            }
                        }, 1);
            } else {
                CommonUtils.showImg(activity, item.isIs_price() ? priceImgId : noPriceImgId, minePostViewHolder.priceImage);
            }
        } else {
            CommonUtils.showImg(activity, item.isIs_price() ? priceImgId : noPriceImgId, minePostViewHolder.priceImage);
        }
    }

    /**
     * Inflated without a parent, so the view can go into the pool and later be added to
     * backContentLayout.
     */
    private View createCommentView() {
        return View.inflate(activity, R.layout.item_unicerse_comment_list, null);
    }

    /**
     * Indexes the pool by comment position. The pool must hold at least commentList.size() views,
     * which onBindViewHolder ensures before calling.
     */
    private void addCommentViews(List<Comment> commentList, LinearLayout backLayout, List<View> itemViews, ForumItemBean tieziBean) {
        if (commentList == null || commentList.size() == 0) return;
        for (int i = 0; i < commentList.size(); i++) {
            View commentView = itemViews.get(i);
            Comment comment = commentList.get(i);
            backLayout.addView(bindCommentView(commentView, comment, i == commentList.size() - 1, tieziBean));
        }
    }

    /**
     * b marks the last comment. Only that row may show the "view more" link.
     */
    private View bindCommentView(View commentView, Comment comment, boolean b, ForumItemBean item) {
        if (commentView == null) return commentView;
        try {
            // 内容
            TextView content = commentView.findViewById(R.id.tv_content);
            // 显示查看更多
            TextView moreView = commentView.findViewById(R.id.tv_more);
            TextView tv_line = commentView.findViewById(R.id.tv_line);

            // The link shows on the last shown comment only when the post has more comments than
            // are shown. Example: comment_cnt 12 with 3 comments shown makes the third row show
            // "查看12条评论>".
            moreView.setVisibility(item.getComment_cnt() > item.getComment().size() && b ? View.VISIBLE : View.GONE);
            String str1 = "";
            String str2 = "";
            // Names resolve through the users map. An unknown uid leaves an empty name, and an
            // empty map blanks both names.
            if (getUsers() != null && getUsers().size() > 0) {
                LoginUserBean bean = getUsers().get(comment.getUid());
                if (bean != null) {
                    str1 = CommonUtils.getName(bean.getId(), bean.getNickname());
                }
                LoginUserBean bean2 = getUsers().get(comment.getTouid());
                if (bean2 != null) {
                    str2 = CommonUtils.getName(bean2.getId(), bean2.getNickname());
                }
                // A reply aimed at the post's author drops the target name, so only the
                // commenter's name precedes the text.
                if (comment.getTouid() == item.getUid()) {
                    str2 = "";
                }
            } else {
                str1 = "";
                str2 = "";
            }
            moreView.setText("查看" + item.getComment_cnt() + "条评论>");
            CommonUtils.setTextViewSize(moreView);
            // setSpannable builds the line from the two names, the "回复" joiner and the content.
            // Each name is coloured and tappable, and taps open onPhoto with the user looked up at
            // tap time.
            CommonUtils.setSpannable(activity, content, "："
                            + comment.getContent(),
                    str1,
                    R.color.bg_e89b00,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onPhoto(0, item, getUsers().get(comment.getUid()));
                            }
                        }
                    }, str2, R.color.bg_e89b00,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onPhoto(0, item, getUsers().get(comment.getTouid()));
                            }
                        }
                    },
                    "回复");


            // Both the "more" link and the comment text open the post detail screen by the post
            // id.
            moreView.setOnClickListener(s -> {
                CommonUtils.toUniverseDetilesActivity(activity, item.getId() + "");
            });

            content.setOnClickListener(s -> {
                CommonUtils.toUniverseDetilesActivity(activity, item.getId() + "");
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return commentView;
    }


    /**
     * 以 payload 0 局部刷新点赞状态，并替换该位置的数据
     *
     * @param index
     */
    public void updataView(int index, RecyclerView recyclerView, ForumItemBean item, boolean isTie, boolean isAs) {
        // A null activity makes the method return without refreshing or replacing anything.
        try {
            if (activity == null) {
                return;
            }
            // Payload 0 leads to the partial bind, which adjusts like_cnt by one according to
            // is_price and redraws the praise view. The count in the passed item is therefore
            // changed again by that step, not shown as passed.
            notifyItemChanged(index, 0);

            getDaList().set(index, item);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Throws, and the catch handles it, when the index is out of range.
     */
    public void removeData(int index) {
        try {
            getDaList().remove(index);
            // Position-based notification keeps the removal animation instead of a full refresh.
            notifyItemRemoved(index);
            // Later rows are rebound because their click handlers captured old positions. Example:
            // 10 rows, remove index 3 → 9 remain, and rows 3..8 are marked changed (count 6).
            notifyItemRangeChanged(index, getItemCount() - index);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Finds the first post with the same id. Ads and other elements are skipped, and when no id
     * matches nothing is removed or notified.
     */
    public void removeData(ForumItemBean itemBean) {
        if (itemBean != null) {
            int index = -1;
            try {
                if (getDaList() != null && getDaList().size() > 0) {
                    for (int i = 0; i < getDaList().size(); i++) {
                        if ((getDaList().get(i)) instanceof ForumItemBean) {
                            ForumItemBean itemBean1 = (ForumItemBean) getDaList().get(i);
                            // The match is by id, so a different instance of the same post is
                            // still found.
                            if (itemBean1 != null && itemBean1.getId() == itemBean.getId()) {
                                index = i;
                                break;
                            }
                        }

                    }
                }
                if (index >= 0) {
                    getDaList().remove(index);
                    notifyItemRemoved(index);
                    notifyItemRangeChanged(index, getItemCount() - index);
                }
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
        }

    }


    /**
     * Inflated without a parent so it can sit in the option pool until it is added to the choice
     * list.
     */
    private View createVoteOptionView() {
        return View.inflate(activity, R.layout.item_unicerse_comment_tp_list, null);
    }

    /**
     * Here commentList holds the vote's options and itemViews the option pool. The pool is indexed
     * by position and must be at least as long as the option list.
     */
    private void addVoteOptionViews(List<VoteOption> commentList, LinearLayout backLayout, List<View> itemViews, Vote voteBean, int baseNumber, ForumItemBean tieziBean, int position) {
        if (commentList == null || commentList.size() == 0) return;
        for (int i = 0; i < commentList.size(); i++) {
            View commentView = itemViews.get(i);
            VoteOption vote = commentList.get(i);
            backLayout.addView(bindVoteOptionView(commentView, vote, voteBean, baseNumber, tieziBean, position));
        }
    }

    /**
     * Returns the pooled view unchanged when the view or the option is null. Otherwise it shows
     * either a tappable option name or a result bar.
     */
    private View bindVoteOptionView(View commentView, VoteOption voteOption, Vote voteBean, int baseNumber, ForumItemBean tieziBean, int position) {
        if (commentView == null || voteOption == null) return commentView;
        try {
            TextView tv_name = commentView.findViewById(R.id.tv_name);
            RelativeLayout pro_rl_jd = commentView.findViewById(R.id.rl_jd);
            ProgressBar pro_progress_show_bar = commentView.findViewById(R.id.progress_show_bar);
            TextView pro_tv_jd_one = commentView.findViewById(R.id.tv_jd_one);
            TextView pro_tv_jd_two = commentView.findViewById(R.id.tv_jd_two);

            // Results are shown once the vote has ended or the user has voted (non-zero voteid).
            // Before that, only the tappable name is visible.
            if (voteBean.isIs_end() || voteBean.getVoteid() != 0) {
                tv_name.setVisibility(View.GONE);
                pro_rl_jd.setVisibility(View.VISIBLE);
                // The option the user voted for gets a check mark, blue text and the "mine" bar
                // drawable. The other options use dark text and the "other" drawable.
                if (voteBean.getVoteid() == voteOption.getId()) {
                    pro_tv_jd_one.setText(voteOption.getContent() + "✓");
                    pro_tv_jd_two.setText(voteOption.getCount() + "票");
                    pro_tv_jd_one.setTextColor(activity.getResources().getColor(R.color.bg_4a90e2));
                    pro_progress_show_bar.setProgressDrawable(activity.getResources().getDrawable(R.drawable.item_universe_choose_mine_tp_progressbar_bg));
                } else {
                    pro_tv_jd_one.setText(voteOption.getContent());
                    pro_tv_jd_two.setText(voteOption.getCount() + "票");
                    pro_tv_jd_one.setTextColor(activity.getResources().getColor(R.color.bg_333333));
                    pro_progress_show_bar.setProgressDrawable(activity.getResources().getDrawable(R.drawable.item_universe_choose_other_tp_progressbar_bg));
                }
                // Each bar is scaled against the total over all options. Example: total 10 with
                // this option at 5 fills half the bar.
                pro_progress_show_bar.setMax(baseNumber);
                pro_progress_show_bar.setProgress(voteOption.getCount());
            } else {
                tv_name.setVisibility(View.VISIBLE);
                pro_rl_jd.setVisibility(View.GONE);
                tv_name.setText(voteOption.getContent());
                // A tap reports the bound row position, the post and this option to onTP, and does
                // nothing without a listener.
                tv_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onTP(position, tieziBean, voteOption);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return commentView;
    }

    /**
     * 投票后更新所选选项的票数，并以 payload 3 局部刷新
     *
     * @param tieziBean
     */
    public void updataView(ForumItemBean tieziBean, VoteOption vo) {
        // Looks the post up by id rather than by position, so it still works after rows have
        // shifted. Ads are skipped.
        try {
            if (activity == null) {
                return;
            }
            // If no post matches the id, index stays -1 and no row is refreshed or replaced.
            int index = -1;
            // The loop stops at the first matching id. Only that element has its vote updated.
            if (getDaList() != null && getDaList().size() > 0) {
                for (int i = 0; i < getDaList().size(); i++) {
                    if (getDaList().get(i) instanceof ForumItemBean) {
                        ForumItemBean item = (ForumItemBean) getDaList().get(i);
                        if (item.getId() == tieziBean.getId()) {
                            index = i;
                            // Marks the chosen option as the user's vote, which switches the post
                            // to result display on the next bind.
                            item.getVote().setVoteid(vo.getId());
                            List<VoteOption> options = item.getVote().getOptions();
                            // Each option whose id matches the chosen one gains one vote. Example:
                            // a count of 7 becomes 8. Other options keep their counts.
                            for (int j = 0; j < options.size(); j++) {
                                if (options.get(j).getId() == vo.getId()) {
                                    int c = options.get(j).getCount();
                                    c += 1;
                                    options.get(j).setCount(c);
                                }
                            }

                            break;
                        }
                    }
                }
            }
            // Payload 3 re-runs only bindTypedContent for that row, which redraws the vote area
            // from the updated data.
            if (index >= 0) {
                notifyItemChanged(index, 3);
                // The passed post object replaces the list entry after the list's own copy was
                // updated above. The row shows whichever object sits in the list when the rebind
                // runs.
                getDaList().set(index, tieziBean);
            }
        } catch (Exception e) {
            try {
                CommonUtils.getException(e);
            } catch (Exception ex) {
                CommonUtils.getException(ex);
            }
        }
    }

    /**
     * Returns false, so every request built here keeps Glide's memory cache on.
     */
    private boolean shouldSkipMemoryCache() {
        return false;
    }
}
