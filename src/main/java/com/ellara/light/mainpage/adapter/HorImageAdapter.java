/*
 * Binds a vertical list of chapter page images to a list view; each row shows one scaled page,
 * optional ad slot, banner, hot-comment block and overlaid danmaku layers. getView sizes and loads
 * the page through Glide, preloads neighbours, then bindDanmaku prepares a top layer fed from
 * showDmData on a worker thread. A freshly posted comment travels through showModel and showDm
 * until updataItem and prepareDanmakuPost play it on the bottom layer and clear both fields.
 * Scrapped rows release their danmaku, and updataStopItem pauses, resumes or starts visible ones
 * per isStopDM.
 */
package com.ellara.light.mainpage.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.orhanobut.logger.Logger;
import com.ellara.light.BaseYZKApplication;
import com.ellara.light.R;
import com.ellara.light.base.BaseListAdapter2;
import com.ellara.light.base.GlideHelper;
import com.ellara.light.mainpage.activity.ad.AdBeanUtils;
import com.ellara.light.mainpage.bean.Announcement;
import com.ellara.light.mainpage.bean.BulletComment;
import com.ellara.light.mainpage.bean.ChapterBean;
import com.ellara.light.mainpage.bean.ChapterImageBean;
import com.ellara.light.mainpage.bean.ChapterInfo;
import com.ellara.light.mainpage.bean.CommentBean;
import com.ellara.light.mainpage.bean.CommentBean2;
import com.ellara.light.mainpage.bean.CommentPage;
import com.ellara.light.mainpage.bean.UserBean;
import com.ellara.light.mainpage.manager.AllCommentManager;
import com.ellara.light.mainpage.reading.EventImageView;
import com.ellara.light.mainpage.view.DanmakuViewTwo;
import com.ellara.light.mainpage.view.ZoomListView;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.publicutils.ChannelUtils;
import com.ellara.light.publicutils.DanmakuColorUtils;
import com.ellara.light.publicutils.DensityUtils;
import com.ellara.light.publicutils.JsonUtils;
import com.ellara.light.publicutils.NumberFormatUtils;
import com.ellara.light.publicutils.ScreenUtils;
import com.ellara.light.publichttp.OkhttpHelper;
import app.config.AppConfig;
import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import app.input.AppUtils;
import app.input.LevelDrawables;
import app.input.PraiseCache;
import app.input.TimeUtils;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import app.result.NameResult3;
import x.SaveSettingStore;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows are recycled: getView reuses the tagged ViewHolder, and as the list's RecyclerListener the
 * adapter is told through onMovedToScrapHeap when a row leaves the screen so its danmaku views can
 * be released.
 */
public class HorImageAdapter extends BaseListAdapter2<ChapterImageBean> implements AbsListView.RecyclerListener {


    /**
     * Static, so shared by every instance; set to true when an ad requested in updateAd reports a
     * click.
     */
    public static boolean isClicked = false;
    /**
     * Static flag that is true while an ad request from updateAd is in flight; getView clears it
     * at the start of every bind and each ad callback clears it again.
     */
    public static boolean isAddIng = false;
    int width;
    /**
     * Chooses the suffix appendWpSuffix adds to network image URLs: "wp0" when true, "wp1" when
     * false.
     */
    boolean useWp0 = true;
    boolean collent = false;
    private ItemEventListener itemListener;

    /**
     * URLs already handed to the forward preloader in getView, so that loop preloads each URL at
     * most once; contains() is a linear scan of the list.
     */
    List<String> loadedUrls = new LinkedList<>();
    private ZoomListView listView;
    /**
     * Hot-comment pages keyed by the chapter id as a string; filled by refreshComments after a
     * successful fetch and read by it and loadComments before fetching.
     */
    private Map<String, CommentPage> commentCache = new HashMap<>();
    DanmakuContext danmakuContext;
    String channelName = "";
    int height = 0;
    int screenHeight;
    boolean isRefresh = false;
    boolean isShowH = false, isStopDM = false;
    /**
     * Danmaku comments per chapter: the outer key is the chapter id, the inner key is "p" followed
     * by the page's offset_local, and the value lists the comments shown over that page. Example:
     * page offset 3 of chapter 42 is read as get(42).get("p3").
     */
    Map<Integer, Map<String, List<BulletComment>>> showDmData = new HashMap<>();
    /**
     * Seconds timestamp of the last full bindItemButtons pass; calls within two seconds of it
     * return early.
     */
    long lastUpdateTime = 0;
    /**
     * isCommenting, lastCommentTime and lastCommentPosition together throttle refreshComments: one
     * fetch at a time, at least two whole seconds apart, and never twice in a row for the same
     * position.
     */
    boolean isCommenting = false;
    long lastCommentTime = 0;
    int lastCommentPosition = 0;
    boolean isRefreshComment = false;
    /**
     * Counts reuses of the shared native ad view in updateAd; starting at 2 means the reuse branch
     * is skipped until setRefrehsAD lowers it.
     */
    int refrehsAD = 2;
    /**
     * Seconds timestamp of the last ad request or reuse in updateAd; 0 means none has happened
     * yet.
     */
    long lastAdTime = 0;
    /**
     * Source string reported by the last successful ad load; updateAd compares it to decide
     * whether the shared native ad view may be reused.
     */
    String adSource = "";
    View adView = null;
    Activity conctext;
    /**
     * showModel and showDm hold a comment the user has just posted and the page it belongs to;
     * while showDm has content, isEmptys() is false, which suppresses the regular top danmaku
     * until the posted one is played.
     */
    ChapterImageBean showModel;
    BulletComment showDm;

    int coverSize;

    /**
     * Leaves width, screen height and listView unset, so getCoverSize() returns 0 and the
     * preloading and danmaku branches of getView, which need listView, are skipped.
     */
    public HorImageAdapter(Context context, List<ChapterImageBean> daList) {
        super(context, daList);
    }

    public boolean isClearDM() {
        return clearDM;
    }

    public void setClearDM(boolean clearDM) {
        this.clearDM = clearDM;
    }

    /**
     * One-shot flag: when set, the next loadDanmakuData call clears it and loads nothing.
     */
    boolean clearDM;

    public boolean isShowGuidance() {
        return showGuidance;
    }

    public void setShowGuidance(boolean showGuidance) {
        this.showGuidance = showGuidance;
    }

    /**
     * Read when a top danmaku view finishes preparing; it starts playing only if this is true and
     * isStopDM is false.
     */
    boolean showGuidance;

    /**
     * Stores the danmaku context and list view, measures the screen and derives the ad height and
     * coverSize; any failure is reported and leaves the remaining fields at their defaults.
     */
    public HorImageAdapter(Context context, boolean useWp0, DanmakuContext danmakuContext, ZoomListView listView, Activity conctext) {
        super(context);
        try {
            this.conctext = conctext;
            this.useWp0 = useWp0;
            this.danmakuContext = danmakuContext;
            this.listView = listView;
            this.width = ScreenUtils.getScreenWidth(getContext());
            this.screenHeight = ScreenUtils.getScreenHeight(getContext());
            // Ad slot height at a 16:9 portrait ratio of the screen width, e.g. 1080 px wide gives
            // 1920 px.
            this.height = width * 16 / 9;
            if (listView != null)
                listView.setRecyclerListener(this);
            // Scales 800-wide screens to 1200 and wider ones by 1920/1080: width 720 gives 1080,
            // width 1440 gives 2560; coverSize stays 0 when the width is unknown.
            if (width != 0) {
                if (width <= 800) {
                    coverSize = 1200 * width / 800;
                } else {
                    coverSize = 1920 * width / 1080;
                }
            }
            // A failure to read the channel name is ignored and channelName keeps its empty
            // default.
            try {
                channelName = ChannelUtils.getChannelName(context);
            } catch (Exception e) {

            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }


    }

    public boolean isRefresh() {
        return isRefresh;
    }

    /**
     * One-shot: when true, the next onMovedToScrapHeap keeps the row's top danmaku and then resets
     * the flag to false.
     */
    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }

    public boolean isShowH() {
        return isShowH;
    }

    /**
     * Switches cover sizing to the screen height instead of the width; see getCoverSize().
     */
    public void setShowH(boolean showH) {
        isShowH = showH;
    }


    public boolean isStopDM() {
        return isStopDM;
    }

    /**
     * Makes the next updataStopItem pause visible danmaku instead of resuming them, and keeps
     * newly prepared top danmaku from starting.
     */
    public void setStopDM(boolean stopDM) {
        isStopDM = stopDM;
    }

    /**
     * Seconds timestamp of the last forced garbage collection in onMovedToScrapHeap.
     */
    long lastGC = 0;

    /**
     * Runs for each row the list recycles: the ad slot is hidden, the top danmaku is released
     * unless a refresh is pending, and the bottom danmaku is released only when isEmpty() reports
     * true.
     */
    @Override
    public void onMovedToScrapHeap(View view) {
        try {
            if (view != null) {
                ViewHolder holder = (ViewHolder) view.getTag();
                if (holder != null) {
                    if (holder.adContainer != null) {
                        holder.adContainer.setVisibility(View.GONE);
                    }
                    if (!isRefresh()) {
                        if (holder != null)
                            releaseTopDanmaku(1, holder);
                        if (isEmpty()) {
                            releaseBottomDanmaku(1, holder);
                        }
                    }
                    // The refresh flag covers a single scrap event, so it is cleared whichever
                    // branch ran.
                    setRefresh(false);
                    long now = TimeUtils.getNowSecondNumber();
                    // Requests a GC at most once per 60 seconds; the first scrap always triggers
                    // it because lastGC starts at 0.
                    if (lastGC == 0 || now - lastGC >= 60) {
                        System.gc();
                        lastGC = now;
                    }
                }
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    public Map<Integer, Map<String, List<BulletComment>>> getShowDmData() {
        return showDmData;
    }

    /**
     * Replaces the whole map reference; bindDanmaku reads it on the UI thread and loadDanmakuData
     * on a worker thread, both through getShowDmData().
     */
    public void setShowDmData(Map<Integer, Map<String, List<BulletComment>>> showDmData) {
        this.showDmData = showDmData;
    }

    public ChapterImageBean getShowModel() {
        return showModel;
    }

    public void setShowModel(ChapterImageBean showModel) {
        this.showModel = showModel;
    }

    public BulletComment getShowDm() {
        return showDm;
    }

    public void setShowDm(BulletComment showDm) {
        this.showDm = showDm;
    }

    /**
     * Must be set before rows are tapped, because the tap handlers call itemListener directly.
     */
    public void setItemListner(ItemEventListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Binds one row: ad rows are handled first and may return early; ordinary pages reset the
     * recycled row's visibility, size and load the image, preload neighbouring pages and finally
     * bind the top danmaku.
     */
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(
                    R.layout.item_list_image_hor, null);
        }
        // Creates and tags a ViewHolder on first use of a view, so recycled views keep their
        // holder together with its pooled comment and danmaku views.
        ViewHolder holder = getViewHolder(view);
        if (getDaList() == null) {
            return view;
        }
        ChapterImageBean item = getDaList().get(position);
        if (item == null) {
            return view;
        }
        int heightTemp = 0;
        // Clears any in-flight ad flag each time a row is bound.
        isAddIng = false;
        if (item.isAd()) {
            // The "其它" marker row shows nothing at all; the row after it shows the bottom banner
            // instead, handled further down.
            if ("其它".equals(item.getName())) {
                holder.mainTwoLayout.setVisibility(View.GONE);
                holder.adShowLayout.setVisibility(View.GONE);
                return view;
            } else if ("百度".equals(item.getName())) {
                holder.adShowLayout.setVisibility(View.GONE);
                holder.readImage.setVisibility(View.GONE);
                holder.mainThreeLayout.setVisibility(View.GONE);
                holder.mainTwoLayout.setVisibility(View.VISIBLE);
                holder.adContainer.setVisibility(View.VISIBLE);
                holder.adLayout.setVisibility(View.GONE);
                try {
                    holder.adContainer.getLayoutParams().width = width;
                    holder.adContainer.getLayoutParams().height = height;
                    holder.adContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            holder.adContainer.setVisibility(View.GONE);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateAd(holder, false, position);

                return view;

            }
        } else {
            // Recycled rows may still carry ad state, so every ordinary page restores the image
            // layout and empties the ad container. Ad items whose name matches neither marker skip
            // both branches and are bound like pages without this reset.
            holder.adShowLayout.setVisibility(View.GONE);
            holder.mainTwoLayout.setVisibility(View.VISIBLE);
            holder.adContainer.setVisibility(View.GONE);
            holder.adLayout.setVisibility(View.GONE);
            holder.readImage.setVisibility(View.VISIBLE);
            holder.danmakuContainer.setVisibility(View.VISIBLE);
            holder.danmakuPostContainer.setVisibility(View.GONE);
            holder.adContainer.removeAllViews();
        }

        // Only from position 2 onward: if the previous row is the "其它" marker, this row also shows
        // the bottom banner.
        if (position - 1 > 0) {
            try {
                if (getDaList().size() > position - 1) {
                    if (getDaList().get(position - 1) != null && "其它".equals(getDaList().get(position - 1).getName())) {
                        holder.mainTwoLayout.setVisibility(View.VISIBLE);
                        holder.adShowLayout.setVisibility(View.VISIBLE);
                        try {
                            // Banner height keeps a 381:103 ratio to the cover size, with the
                            // scale rounded to four decimals: cover 1080 gives 1080/381 = 2.8346,
                            // times 103 = 291.96, truncated to 291.
                            int h = (int) (103 * (new BigDecimal((float) getCoverSize() / 381).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue()));
                            RequestOptions requestManager = new RequestOptions()
                                    .override(getCoverSize(), h)
                                    .fitCenter()
                                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                            GlideHelper.with(getContext())
                                    .load(R.drawable.bg_bottom_cartoon).apply(requestManager).into(holder.bottomBg);
                        } catch (Exception e) {

                        }
                    }
                }
            } catch (Exception e) {
                AppUiHelper.getException(e);
            }
        }
        try {
            if (getCoverSize() > 0) {

                // Square size first, so the row has a height even when the page's real dimensions
                // are unknown.
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(getCoverSize(), getCoverSize());
                holder.readImage.setLayoutParams(params1);
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
        holder.readImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // With known dimensions the height is scaled to the cover width: cover 1080 and an
        // 800x1200 image give scale 1.35 and heightTemp 1620. Otherwise heightTemp stays 0 and the
        // square size remains.
        if (item.getWidth() > 0 && item.getHeight() > 0) {
            try {
                double h = (new BigDecimal((float) getCoverSize() / item.getWidth()).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue());
                heightTemp = (int) (item.getHeight() * h);
                holder.readImage.getLayoutParams().width = getCoverSize();
                holder.readImage.getLayoutParams().height = heightTemp;
            } catch (Exception e) {
                AppUiHelper.getException(e);
            }
        }
        String imageUrl = appendWpSuffix(item.getName());
        // The requested URL is tagged on the image view, so rebinding a recycled row with the same
        // page does not reload it.
        if (!appendWpSuffix(item.getName()).equals(holder.readImage.getTag(R.id.show_img))) {
            getBitmap(holder.readImage, appendWpSuffix(item.getName()), 0, 0, 0, heightTemp, getCoverSize(), item
            );
            holder.readImage.setTag(R.id.show_img, imageUrl);
        }
        holder.readImage.setOnEventViewTapListener(new EventImageView.OnEventViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y, long time, float eventX, float eventY) {
                try {
                    int[] location = new int[2];
                    view.getLocationInWindow(location); // 获取在当前窗口内的绝对坐标
                    // The reported y is turned into a window coordinate by adding the view's top
                    // within the window; x is passed on as received.
                    int viewX = (int) x;
                    int viewY = (int) y + location[1];
                    itemListener.Click(view, viewX, viewY, time, item);
                } catch (Exception e) {
                    AppUiHelper.getException(e);
                }
            }
        });

        //取预加载数据
        if (listView != null && heightTemp < 5000) {
            // Rows 5000 px tall or more skip all preloading. Otherwise the forward pass preloads
            // up to 14 following pages (position+1 to position+14, stopping at the list end),
            // skipping ad items.
            try {
                if (position < getDaList().size() - 1) {
                    for (int index = 1; index < 15; index++) {
                        if (position + index > getDaList().size() - 1) {
                            break;
                        }
                        ChapterImageBean itemTemp = getDaList().get(position + index);
                        if (itemTemp != null && !itemTemp.isAd()) {
                            double h;
                            // A page with width 0 makes the float division infinite, BigDecimal
                            // rejects it and the catch sets the scale to 0; the page is then
                            // preloaded at the square cover size.
                            try {
                                h = (new BigDecimal((float) getCoverSize() / itemTemp.getWidth()).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue());
                            } catch (Exception e) {
                                AppUiHelper.getException(e);
                                h = 0.0;
                            }
                            int heightNext = (int) (itemTemp.getHeight() * h);
                            if (heightNext <= 0) {
                                heightNext = getCoverSize();
                            }
                            String imageUrlNext = appendWpSuffix(itemTemp.getName());
                            // Each URL is preloaded by this loop only if not yet recorded, and
                            // recorded right after; an empty list skips the lookup.
                            if (loadedUrls != null && loadedUrls.size() > 0) {
                                if (!loadedUrls.contains(imageUrlNext)) {
                                    getBitmaps(imageUrlNext, getCoverSize(), heightNext, itemTemp);
                                    recordLoadedUrl(imageUrlNext);
                                }
                            } else {
                                getBitmaps(imageUrlNext, getCoverSize(), heightNext, itemTemp);
                                recordLoadedUrl(imageUrlNext);
                            }
                        }
                    }

                }
            } catch (Exception e) {
                AppUiHelper.getException(e);
            }
            // The previous page is preloaded on every bind without consulting loadedUrls, so it is
            // requested again each time this row is bound.
            try {
                if (position > 0) {
                    ChapterImageBean itemTemp = getDaList().get(position - 1);
                    if (itemTemp != null && !itemTemp.isAd()) {
                        double h;
                        try {
                            h = (new BigDecimal((float) getCoverSize() / itemTemp.getWidth()).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue());
                        } catch (Exception e) {
                            AppUiHelper.getException(e);
                            h = 0.0;
                        }
                        int heightPrev = (int) (itemTemp.getHeight() * h);
                        String imageUrlNext = appendWpSuffix(itemTemp.getName());
                        getBitmaps(imageUrlNext, getCoverSize(), heightPrev <= 0 ? getCoverSize() : heightPrev, itemTemp);
                    }
                }
            } catch (Exception e) {
                AppUiHelper.getException(e);
            }

        }
        // Danmaku binding comes last so it can use the scaled image height computed above.
        bindDanmaku(holder, item, heightTemp);
        return view;
    }


    /**
     * 绑定顶部弹幕
     */
    private void bindDanmaku(ViewHolder holder, ChapterImageBean item, int height) {
        // A top danmaku view is created only when the list view exists, danmaku data is loaded,
        // the stored setting_bullet_status setting is open, no posted comment is pending, and this
        // page has comments under its "p"+offset key; a row already holding a top view keeps it.
        try {
            //顶部弹幕
            if (listView != null && getShowDmData() != null && getShowDmData().size() > 0) {
                Announcement status = SaveSettingStore.querySetting("setting_bullet_status");
                if (status != null) {
                    if (status.getIsOpen()) {
                        if (isEmptys()) {
                            Map<String, List<BulletComment>> dmDataTemp = getShowDmData().get(item.getReadBean().getId());
                            if (dmDataTemp != null) {
                                List<BulletComment> dataList = dmDataTemp.get("p" + item.getOffset_local());
                                if (dataList != null && dataList.size() > 0) {
                                    //判断是否需要加载弹幕
                                    if (holder.danmakuViewsTop.size() == 0) {
                                        View dmView = createDanmakuView();
                                        holder.danmakuViewsTop.add(dmView);
                                        holder.danmakuContainer.setVisibility(View.VISIBLE);
                                        prepareDanmakuTop(holder.danmakuViewsTop, holder, item, false, height);
                                    }

                                }
                            } else {
                                // The container is hidden only when the whole chapter has no
                                // entry; a chapter entry without comments for this page leaves the
                                // visibility unchanged.
                                holder.danmakuContainer.setVisibility(View.GONE);
                            }

                        }
                    }
                }
            }
        } catch (OutOfMemoryError error) {
            // Out-of-memory is posted as an event on the EventBus instead of propagating.
            EventBus.getDefault().post(NameResult3.pullSuccess("OutOfMemoryError"));
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * Returns true when no posted comment is waiting: showDm is null or its content is empty.
     * Example: a showDm with content "hi" gives false. An exception leaves the result false.
     */
    public boolean isEmptys() {
        boolean isFlag = false;
        try {
            if (getShowDm() == null) {
                isFlag = true;
            } else {
                isFlag = getShowDm() == null || !TextUtils.isEmpty(getShowDm().getContent())  ;
                isFlag = !isFlag;
            }
        } catch (Exception e) {

        }
        return isFlag;
    }


    /**
     * Releases the first pooled top danmaku view and empties the pool, then clears the container;
     * the position argument is not read, and the pool is kept when no danmaku view is found in it.
     */
    private void releaseTopDanmaku(int position, ViewHolder holder) {
        try {
            if (holder.danmakuViewsTop != null && holder.danmakuViewsTop.size() > 0) {
                DanmakuViewTwo danmakuView = (DanmakuViewTwo) holder.danmakuViewsTop.get(0).findViewById(R.id.danmaku_view);
                if (danmakuView != null) {
                    danmakuView.release();
                    holder.danmakuViewsTop.clear();
                }
            }
            holder.danmakuContainer.removeAllViews();
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }


    /**
     * Same as releaseTopDanmaku for the bottom layer that plays posted comments.
     */
    private void releaseBottomDanmaku(int position, ViewHolder holder) {
        try {
            if (holder.danmakuViewsBottom != null && holder.danmakuViewsBottom.size() > 0) {
                DanmakuViewTwo danmakuView = (DanmakuViewTwo) holder.danmakuViewsBottom.get(0).findViewById(R.id.danmaku_view);
                if (danmakuView != null) {
                    danmakuView.release();
                    holder.danmakuViewsBottom.clear();
                }
            }
            holder.danmakuPostContainer.removeAllViews();
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * Plays the pending posted comment on the row's bottom layer: the view starts from an empty
     * parser, starts itself once prepared, clears showDm when the first item is shown and releases
     * the bottom layer when drawing finishes.
     */
    private void prepareDanmakuPost(List<View> views, ViewHolder holder, ChapterImageBean item) {
        try {
            final DanmakuViewTwo danmakuView = (DanmakuViewTwo) views.get(0).findViewById(R.id.danmaku_view);
            BaseDanmakuParser parser = new BaseDanmakuParser() {
                @Override
                protected IDanmakus parse() {
                    return new Danmakus();
                }
            };
            final DrawHandler.Callback callback = new DrawHandler.Callback() {

                @Override
                public void updateTimer(DanmakuTimer timer) {
                }

                @Override
                public void drawingFinished() {
                    releaseBottomDanmaku(1, holder);
                }

                @Override
                public void danmakuShown(BaseDanmaku danmaku) {
                    setShowDm(null);
                }

                @Override
                public void prepared() {
                    startDanmaku(danmakuView);
                }
            };
            danmakuView.setCallback(callback);
            danmakuView.enableDanmakuDrawingCache(false);
            danmakuView.prepare(parser, danmakuContext);
            // On the single-thread executor, after a 200 ms pause, the comment is added only if
            // this row's chapter id and offset still match showModel; both pending fields are then
            // cleared so it plays once.
            BaseYZKApplication.getInstance().getSingleExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    pauseBriefly();
                    if (item != null && getShowModel() != null && item.getReadBean() != null && getShowModel().getReadBean() != null &&
                            item.getReadBean().getId() == getShowModel().getReadBean().getId() && getShowModel().getOffset_local() == item.getOffset_local()) {
                        addDanmaku(danmakuContext, danmakuView, getShowDm(), true, 0);
                        setShowDm(null);
                        setShowModel(null);
                    }
                }
            });

            holder.danmakuPostContainer.addView(danmakuView);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }


    /**
     * Blocks the calling worker thread for 200 ms; every call here comes from an executor task.
     */
    private void pauseBriefly() {
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            AppUiHelper.getException(e);
        }
    }


    /**
     * Called from getView on the UI thread for each URL the forward preloader requests.
     */
    private void recordLoadedUrl(String url) {
        try {
            loadedUrls.add(url);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * Sizes the row's top danmaku layer from the page height heightTwo and, unless ispost,
     * prepares it and queues the page's comments through loadDanmakuData.
     */
    private void prepareDanmakuTop(List<View> views, ViewHolder holder, ChapterImageBean item, boolean ispost, int heightTwo) {
        try {
            final DanmakuViewTwo danmakuView = (DanmakuViewTwo) views.get(0).findViewById(R.id.danmaku_view);
            //设置弹幕Container的高度
            if (item.getWidth() > 0 && item.getHeight() > 0) {
                try {
                    // With density 3: defHeight 555 px, height 615 px, spanheight 60 px. A 1620 px
                    // page gives tempHeight 810 - 615 = 195 > 0, so the layer stays 555 px; a 1000
                    // px page gives defHeight 500; a 400 px page gives 400 - 60 = 340.
                    int defHeight = DensityUtils.dip2px(getContext(), 185);
                    int height = DensityUtils.dip2px(getContext(), 205);
                    int spanheight = DensityUtils.dip2px(getContext(), 20);
                    int scrollheight = 0;

                    int tempHeight = (heightTwo / 2 - height);

                    if (tempHeight <= 0) {
                        if (heightTwo >= defHeight) {
                            defHeight = heightTwo / 2;
                            scrollheight = (heightTwo - height) / 2;
                        } else {
                            defHeight = heightTwo - spanheight;
                            scrollheight = 0;
                        }
                    } else {
                        scrollheight = tempHeight;
                    }
                    // Keeps defHeight at most the cover size; scrollheight takes part only in this
                    // check.
                    if (scrollheight + defHeight >= getCoverSize()) {
                        if (defHeight > getCoverSize()) {
                            defHeight = getCoverSize();
                        }
                    }
                    if (!isShowH) {
                        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(getCoverSize(), defHeight);
                        params1.setMargins(0, 0, 0, 0);
                        holder.danmakuContainer.setLayoutParams(params1);
                    } else {
                        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(getCoverSize(), defHeight);
                        params1.setMargins(0, 0, 0, 0);
                        holder.danmakuContainer.setLayoutParams(params1);
                    }
                    // The danmaku view gets the same cover width and defHeight as its container.
                    LinearLayout.LayoutParams paramstwo = new LinearLayout.LayoutParams(getCoverSize(), defHeight);
                    danmakuView.setLayoutParams(paramstwo);
                } catch (Exception e) {
                    AppUiHelper.getException(e);
                }
            }
            if (!ispost) {
                BaseDanmakuParser parser = new BaseDanmakuParser() {
                    @Override
                    protected IDanmakus parse() {
                        return new Danmakus();
                    }
                };
                // The top view is released when drawing finishes and, once prepared, starts only
                // if guidance is on and danmaku are not stopped.
                final DrawHandler.Callback callback = new DrawHandler.Callback() {

                    @Override
                    public void updateTimer(DanmakuTimer timer) {
                    }

                    @Override
                    public void drawingFinished() {
                        releaseTopDanmaku(1, holder);
                    }

                    @Override
                    public void danmakuShown(BaseDanmaku danmaku) {
                    }

                    @Override
                    public void prepared() {

                        boolean status = isShowGuidance();
                        if (status && !isStopDM) {
                            startDanmaku(danmakuView);
                        }
                    }
                };
                danmakuView.setCallback(callback);
                // Top layers enable the drawing cache; the bottom layer in prepareDanmakuPost
                // disables it.
                danmakuView.enableDanmakuDrawingCache(true);
                danmakuView.prepare(parser, danmakuContext);
                // Comments are queued right after prepare() is called, from a worker thread;
                // loadDanmakuData may return without queuing any.
                loadDanmakuData(danmakuView, danmakuContext, item);
            }


            holder.danmakuContainer.addView(danmakuView);

        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * Adds the page's stored comments to a prepared view. A pending clearDM skips one load, and a
     * pending posted comment is dropped instead of loading. After 200 ms on the thread pool it
     * re-reads the map and, while no comment is pending, adds comment i at i*500 ms past the
     * view's current time: three comments land at +0, +500 and +1000 ms.
     */
    private void loadDanmakuData(DanmakuViewTwo danmakuView, DanmakuContext danmakuContext, ChapterImageBean item) {
        if(isClearDM()){
            setClearDM(false);
            return;
        }
        if (!isEmptys()) {
            setShowDm(null);
            return;
        }
        if (getShowDmData() != null && item != null && item.getReadBean() != null) {
            BaseYZKApplication.getInstance().getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (getShowDmData() != null && getShowDmData().size() > 0) {
                            if (item != null && item.getReadBean() != null) {
                                pauseBriefly();
                                Map<String, List<BulletComment>> dmDataTemp = getShowDmData().get(item.getReadBean().getId());
                                if (dmDataTemp != null) {
                                    List<BulletComment> dataList = dmDataTemp.get("p" + item.getOffset_local());
                                    if (dataList != null && dataList.size() > 0) {
                                        if (isEmptys()) {
                                            LinkedList<BulletComment> linkedTemp = new LinkedList<>();
                                            linkedTemp.addAll(dataList);
                                            for (int i = 0; i < dataList.size(); i++) {
                                                BulletComment vo = dataList.get(i);
                                                if (vo != null) {
                                                    addDanmaku(danmakuContext, danmakuView, vo, true, i);
                                                }
                                            }
                                        }
                                    }
                                }

                            }
                        }
                    } catch (Exception e) {

                    }
                }
            });
        }
    }

    /**
     * sp 转 px
     */
    public int sp2px(float value) {

        // Rounds value times scaledDensity to a whole pixel: 16 sp at 3.0 gives 48.5, cast to 48.
        // Without a context it returns 20, and on an exception the unscaled value truncated.
        try {
            if (getContext() == null) {
                return 20;
            } else {
                final float scale = getContext().getResources().getDisplayMetrics().scaledDensity;
                return (int) (value * scale + 0.5f);
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
        return (int) value;
    }

    /**
     * Builds one danmaku from a comment and adds it to the view, returning silently with no
     * context, a null comment or a null item from the factory. It is timed at the view's current
     * time plus offset*500 ms, drawn at 16 sp with 20 sp padding, and coloured through
     * DanmakuColorUtils.
     */
    public void addDanmaku(DanmakuContext danmakuContext, DanmakuViewTwo danmakuView, BulletComment ebc, boolean islive, int offset) {
        if (getContext() == null) return;
        if (ebc == null) return;
        try {
            BaseDanmaku danmakuItem = null;
            if (danmakuContext == null) {
                danmakuItem = danmakuContext.mDanmakuFactory.createDanmaku(1);
            } else {
                danmakuItem = danmakuContext.mDanmakuFactory.createDanmaku(1, danmakuContext);
            }
            if (danmakuItem == null) return;
            danmakuItem.text = ebc.getContent();
            danmakuItem.setTime(danmakuView.getCurrentTime() + offset * 500);
            danmakuItem.textSize = sp2px(16);
            danmakuItem.padding = sp2px(20);
            int textColorID = DanmakuColorUtils.getDMColor(ebc.getColor());
            danmakuItem.textColor = getContext().getResources().getColor(textColorID);
            danmakuItem.priority = 1;
            danmakuItem.isLive = false;

            try {
                // Colour code 0 gets a black shadow, code 8 a white one, and any other code the
                // item_comment_gone_text colour.
                if (ebc.getColor() == 0) {
                    danmakuItem.textShadowColor = getContext().getResources().getColor(R.color.black);
                } else if (ebc.getColor() == 8) {
                    danmakuItem.textShadowColor = getContext().getResources().getColor(R.color.white);
                } else {
                    danmakuItem.textShadowColor = getContext().getResources().getColor(R.color.item_comment_gone_text);
                }
            } catch (Exception e) {
                AppUiHelper.getException(e);
            }
            danmakuView.addDanmaku(danmakuItem);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * Shows the filled collect icon when collected is true; a null holder is ignored.
     */
    private void setCollectIcon(ViewHolder holder, boolean collected) {
        if (holder != null) {
            try {
                holder.collectText.setBackgroundResource(!collected ? R.drawable.ico_collect : R.drawable.ico_collect_pre);
            } catch (Exception e) {
                AppUiHelper.getException(e);
            }
        }
    }

    /**
     * Looks the chapter id up in PraiseCache as a string, defaulting to not praised, and picks the
     * clicked or plain praise icon.
     */
    private void setZanIcon(ViewHolder holder, int zanId) {
        if (holder != null) {
            try {

                boolean isZan = PraiseCache.isPraise(zanId + "", false);
                holder.zanText.setBackgroundResource(!isZan ? R.drawable.ico_zan : R.drawable.ico_zan_cliked);
            } catch (Exception e) {
                AppUiHelper.getException(e);
            }
        }
    }

    /**
     * Binds the chapter footer: title, collect and praise icons, hot comments and five tap
     * handlers. The adCommentLayout tag is set before the throttle check, so a call within two
     * seconds of the previous pass still retags the row but binds nothing else.
     */
    private void bindItemButtons(ViewHolder holder, ChapterImageBean item, int position) {
        if (item == null) return;
        if (holder == null) return;
        // Comments that arrive later are shown only while the page still shows this chapter.
        holder.adCommentLayout.setTag(item.getReadBean());
        long now = TimeUtils.getNowSecondNumber();
        if (now - lastUpdateTime <= 2) {
            return;
        }
        lastUpdateTime = now;
        try {
            // With a single item the footer fills the screen height at cover width.
            if (getDaList() != null && getDaList().size() == 1) {
                ViewGroup.LayoutParams params1 = holder.adLayout.getLayoutParams();
                params1.width = getCoverSize();
                params1.height = ScreenUtils.getScreenHeight(getContext());
                holder.adLayout.setLayoutParams(params1);
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
        holder.titleName.setText("本章热门话题");
        ChapterInfo info = null;
        if (item.getReadBean() != null) {
            info = item.getReadBean();
            setCollectIcon(holder, isCollent());
            setZanIcon(holder, item.getReadBean().getId());
            refreshComments(info, holder, position);
        }
        holder.zanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getReadBean() != null) {
                    itemListener.Zan(v, position, item.getReadBean());
                }
            }
        });
        holder.collectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getReadBean() != null) {
                    itemListener.Content(holder.collectText, position, item.getReadBean());
                }
            }
        });
        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getReadBean() != null) {
                    itemListener.Share(v, position, item.getReadBean());
                }
            }
        });
        holder.postCommentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getReadBean() != null) {
                    itemListener.PostComment(item.getReadBean());
                }
            }
        });
        holder.chapterTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getReadBean() != null) {
                    itemListener.ShowAllComment(item.getReadBean());
                }
            }
        });
    }

    /**
     * Renders a comment page on the UI thread, only while the page is non-null and the comment
     * layout's tag is still the same ChapterInfo object, so results for a row rebound to another
     * chapter are dropped. The pooled comment views grow to the needed count and are not trimmed.
     */
    private void showHotComments(ViewHolder holder, CommentPage commentPage, ChapterInfo info) {
        try {
            BaseYZKApplication.getInstance().runOnUiTread(new Runnable() {
                @Override
                public void run() {
                    if (commentPage != null && holder.adCommentLayout.getTag() == info) {
                        List<CommentBean2> hotComments = convertComments(commentPage);
                        holder.hotCommentNumber.setText(String.format(getContext().getResources().getString(R.string.fragment_cartoon_hot_comment_number), "" + commentPage.getTotal_count()));
                        if (hotComments != null && hotComments.size() > 0) {
                            holder.adCommentLayout.removeAllViews();
                            if (holder.commentViews.size() < hotComments.size()) {
                                int needCount = hotComments.size() - holder.commentViews.size();
                                for (int k = 0; k < needCount; k++) {
                                    View commentView = createCommentView();
                                    if (commentView != null) {
                                        holder.commentViews.add(commentView);
                                    }
                                }
                            }
                            addCommentViews(hotComments, holder.adCommentLayout, holder.commentViews, info, commentPage);
                        } else {
                            holder.adCommentLayout.removeAllViews();
                        }
                    }
                }
            });
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }


    /**
     * Fills pooled view j with comment j and appends it to the layout; showHotComments grows the
     * pool to the comment count before calling this.
     */
    private void addCommentViews(List<CommentBean2> hotCommentList, LinearLayout linearLayout, List<View> commentViews, ChapterInfo info, CommentPage commentPage) {

        try {
            if (hotCommentList != null && hotCommentList.size() > 0) {
                for (int j = 0; j < hotCommentList.size(); j++) {
                    CommentBean2 comment = hotCommentList.get(j);
                    View view = commentViews.get(j);
                    View viewBase = fillCommentView(view, comment, j, info, commentPage);
                    linearLayout.addView(viewBase);
                }
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * Populates one pooled comment row and rebinds its tap handlers. A null view is returned
     * unchanged and a null comment leaves the row as it was; only missing resources are caught
     * here, so other exceptions reach the caller's catch.
     */
    private View fillCommentView(View view, CommentBean2 comment, int poisition, ChapterInfo info, CommentPage commentPage) {
        if (view == null)
            return view;
        LinearLayout baseLayout = (LinearLayout) view.findViewById(R.id.ll_cartoon_detail_base);
        TextView userNameTextView = (TextView) view.findViewById(R.id.iv_cartoon_detail_comment_user_name);
        TextView timeTextView = (TextView) view.findViewById(R.id.iv_cartoon_detail_comment_post_time);
        TextView contentTextView = (TextView) view.findViewById(R.id.tv_cartoon_detail_chapter_content);
        TextView descendTextView = (TextView) view.findViewById(R.id.tv_cartoon_detail_descend);
        TextView praiseView = (TextView) view.findViewById(R.id.tv_cartoon_detail_comment_praise);
        TextView numberView = (TextView) view.findViewById(R.id.tv_cartoon_detail_comment_number);
        ImageView photoImage = (ImageView) view.findViewById(R.id.iv_cartoon_detail_comment_photo);
        TextView levelImage = (TextView) view.findViewById(R.id.iv_cartoon_detail_comment_user_lvl);
        if (comment != null) {
            try {
                contentTextView.setText(comment.getContent());
                numberView.setText(NumberFormatUtils.getReplyNumberStr(comment.getReply_count()) + "");
                praiseView.setText(NumberFormatUtils.getNumberStr(comment.getLike_count()) + "");
                Drawable drawable = getContext().getResources().getDrawable(comment.isLiked() ? R.drawable.icon_choose_is_praise : R.drawable.icon_choose_praise);
                praiseView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                praiseView.setCompoundDrawablePadding(5);

                userNameTextView.setText(comment.getNickname());
                //用户等级
                int levelSource = LevelDrawables.getLevelDrawable(comment.getLvl());
                levelImage.setBackgroundResource(levelSource);
                try {
                    // A timestamp that cannot be formatted blanks the time text instead of
                    // aborting the row.
                    timeTextView.setText(TimeUtils.prettyDeltaTime(TimeUtils.getNowMillisecondNumber(comment.getCreated_at())));
                } catch (Exception e) {
                    timeTextView.setText("");
                    AppUiHelper.getException(e);
                }
                if (comment.getChapterBean() != null) {
                    descendTextView.setText("出自章节：#" + comment.getChapterBean().getName() + "#");
                } else {
                    descendTextView.setText("");
                }
                if (!TextUtils.isEmpty(comment.getAvatar())) {
                    // The avatar is reloaded only when its URL differs from the one tagged on the
                    // image view.
                    if (!comment.getAvatar().equals(photoImage.getTag(R.id.show_img))) {
                        getBitmap(photoImage, comment.getAvatar(), 30, 0, 0);
                        photoImage.setTag(R.id.show_img, comment.getAvatar());
                    }
                }

                praiseView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemListener.CommentZan(praiseView, poisition, comment);
                    }
                });
                baseLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemListener.toToAllCommentList(info, comment);
                    }
                });


            } catch (Resources.NotFoundException e) {
                AppUiHelper.getException(e);
            }
        }
        return view;
    }

    /**
     * Returns null on failure or out-of-memory; showHotComments skips null views when growing the
     * pool.
     */
    private View createCommentView() {
        try {
            View rowView = View.inflate(getContext(), R.layout.item_cartoon_detail_two_comment, null);
            return rowView;

        } catch (Exception e) {
            AppUiHelper.getException(e);
        } catch (OutOfMemoryError error) {

        }
        return null;
    }

    /**
     * Inflates the wrapper layout holding the danmaku view; returns null on failure or
     * out-of-memory.
     */
    private View createDanmakuView() {
        try {
            View rowView = View.inflate(getContext(), R.layout.item_list_image_hor_danmaku, null);
            return rowView;

        } catch (Exception e) {
            AppUiHelper.getException(e);
        } catch (OutOfMemoryError error) {

        }
        return null;
    }

    /**
     * Shows a cached page at once or clears the comment block, then always fetches the chapter's
     * comments on the thread pool and renders a code 0 response; unlike refreshComments it neither
     * throttles nor writes the cache.
     */
    private void loadComments(ChapterInfo info, ViewHolder holder) {
        if (info == null) {
            return;
        }

        CommentPage commentPage = null;
        if (commentCache != null && commentCache.size() > 0) {
            commentPage = commentCache.get(info.getId() + "");
            if (commentPage != null) {
                showHotComments(holder, commentPage, info);
            } else {
                holder.adCommentLayout.removeAllViews();
            }
        } else {
            holder.adCommentLayout.removeAllViews();
        }

        BaseYZKApplication.getInstance().getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String url = AllCommentManager.getInstance().getChapterUrlTwo(getContext(), info.getComicid(), info.getId());
                if (!AppConfig.RELEASE) {
                    Logger.d(url);
                }
                OkhttpHelper.getInstance().getDataAsynFromNetThree(getContext(), url, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void failed(Call c, IOException e) {
                    }

                    @Override
                    public void success(Call c, Response res) throws IOException {
                        try {
                            String string = res.body().string();
                            JSONObject obj = new JSONObject(string);
                            // A missing code counts as -1, so only an explicit 0 is accepted.
                            int code = obj.optInt("code", -1);

                            if (code == 0) {
                                JSONObject dataObj = obj.getJSONObject("data");
                                CommentPage commentPage = JsonUtils.convert(dataObj, CommentPage.class);
                                showHotComments(holder, commentPage, info);
                            }

                        } catch (IOException e) {
                            AppUiHelper.getException(e);
                        } catch (JSONException e) {
                            AppUiHelper.getException(e);
                        } catch (Exception e) {
                            AppUiHelper.getException(e);
                        }
                    }

                    @Override
                    public void onFailed(Call c, int code) throws IOException {

                    }
                });
            }
        });

    }


    /**
     * Shows the cached page when there is one; otherwise clears the block and marks a fetch as
     * needed.
     */
    private void refreshComments(ChapterInfo info, ViewHolder holder, int position) {
        if (info == null) {
            return;
        }
        boolean isNeedLoaded = false;
        CommentPage commentPage = null;
        if (commentCache != null && commentCache.size() > 0) {
            commentPage = commentCache.get(info.getId() + "");
            if (commentPage != null) {
                showHotComments(holder, commentPage, info);
            } else {
                holder.adCommentLayout.removeAllViews();
                isNeedLoaded = true;
            }
        } else {
            holder.adCommentLayout.removeAllViews();
            isNeedLoaded = true;
        }
        long now = TimeUtils.getNowSecondNumber();
        // 缓存未命中时限频加载，或强制刷新
        if (!isCommenting && isNeedLoaded && now - lastCommentTime > 1 && lastCommentPosition != position || isRefreshComment()) {
            lastCommentPosition = position;
            lastCommentTime = now;
            isCommenting = true;
            // Clearing the force flag here makes it apply to a single fetch.
            setRefreshComment(false);
            BaseYZKApplication.getInstance().getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    String url = AllCommentManager.getInstance().getChapterUrlTwo(getContext(), info.getComicid(), info.getId());
                    if (!AppConfig.RELEASE) {
                        Logger.d(url);
                    }
                    OkhttpHelper.getInstance().getDataAsynFromNetThree(getContext(), url, new OkhttpHelper.HttpCallback() {
                        @Override
                        public void failed(Call c, IOException e) {
                            // Every outcome resets isCommenting so the next miss may fetch again.
                            isCommenting = false;
                        }

                        @Override
                        public void success(Call c, Response res) throws IOException {
                            try {
                                String string = res.body().string();
                                JSONObject obj = new JSONObject(string);
                                int code = obj.optInt("code", -1);

                                if (code == 0) {
                                    JSONObject dataObj = obj.getJSONObject("data");
                                    CommentPage commentPage = JsonUtils.convert(dataObj, CommentPage.class);
                                    // Cached under the chapter id string before rendering, so
                                    // later binds of the chapter show it without a fetch.
                                    commentCache.put(info.getId() + "", commentPage);
                                    showHotComments(holder, commentPage, info);

                                }

                            } catch (IOException e) {
                                AppUiHelper.getException(e);
                            } catch (JSONException e) {
                                AppUiHelper.getException(e);
                            } catch (Exception e) {
                                AppUiHelper.getException(e);
                            }
                            isCommenting = false;
                        }

                        @Override
                        public void onFailed(Call c, int code) throws IOException {
                            isCommenting = false;
                        }
                    });
                }
            });
        }
    }


    /**
     * Null or empty names become the empty string. Names containing "http" get "wp0" or "wp1"
     * appended with no separator, e.g. ".../p1.jpg" becomes ".../p1.jpgwp0"; others are returned
     * unchanged.
     */
    private String appendWpSuffix(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (url.contains("http") || url.contains("https")) {
            if (useWp0) {
                url = url + "wp0";
            } else {
                url = url + "wp1";
            }
        }
        return url;
    }


    private ViewHolder getViewHolder(View view) {
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        return holder;
    }


    public void getBitmap(ImageView imageView, String imgStr, int width, int defaultHeight, int defaultId, int height, int maxWidth, ChapterImageBean item) {
        try {
            // Display options: a loading placeholder and error image, decoded at maxWidth by
            // height in RGB_565 with fitCenter; resource disk caching is added on the next line.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.bg_loading)
                    .error(R.drawable.bg_loading)
                    .override(maxWidth, height)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .fitCenter();
            getBitmap(imageView, imgStr, options.diskCacheStrategy(DiskCacheStrategy.RESOURCE), height, item);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * Clears the view first, then loads. Names containing "http" use the GlideUrl from
     * AppUtils.buildGlideUrl when it is non-null. Heights below 5000 px load into the view with
     * the anim_img_show_in transition; taller pages are downloaded as a file and set by URI,
     * bypassing the sized decode.
     */
    public void getBitmap(final ImageView imageView, String imgStr, RequestOptions options, int height, final ChapterImageBean chapterImageBean) {
        String url = imgStr;
        try {
            clearIV(imageView);
            boolean isHttp = false;
            if (url.contains("http") || url.contains("https")) {
                isHttp = true;
            }
            GlideUrl glideUrl = AppUtils.buildGlideUrl(url);

            if (height < 5000) {
                RequestBuilder<Drawable> req;
                if (isHttp && glideUrl != null) {
                    req = GlideHelper.with(getContext()).asDrawable()
                            .load(glideUrl)
                            .apply(options)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    // Failures are reported with the URL; returning false lets
                                    // Glide still show the error drawable.
                                    AppUiHelper.setFabricEvent(url, e);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                                    return false;
                                }

                            });
                } else {
                    req = GlideHelper.with(getContext()).asDrawable()
                            .load(url)
                            .apply(options)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    AppUiHelper.setFabricEvent(url, e);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    return false;
                                }
                            });

                }
                req.transition(GenericTransitionOptions.with(R.anim.anim_img_show_in)).into(imageView);
            } else {
                // The second load() replaces the model of the first, so the GlideUrl is used for
                // network images here too.
                GlideHelper.with(getContext()).load(url)
                        .load((isHttp && glideUrl != null) ? glideUrl : url)
                        .apply(options)
                        .downloadOnly(new SimpleTarget<File>() {
                            @Override
                            public void onResourceReady(File resource, @Nullable Transition<? super File> transition) {
                                setImageFromFile(resource, transition);
                            }

                            public void setImageFromFile(File resource, Transition<? super File> transition) {
                                try {
                                    Uri uri = Uri.fromFile(resource);
                                    imageView.setImageURI(uri);
                                } catch (OutOfMemoryError error) {
                                    EventBus.getDefault().post(NameResult3.pullSuccess("OutOfMemoryError"));
                                } catch (Exception e) {
                                    AppUiHelper.getException(e);
                                }
                            }

                        });

            }

        } catch (OutOfMemoryError error) {
            EventBus.getDefault().post(NameResult3.pullSuccess("OutOfMemoryError"));
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * Warms Glide's cache for a page without a target, at width by height with fitCenter and
     * resource disk caching, choosing the model as getBitmap does.
     */
    public void getBitmaps(String imgStr, int width, int height, ChapterImageBean item) {
        String url = imgStr;
        try {
            boolean isHttp = false;
            if (url.contains("http") || url.contains("https")) {
                isHttp = true;
            }
            GlideUrl glideUrl = AppUtils.buildGlideUrl(url);
            RequestOptions requestManager = new RequestOptions()
                    .override(width, height)
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            if (isHttp && glideUrl != null) {
                GlideHelper.with(getContext())
                        .asDrawable()
                        .load(glideUrl)
                        .apply(requestManager)
                        .preload();
            } else {
                GlideHelper.with(getContext())
                        .asDrawable()
                        .load(url)
                        .apply(requestManager)
                        .preload();
            }
        } catch (OutOfMemoryError error) {

            EventBus.getDefault().post(NameResult3.pullSuccess("OutOfMemoryError"));
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * Records the collect state on the adapter and on the item's ChapterInfo; a row on screen,
     * found as child position minus first visible position, also gets its icon updated.
     */
    public void updataView(int position, ListView listView, boolean collect) {
        try {

            if (getContext() == null) {
                return;
            }
            int visiblePosition = listView.getFirstVisiblePosition();
            int lastVisiblePosition = listView.getLastVisiblePosition();
            if (position < visiblePosition || position > lastVisiblePosition) {
                setCollent(collect);
                if (getDaList() != null && getDaList().size() > 0) {
                    ChapterImageBean item = getDaList().get(position);
                    if (item != null && item.getReadBean() != null) {
                        item.getReadBean().setIs_subscribe(collect);
                    }
                    getDaList().set(position, item);
                }
                return;
            } else {
                setCollent(collect);
                View view = listView.getChildAt(position - visiblePosition);
                ViewHolder holder = (ViewHolder) view.getTag();
                setCollectIcon(holder, collect);
                if (getDaList() != null && getDaList().size() > 0) {
                    ChapterImageBean item = getDaList().get(position);
                    if (item != null && item.getReadBean() != null) {
                        item.getReadBean().setIs_subscribe(collect);
                    }
                    getDaList().set(position, item);
                }
            }
        } catch (Resources.NotFoundException e) {
            AppUiHelper.getException(e);
        } catch (Exception e) {

        }
    }

    /**
     * Refreshes only the praise icon of a visible row from PraiseCache; off-screen rows are
     * ignored.
     */
    public void updataViewTwo(int position, ListView listView, boolean collect, int zanId) {
        try {

            if (getContext() == null) {
                return;
            }
            int visiblePosition = listView.getFirstVisiblePosition();
            int lastVisiblePosition = listView.getLastVisiblePosition();
            if (position < visiblePosition || position > lastVisiblePosition) {
                return;
            } else {
                View view = listView.getChildAt(position - visiblePosition);
                ViewHolder holder = (ViewHolder) view.getTag();
                setZanIcon(holder, zanId);
            }
        } catch (Resources.NotFoundException e) {
            AppUiHelper.getException(e);
        } catch (Exception e) {

        }
    }

    /**
     * Joins each comment with its author from the users map by uid and its chapter from the
     * chapters map by chapterid. Null entries are skipped; a page without a comment list, or any
     * exception, yields null, which showHotComments treats as empty.
     */
    private List<CommentBean2> convertComments(CommentPage commentPage) {
        try {

            List<CommentBean2> comments = new LinkedList<CommentBean2>();
            if (commentPage.getComments() != null) {
                List<CommentBean> commentBeans = commentPage.getComments();
                Map<Integer, UserBean> users = commentPage.getUsers();
                Map<Integer, ChapterBean> chapterBeanMap = commentPage.getChapters();
                if (commentBeans != null && commentBeans.size() > 0) {
                    for (int i = 0; i < commentBeans.size(); i++) {
                        CommentBean commentBean = commentBeans.get(i);
                        if (commentBean == null) {
                            continue;
                        }
                        CommentBean2 comment2 = new CommentBean2();
                        comment2.setContent(commentBean.getContent());
                        comment2.setCreated_at(commentBean.getCreated_at());
                        comment2.setUid(commentBean.getUid());
                        comment2.setChapterid(commentBean.getChapterid());
                        comment2.setLike_count(commentBean.getLike_count());
                        comment2.setReply_count(commentBean.getReply_count());
                        comment2.setId(commentBean.getId());
                        comment2.setLiked(commentBean.isLiked());
                        if (users != null && users.size() > 0) {
                            UserBean user = users.get(commentBean.getUid());
                            if (user != null) {
                                comment2.setAvatar(user.getAvatar());
                                comment2.setNickname(user.getNickname());
                                comment2.setGender(user.getGender());
                                comment2.setLvl(user.getLvl());
                            }
                        }
                        if (chapterBeanMap != null && chapterBeanMap.size() > 0) {
                            comment2.setChapterBean(chapterBeanMap.get(commentBean.getChapterid()));
                        }
                        comments.add(comment2);
                    }
                }
                return comments;
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
        return null;
    }


    /**
     * Holds one row's views plus per-row pools: comment views reused by showHotComments, and at
     * most one top and one bottom danmaku wrapper, released in onMovedToScrapHeap.
     */
    private class ViewHolder {

        LinearLayout adShowLayout, danmakuPostContainer, danmakuContainer;
        ImageView bottomBg;
        FrameLayout mainTwoLayout, mainThreeLayout;
        public List<View> commentViews = new ArrayList<>();
        public List<View> danmakuViewsTop = new ArrayList<View>();
        public List<View> danmakuViewsBottom = new ArrayList<View>();
        public FrameLayout adContainer;
        public EventImageView readImage;
        public LinearLayout adLayout;
        public LinearLayout zanLayout, collectLayout, shareLayout;
        public TextView zanText, collectText, chapterTitle, titleName;
        public LinearLayout postCommentButton, adCommentLayout;
        public TextView hotCommentNumber;


        ViewHolder(View v) {
            adShowLayout = (LinearLayout) v.findViewById(R.id.ll_ad_show);
            bottomBg = (ImageView) v.findViewById(R.id.iv_bottom_bg);
            mainThreeLayout = (FrameLayout) v.findViewById(R.id.layout_main_three);
            mainTwoLayout = (FrameLayout) v.findViewById(R.id.layout_main_two);
            adContainer = (FrameLayout) v.findViewById(R.id.ll_add_bd_ad);
            danmakuPostContainer = (LinearLayout) v.findViewById(R.id.ll_danmaku_view_post);
            danmakuContainer = (LinearLayout) v.findViewById(R.id.ll_danmaku_view);
            readImage = (EventImageView) v.findViewById(R.id.read_image);
            adLayout = (LinearLayout) v.findViewById(R.id.layout_ad);
            adCommentLayout = (LinearLayout) v.findViewById(R.id.ll_item_ad_comment);
            zanLayout = (LinearLayout) v.findViewById(R.id.ll_item_zan);
            collectLayout = (LinearLayout) v.findViewById(R.id.ll_item_collect);
            shareLayout = (LinearLayout) v.findViewById(R.id.ll_item_share);
            postCommentButton = (LinearLayout) v.findViewById(R.id.ll_cartoon_detail_post_comment_button);
            titleName = (TextView) v.findViewById(R.id.tv_item_title_name);
            hotCommentNumber = (TextView) v.findViewById(R.id.tv_item_cartoon_comment_show_hot_number);
            zanText = (TextView) v.findViewById(R.id.tv_item_zan);
            collectText = (TextView) v.findViewById(R.id.tv_item_collect);
            chapterTitle = (TextView) v.findViewById(R.id.tv_cartoon_detail_chapter_content_title);

        }
    }

    /**
     * Receives the row's taps; the adapter calls it from handlers bound in getView,
     * bindItemButtons and fillCommentView.
     */
    public interface ItemEventListener {
        public void Click(View v, int x, int y, long time, ChapterImageBean item);

        public void Zan(View v, int positon, ChapterInfo item);

        public void Content(View v, int positon, ChapterInfo item);

        public void Share(View v, int positon, ChapterInfo item);

        public void PostComment(ChapterInfo item);

        public void ShowAllComment(ChapterInfo item);

        public void CommentZan(TextView tv, int position, CommentBean2 commentBean2);

        public void toToAllCommentList(ChapterInfo item, CommentBean2 commentBean2);

    }

    public void setCollent(boolean collent) {
        this.collent = collent;
    }

    public boolean isCollent() {
        return collent;
    }


    /**
     * Starts the pending posted comment: finds the first row whose chapter id and offset_local
     * equal showModel's, gives it a bottom danmaku wrapper if it has none and prepares it. When no
     * row matches, position stays 0, so row 0 is used if it is on screen.
     */
    public void updataItem() {
        try {
            if (listView != null) {
                int visiblePosition = listView.getFirstVisiblePosition();
                int lastVisiblePosition = listView.getLastVisiblePosition();
                int position = 0;
                if (getDaList() != null && getDaList().size() > 0) {

                    for (int i = 0; i < getDaList().size(); i++) {
                        ChapterImageBean item = getDaList().get(i);
                        if (item != null) {
                            if (getShowModel() != null && item.getReadBean() != null && getShowModel().getReadBean() != null
                                    && item.getReadBean().getId() == getShowModel().getReadBean().getId()) {
                                if (getShowModel().getOffset_local() == item.getOffset_local()) {
                                    position = i;
                                    break;
                                }
                            }
                        }
                    }
                }
                if (position < visiblePosition || position > lastVisiblePosition) {
                    return;
                } else {
                    int i = position - visiblePosition;
                    View view = listView.getChildAt(i);
                    ViewHolder holder = (ViewHolder) view.getTag();
                    if (holder.danmakuViewsBottom.size() == 0) {
                        View view1 = createDanmakuView();
                        holder.danmakuViewsBottom.add(view1);
                    }
                    holder.danmakuPostContainer.setVisibility(View.VISIBLE);
                    prepareDanmakuPost(holder.danmakuViewsBottom, holder, getDaList().get(position));
                }
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }


    /**
     * Cover size in pixels: the screen height in showH mode, else the screen width; 0 when built
     * with the short constructor.
     */
    private int getCoverSize() {
        return isShowH ? screenHeight : width;
    }

    public boolean isRefreshComment() {
        return isRefreshComment;
    }

    public void setRefreshComment(boolean refreshComment) {
        isRefreshComment = refreshComment;
    }

    /**
     * Triggers a full rebind of the visible rows through notifyDataSetChanged().
     */
    public void getNotifyDataSetChanged() {
        notifyDataSetChanged();
    }

    /**
     * Applies isStopDM to visible rows. danmakuData is indexed by absolute list position from
     * first to last visible, so it needs at least lastVisiblePosition+1 entries. Each entry's
     * adapter row is found by chapter id and offset; a prepared top layer is paused, resumed or
     * started, a prepared bottom layer only paused or resumed.
     */
    public void updataStopItem(List<ChapterImageBean> danmakuData) {
        try {
            if (listView != null) {
                if (danmakuData == null || danmakuData.size() == 0) {
                    return;
                }
                int visiblePosition = listView.getFirstVisiblePosition();
                int lastVisiblePosition = listView.getLastVisiblePosition();
                for (int i = visiblePosition; i <= lastVisiblePosition; i++) {
                    ChapterImageBean item = danmakuData.get(i);
                    if (item != null) {
                        int position = 0;
                        if (getDaList() != null && getDaList().size() > 0) {
                            for (int j = 0; j < getDaList().size(); j++) {
                                ChapterImageBean itemTwo = getDaList().get(j);
                                if (itemTwo != null && item != null && itemTwo.getReadBean() != null && item.getReadBean() != null) {
                                    if (itemTwo.getReadBean().getId() == item.getReadBean().getId()
                                    ) {
                                        if (item.getOffset_local() == itemTwo.getOffset_local()) {
                                            position = j;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        if (position < visiblePosition || position > lastVisiblePosition) {

                        } else {
                            int b = position - visiblePosition;
                            View view = listView.getChildAt(b);
                            ViewHolder holder = (ViewHolder) view.getTag();
                            if (holder.danmakuViewsTop.size() > 0) {
                                DanmakuViewTwo danmakuView = (DanmakuViewTwo) holder.danmakuViewsTop.get(0).findViewById(R.id.danmaku_view);
                                if (danmakuView != null) {
                                    if (danmakuView.isPrepared()) {
                                        if (isStopDM) {
                                            pauseDanmaku(danmakuView);
                                        } else {
                                            if (danmakuView.isPaused()) {
                                                resumeDanmaku(danmakuView);
                                            } else {
                                                startDanmaku(danmakuView);
                                            }
                                        }
                                    }
                                }
                            }
                            if (holder.danmakuViewsBottom.size() > 0) {

                                // The bottom container is made visible whenever the row holds a
                                // bottom wrapper, whether or not it is playing.
                                holder.danmakuPostContainer.setVisibility(View.VISIBLE);
                                DanmakuViewTwo danmakuView = (DanmakuViewTwo) holder.danmakuViewsBottom.get(0).findViewById(R.id.danmaku_view);
                                if (danmakuView != null) {
                                    if (danmakuView.isPrepared()) {
                                        if (isStopDM) {
                                            pauseDanmaku(danmakuView);
                                        } else {
                                            if (danmakuView.isPaused()) {
                                                resumeDanmaku(danmakuView);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    private void startDanmaku(DanmakuViewTwo danmakuView) {
        danmakuView.start();
    }

    private void resumeDanmaku(DanmakuViewTwo danmakuView) {
        danmakuView.resume();
    }


    private void pauseDanmaku(DanmakuViewTwo danmakuView) {
        danmakuView.pause();
    }


    public int isRefrehsAD() {
        return refrehsAD;
    }

    public void setRefrehsAD(int refrehsAD) {
        this.refrehsAD = refrehsAD;
    }


    /**
     * Fills the row's ad container and does nothing when AppUiHelper.savewOrhStatus(false) is
     * true. The shared AdBeanUtils.nativeExpressADView is reused in two cases below; otherwise a
     * new chapter_bottom ad is requested.
     */
    private void updateAd(ViewHolder holder, boolean isRefresh, int position) {
        if (holder == null) {
            return;
        }
        try {
            if (AppUiHelper.savewOrhStatus(false)) {
                return;
            }
            // Counted reuse: only while refrehsAD is below 2 and the last load came from the
            // source string checked here; a missing shared view clears and hides the container.
            if (refrehsAD < 2 && "guangdiantong".equals(adSource)) {
                refrehsAD++;
                lastAdTime = TimeUtils.getNowSecondNumber();
                if (holder != null && AdBeanUtils.nativeExpressADView != null) {
                    holder.adContainer.setVisibility(View.VISIBLE);
                    holder.adContainer.addView(AdBeanUtils.nativeExpressADView);
                    AdBeanUtils.nativeExpressADView.render();
                    isAddIng = false;
                } else if (holder != null) {
                    holder.adContainer.removeAllViews();
                    holder.adContainer.setVisibility(View.GONE);
                    isAddIng = false;
                }
            } else {
                long now = TimeUtils.getNowSecondNumber();
                // Within one second of the last request or reuse, the container shows the shared
                // view if the source matches and is hidden otherwise, with no new request;
                // lastAdTime 0 always falls through to a request.
                if (lastAdTime != 0 && (lastAdTime <= 0 || now - lastAdTime <= 1)) {
                    if ("guangdiantong".equals(adSource) && holder != null && AdBeanUtils.nativeExpressADView != null) {
                        holder.adContainer.removeAllViews();
                        holder.adContainer.addView(AdBeanUtils.nativeExpressADView);
                        holder.adContainer.setVisibility(View.VISIBLE);
                        AdBeanUtils.nativeExpressADView.render();
                        isAddIng = false;
                    } else {
                        holder.adContainer.setVisibility(View.GONE);
                    }
                } else {
                    // Timestamp and flag are set before the request, so a rebind within the next
                    // second reuses or hides instead of requesting again.
                    lastAdTime = now;
                    isAddIng = true;

                    AdBeanUtils.showAd("chapter_bottom", holder.adContainer, conctext, new AdBeanUtils.AdCallback() {
                        @Override
                        public void onmTTAdNative(TTNativeExpressAd ad) {
                        }

                        @Override
                        public void onAdClicked() {
                            isAddIng = false;
                            isClicked = true;
                        }

                        @Override
                        public void onAdShow() {

                        }

                        @Override
                        public void onError() {
                            isAddIng = false;
                            holder.adContainer.setVisibility(View.GONE);
                        }

                        @Override
                        public void onTimeout() {
                            isAddIng = false;
                            holder.adContainer.setVisibility(View.GONE);
                        }

                        @Override
                        public void closed() {
                            isAddIng = false;
                        }

                        @Override
                        public void failed() {
                            isAddIng = false;
                            holder.adContainer.setVisibility(View.GONE);

                        }

                        @Override
                        public void onFailed() {
                            isAddIng = false;
                            holder.adContainer.setVisibility(View.GONE);
                        }

                        // Keeps the returned ad view and its source; the source decides the reuse
                        // branches on later calls.
                        @Override
                        public void success(View adView, String compilation) {
                            try {
                                HorImageAdapter.this.adView = null;
                                HorImageAdapter.this.adView = adView;
                                isAddIng = false;
                                adSource = compilation;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, null, null,isRefresh,null);
                }
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }

    }
}
