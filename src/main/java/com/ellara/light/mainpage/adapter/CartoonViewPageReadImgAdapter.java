/*
 * Backs the cartoon reader's pager, where each ChapterImageBean becomes either a zoomable chapter
 * image or an ad page. getItemView reuses page views through an ItemHolder kept in the view's tag,
 * sizes the PhotoView to the screen width and loads the picture with Glide. An ad item named 其它
 * becomes a hot-comment panel: loadComments fetches the chapter's comment page on a pool thread,
 * convertComments joins each comment with its user and chapter, and loadHotComments binds the rows
 * on the UI thread only if the panel still shows that chapter. An ad item named 百度 instead gets a
 * third-party ad in its container, throttled by the shared lastAdTime. Every tap and action is
 * forwarded to the ItemClickListener set through setItemListner.
 */
package com.ellara.light.mainpage.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.orhanobut.logger.Logger;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.ellara.light.BaseYZKApplication;
import com.ellara.light.R;
import com.ellara.light.base.GlideHelper;
import com.ellara.light.mainpage.activity.ad.AdBeanUtils;
import com.ellara.light.mainpage.activity.cartoon.CartoonReadActivity;
import com.ellara.light.mainpage.bean.ChapterBean;
import com.ellara.light.mainpage.bean.ChapterImageBean;
import com.ellara.light.mainpage.bean.ChapterInfo;
import com.ellara.light.mainpage.bean.CommentBean;
import com.ellara.light.mainpage.bean.CommentBean2;
import com.ellara.light.mainpage.bean.CommentPage;
import com.ellara.light.mainpage.bean.UserBean;
import com.ellara.light.mainpage.manager.AllCommentManager;
import com.ellara.light.mainpage.reading.MultiplexingNotPagerAdapter;
import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.publicutils.ChannelUtils;
import com.ellara.light.publicutils.JsonUtils;
import com.ellara.light.publicutils.NumberFormatUtils;
import com.ellara.light.publicutils.ScreenUtils;
import com.ellara.light.publichttp.OkhttpHelper;

import app.config.AppConfig;
import app.input.AppUtils;
import app.input.LevelDrawables;
import app.input.PraiseCache;
import app.input.TimeUtils;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pager adapter for the chapter images of the cartoon reader, with ad pages
 * that show the chapter's hot comments or a third-party ad.
 */
public class CartoonViewPageReadImgAdapter extends MultiplexingNotPagerAdapter<ChapterImageBean> {
    /**
     * Picks the suffix that buildImageUrl appends to remote image URLs: "wp0" while true, "wp1"
     * when false.
     */
    boolean useWpSuffix = true;
    /**
     * One collect state for the whole adapter; every comment panel draws its collect icon from it,
     * so setCollent has to run before pages are rebound for the icon to change.
     */
    boolean collected = false;
    /**
     * Every tap and action listener below calls this without a null check, so setItemListner must
     * run before any page can be touched.
     */
    private ItemClickListener itemListener;
    Activity activity;
    public static final int MSG_WHAT_HEAD = 97;
    private Context context;
    /**
     * Stays empty when the channel lookup throws, and loadNativeAd then keeps its default position
     * id.
     */
    String channelName = "";
    /**
     * The last ad view handed over by the SDK; it is held so the next successful load can destroy
     * it before its own view takes its place.
     */
    private NativeExpressAD nativeAd;
    private NativeExpressADView nativeAdView;
    /**
     * Set true when a comment fetch starts and set false once a parsed result has been posted or
     * the request fails.
     */
    boolean loadingComments = false;
    /**
     * Time of the last ad load in whole seconds, with zero meaning no load yet. Both ad loaders
     * read and write it, so a load by either one holds off the other.
     */
    long lastAdTime = 0;

    /**
     * Any failure in the channel lookup is swallowed, so the adapter is still built with an empty
     * channel name.
     */
    public CartoonViewPageReadImgAdapter(Context context, boolean useWpSuffix, Activity activity) {
        this.context = context;
        this.useWpSuffix = useWpSuffix;
        this.activity = activity;
        try {
            channelName = ChannelUtils.getChannelName(context);
        } catch (Exception e) {

        }
    }

    /**
     * Builds an adapter with its data set at once; useWpSuffix keeps its initial true and activity
     * is not assigned here.
     */
    public CartoonViewPageReadImgAdapter(Context context, List<ChapterImageBean> viewDatas2) {
        this.context = context;
        setData(viewDatas2);
    }

    @Override
    protected View getItemView(View convertView, final int position) {
        // A view is inflated only when the pager has none to recycle; a recycled view brings its
        // ItemHolder in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_vp_image_hor, null);
        }
        ItemHolder holder = getHolder(convertView);
        // With no data, or a null item at this position, the view is returned as it is, without
        // being bound.
        if (getData() == null) return convertView;
        final ChapterImageBean item = getData().get(position);
        if (item == null) return convertView;
        if (item.isAd()) {
            // An ad item named 其它 turns the page into the hot-comment panel: the photo is hidden
            // and the comment layout is shown inside mainLayout.
            if ("其它".equals(item.getName())) {
                // A recycled view can still hold a third-party ad from an earlier binding, so it
                // is cleared before the panel is shown.
                holder.adContainer.removeAllViews();
                holder.mainLayout.setVisibility(View.VISIBLE);
                holder.adContainer.setVisibility(View.GONE);
                holder.adLayout.setVisibility(View.VISIBLE);
                holder.photoView.setVisibility(View.GONE);
                bindItemActions(holder, item, position);
            } else if ("百度".equals(item.getName())) {
                holder.mainLayout.setVisibility(View.GONE);
                holder.adContainer.setVisibility(View.VISIBLE);
                loadChapterBottomAd(holder);
            }
        } else {
            // Image pages undo whatever an earlier ad binding left on this recycled view: the ad
            // views are removed and the panels are hidden.
            holder.mainLayout.setVisibility(View.VISIBLE);
            holder.adContainer.removeAllViews();
            holder.adContainer.setVisibility(View.GONE);
            holder.adLayout.setVisibility(View.GONE);
            holder.photoView.setVisibility(View.VISIBLE);
            // The photo is stretched to the screen width and its height follows the image's aspect
            // ratio. For example, a 1080x1920 screen and a 720x3000 image give a scale of 1.5 and
            // a height of 4500. When width or height is zero or less, the layout size is left
            // untouched.
            if (item.getWidth() > 0 && item.getHeight() > 0) {
                try {
                    int width = ScreenUtils.getScreenWidth(context);
                    int height = ScreenUtils.getScreenHeight(context);
                    BigDecimal bigDecimal = new BigDecimal((float) width / (float) item.getWidth());
                    // The ratio is rounded half up to four decimals before it is multiplied, so
                    // 1080/800 becomes 1.35.
                    double scale = bigDecimal.setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
                    int newHeight = (int) (scale * item.getHeight());
                    holder.photoView.getLayoutParams().width = width;
                    // The height never drops below the screen height: an 800x600 image on a
                    // 1080x1920 screen scales to 810 and is raised to 1920.
                    holder.photoView.getLayoutParams().height = newHeight >= height ? newHeight : height;
                } catch (Exception e) {
                    AppUiHelper.getException(e);
                }
            }
            holder.photoView.setMaxScale(6);
            // The URL last loaded is kept in the view's tag, so rebinding the same page does not
            // start a second Glide request or flash the loading background again.
            if (!buildImageUrl(item.getName()).equals(holder.photoView.getTag(R.id.show_img))) {
                holder.photoView.setBackgroundResource(R.drawable.bg_loading);
                getBitmap(holder.photoView, buildImageUrl(item.getName()), 0, 0, 0);
                holder.photoView.setTag(R.id.show_img, buildImageUrl(item.getName()));
            }
            // PhotoView reports tap coordinates relative to the view, and they are passed on as
            // they are.
            holder.photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    itemListener.Click(view, (int) x, (int) y);
                }
            });
        }
        return convertView;
    }

    private String buildImageUrl(String url) {
        if (url.contains("http") || url.contains("https")) {
            if (useWpSuffix) {
                url = url + "wp0";
            } else {
                url = url + "wp1";
            }
        }
        return url;
    }

    public void setItemListner(ItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * The holder is created once per view and stored in its tag, so the findViewById lookups run
     * only on the first binding.
     */
    private ItemHolder getHolder(View convertView) {
        ItemHolder holder = (ItemHolder) convertView.getTag();
        if (holder == null) {
            holder = new ItemHolder(convertView);
            convertView.setTag(holder);
        }
        return holder;
    }

    /**
     * Loads a page image without the memory cache and caches only the decoded, transformed
     * resource on disk. A remote URL goes through the GlideUrl built by AppUtils when that is not
     * null; anything else is loaded from the plain string. The anim and size arguments do not
     * change the request.
     */
    public void getBitmap(final ImageView imageView, final String url, int anim, int reqWidth, int reHeight) {
        try {
            RequestOptions options = new RequestOptions().error(R.drawable.bg_loading)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            boolean isRemote = url.contains("http") || url.contains("https");
            GlideUrl glideUrl = AppUtils.buildGlideUrl(url);
            GlideHelper.with(context).asDrawable()
                    .load(isRemote && glideUrl != null ? glideUrl : url)
                    .apply(options)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            AppUiHelper.setFabricEvent(url, e);
                            return false;
                        }
                    })
                    .transition(GenericTransitionOptions.with(R.anim.anim_img_show_in))
                    .into(imageView);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * A null holder is ignored; otherwise the collect text's background switches between the
     * selected and plain icon.
     */
    private void updateCollectIcon(ItemHolder holder, boolean isCollect) {
        if (holder != null) {
            int co = R.drawable.ico_collect;
            if (isCollect) co = R.drawable.ico_collect_pre;
            holder.collectText.setBackgroundResource(co);
        }
    }

    /**
     * The praise state is read from PraiseCache under the chapter id as a string, for example
     * "42", and errors from the cache are reported without changing the icon.
     */
    private void updatePraiseIcon(ItemHolder holder, int cp_id) {
        if (holder != null) {
            try {
                boolean isPraise = PraiseCache.isPraise(cp_id + "", false);
                int co = R.drawable.ico_zan;
                if (isPraise) co = R.drawable.ico_zan_cliked;
                holder.zanText.setBackgroundResource(co);
            } catch (Exception e) {
                AppUiHelper.getException(e);
            }
        }
    }

    /**
     * Binds the hot-comment panel for one ad page: it fills the icons and starts the comment fetch
     * when the item carries a ChapterInfo, then wires each action button. Every click handler
     * checks getReadBean again, so buttons on a page without chapter info do nothing.
     */
    private void bindItemActions(final ItemHolder holder, final ChapterImageBean item, final int position) {
        if (item == null || holder == null) return;
        holder.titleText.setText("本章热门话题");
        // Old comment rows are removed first, so a recycled panel does not show another chapter's
        // comments while the fetch runs.
        holder.adCommentLayout.removeAllViews();
        // The ChapterInfo stored here marks which chapter the panel is showing; loadHotComments
        // compares against it to drop results that arrive after the view was rebound.
        holder.adCommentLayout.setTag(item.getReadBean());
        if (item.getReadBean() != null) {
            updateCollectIcon(holder, isCollent());
            updatePraiseIcon(holder, item.getReadBean().getId());
            loadComments(item.getReadBean(), holder);
        }
        holder.zanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getReadBean() != null)
                    itemListener.Zan(holder.zanText, position, item.getReadBean());
            }
        });
        holder.collectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getReadBean() != null)
                    itemListener.Content(holder.collectText, position, item.getReadBean());
            }
        });
        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getReadBean() != null)
                    itemListener.Share(v, position, item.getReadBean());
            }
        });
        holder.postCommentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getReadBean() != null)
                    itemListener.PostComment(item.getReadBean());
            }
        });
        holder.chapterTitleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getReadBean() != null)
                    itemListener.ShowAllComment(item.getReadBean());
            }
        });
        // Only ACTION_UP is forwarded, and with raw screen coordinates, unlike the photo tap,
        // which gives coordinates within the view.
        holder.adLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                try {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        int x = (int) event.getRawX();
                        int y = (int) event.getRawY();
                        itemListener.Click(holder.adLayout, x, y);
                    }
                } catch (Exception e) {
                    AppUiHelper.getException(e);
                }
                // Returning true consumes every touch on the panel, including down and move
                // events, so they do not reach the views beneath it.
                return true;
            }
        });
    }

    /**
     * Caches the child views of one page layout; commentViews is a pool of inflated comment rows
     * that grows as needed and is never shrunk.
     */
    private class ItemHolder {
        FrameLayout mainLayout;
        public FrameLayout adContainer;
        public PhotoView photoView;
        public LinearLayout adLayout;
        public LinearLayout adCommentLayout;
        public LinearLayout zanLayout, collectLayout, shareLayout, postCommentLayout;
        public TextView hotNumberText, zanText, collectText, titleText, chapterTitleText;
        public List<View> commentViews = new ArrayList<View>();

        ItemHolder(View main) {
            mainLayout = (FrameLayout) main.findViewById(R.id.layout_main_two);
            adContainer = (FrameLayout) main.findViewById(R.id.ll_add_bd_ad);
            photoView = (PhotoView) main.findViewById(R.id.pv_image);
            adLayout = (LinearLayout) main.findViewById(R.id.layout_ad);
            adCommentLayout = (LinearLayout) main.findViewById(R.id.ll_item_ad_comment);
            zanLayout = (LinearLayout) main.findViewById(R.id.ll_item_zan);
            collectLayout = (LinearLayout) main.findViewById(R.id.ll_item_collect);
            shareLayout = (LinearLayout) main.findViewById(R.id.ll_item_share);
            postCommentLayout = (LinearLayout) main.findViewById(R.id.ll_cartoon_detail_post_comment_button);
            titleText = (TextView) main.findViewById(R.id.tv_item_title_name);
            hotNumberText = (TextView) main.findViewById(R.id.tv_item_cartoon_comment_show_hot_number);
            zanText = (TextView) main.findViewById(R.id.tv_item_zan);
            collectText = (TextView) main.findViewById(R.id.tv_item_collect);
            chapterTitleText = (TextView) main.findViewById(R.id.tv_cartoon_detail_chapter_content_title);
        }
    }

    /**
     * Runs on the network callback thread and hands the binding to the UI thread. The result is
     * bound only when the page is non-null and the panel's tag is still the same ChapterInfo
     * object; otherwise it is dropped.
     */
    private void loadHotComments(final ItemHolder holder, final CommentPage cp, final ChapterInfo readBean) {
        try {
            BaseYZKApplication.getInstance().runOnUiTread(new Runnable() {
                @Override
                public void run() {
                    if (cp != null && holder.adCommentLayout.getTag() == readBean) {
                        List<CommentBean2> comments = convertComments(cp);
                        // The total count comes from the page itself, so it is shown even when the
                        // list of comments is empty.
                        holder.hotNumberText.setText(String.format(context.getResources().getString(R.string.fragment_cartoon_hot_comment_number), "" + cp.getTotal_count()));
                        if (comments != null && comments.size() > 0) {
                            // The row pool is grown to at least the number of comments, for
                            // example from 2 to 5 for five comments; fillCommentViews relies on
                            // this because it indexes the pool by comment position.
                            int len = holder.commentViews.size();
                            if (len < comments.size()) {
                                int add = comments.size() - holder.commentViews.size();
                                for (int i = 0; i < add; i++) {
                                    holder.commentViews.add(createCommentView());
                                }
                            }
                            // All rows are removed before the new ones are added, because a row
                            // that is already in the layout cannot be added a second time.
                            holder.adCommentLayout.removeAllViews();
                            fillCommentViews(comments, holder.adCommentLayout, holder.commentViews, readBean, cp);
                        }
                    }
                }
            });
            // The flag is cleared as soon as the work is posted, before the UI runnable has run.
            loadingComments = false;
        } catch (Resources.NotFoundException e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * Binds comment i into pooled row i and appends it to the container, in list order; childs
     * must hold at least as many rows as there are comments.
     */
    private void fillCommentViews(
            List<CommentBean2> commontList, LinearLayout destCotainer, List<View> childs, final ChapterInfo readBean, final CommentPage commentPage) {
        if (commontList != null && commontList.size() > 0) {
            for (int i = 0; i < commontList.size(); i++) {
                View view = childs.get(i);
                CommentBean2 commentBean = commontList.get(i);
                view = bindCommentView(view, commentBean, i, readBean, commentPage);
                destCotainer.addView(view);
            }
        }
    }

    /**
     * Fills one comment row and returns the same view; a null view is returned unchanged and a
     * null comment leaves the row's previous contents in place. Only a missing resource is caught
     * here, so other exceptions reach the caller.
     */
    private View bindCommentView(
            View view, final CommentBean2 commentBean, final int position, final ChapterInfo readBean, final CommentPage commentPage) {
        if (view == null) return view;
        LinearLayout ll_cartoon_detail_base = (LinearLayout) view.findViewById(R.id.ll_cartoon_detail_base);
        TextView iv_cartoon_detail_comment_user_name = (TextView) view.findViewById(R.id.iv_cartoon_detail_comment_user_name);
        TextView iv_cartoon_detail_comment_post_time = (TextView) view.findViewById(R.id.iv_cartoon_detail_comment_post_time);
        TextView tv_cartoon_detail_chapter_content = (TextView) view.findViewById(R.id.tv_cartoon_detail_chapter_content);
        TextView tv_cartoon_detail_descend = (TextView) view.findViewById(R.id.tv_cartoon_detail_descend);
        final TextView tv_cartoon_detail_comment_praise = (TextView) view.findViewById(R.id.tv_cartoon_detail_comment_praise);
        TextView tv_cartoon_detail_comment_number = (TextView) view.findViewById(R.id.tv_cartoon_detail_comment_number);
        ImageView iv_cartoon_detail_comment_photo = (ImageView) view.findViewById(R.id.iv_cartoon_detail_comment_photo);
        TextView iv_cartoon_detail_comment_user_lvl = (TextView) view.findViewById(R.id.iv_cartoon_detail_comment_user_lvl);
        if (commentBean != null) {
            try {
                tv_cartoon_detail_chapter_content.setText(commentBean.getContent());
                tv_cartoon_detail_comment_number.setText("" + NumberFormatUtils.getReplyNumberStr(commentBean.getReply_count()));
                tv_cartoon_detail_comment_praise.setText("" + NumberFormatUtils.getNumberStr(commentBean.getLike_count()));
                // The praise icon reflects whether the comment is already liked and is drawn left
                // of the count with five pixels of padding.
                tv_cartoon_detail_comment_praise.setCompoundDrawablesWithIntrinsicBounds(
                        context.getResources().getDrawable(commentBean.isLiked() ? R.drawable.icon_choose_is_praise : R.drawable.icon_choose_praise),
                        null, null, null);
                tv_cartoon_detail_comment_praise.setCompoundDrawablePadding(5);
                iv_cartoon_detail_comment_user_name.setText(commentBean.getNickname());
                iv_cartoon_detail_comment_user_lvl.setBackgroundResource(LevelDrawables.getLevelDrawable(commentBean.getLvl()));
                // A time that cannot be parsed is reported and clears the text, while the rest of
                // the row still binds.
                try {
                    iv_cartoon_detail_comment_post_time.setText(TimeUtils.prettyDeltaTime(TimeUtils.getNowMillisecondNumber(commentBean.getCreated_at())));
                } catch (Exception e) {
                    iv_cartoon_detail_comment_post_time.setText("");
                    AppUiHelper.getException(e);
                }
                if (commentBean.getChapterBean() != null) {
                    tv_cartoon_detail_descend.setText("出自章节：#" + commentBean.getChapterBean().getName() + "#");
                } else {
                    tv_cartoon_detail_descend.setText("");
                }
                // The avatar is reloaded only when it is non-empty and differs from the URL stored
                // in the tag; crap 30 makes getBitmapTwo crop it into a circle.
                if (!TextUtils.isEmpty(commentBean.getAvatar()) &&
                        !commentBean.getAvatar().equals(iv_cartoon_detail_comment_photo.getTag(R.id.show_img))) {
                    getBitmapTwo(iv_cartoon_detail_comment_photo, commentBean.getAvatar(), 30, 0, 0);
                    iv_cartoon_detail_comment_photo.setTag(R.id.show_img, commentBean.getAvatar());
                }
                // The handlers capture this row's comment and position, so a rebound row replaces
                // them on its next bind.
                tv_cartoon_detail_comment_praise.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemListener.CommentZan(tv_cartoon_detail_comment_praise, position, commentBean);
                    }
                });
                ll_cartoon_detail_base.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemListener.toToAllCommentList(readBean, commentBean);
                    }
                });
            } catch (Resources.NotFoundException e) {
                AppUiHelper.getException(e);
            }
        }
        return view;
    }

    /**
     * Loads with caller-supplied options. Unlike the other getBitmap, the GlideUrl is used
     * whenever AppUtils returns one, with no check for a remote URL.
     */
    public void getBitmap(final ImageView imageView, final String url, RequestOptions options) {
        try {
            GlideUrl glideUrl = AppUtils.buildGlideUrl(url);
            GlideHelper.with(context).asDrawable()
                    .load(glideUrl != null ? glideUrl : url)
                    .apply(options)
                    .transition(GenericTransitionOptions.with(R.anim.anim_img_show_in))
                    .into(imageView);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * A positive crap gives a circular avatar with the default head as placeholder and error
     * image. Zero or less gives a fit-centred image with the loading background. Both options skip
     * the memory cache and keep only the transformed resource on disk.
     */
    public void getBitmapTwo(final ImageView imageView, final String url, int crap, int reqWidth, int reqHeight) {
        try {
            if (crap > 0) {
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.img_def_head)
                        .error(R.drawable.img_def_head)
                        .centerCrop()
                        .circleCrop()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                getBitmap(imageView, url, options);
            } else {
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.bg_loading)
                        .error(R.drawable.bg_loading)
                        .fitCenter()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                getBitmap(imageView, url, options);
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }


    /**
     * Callbacks through which the adapter hands every user action back to the host; the adapter
     * does no action handling itself.
     */
    public interface ItemClickListener {
        /**
         * Receives both photo taps, in view coordinates, and comment panel taps, in raw screen
         * coordinates.
         */
        void Click(View view, int x, int y);

        void Share(View v, int position, ChapterInfo readBean);

        void Zan(TextView tv_item_zan, int position, ChapterInfo readBean);

        void Content(TextView tv_item_collect, int position, ChapterInfo readBean);

        void PostComment(ChapterInfo readBean);

        void ShowAllComment(ChapterInfo readBean);

        /**
         * Called when a comment row is tapped, with the chapter and the tapped comment.
         */
        void toToAllCommentList(ChapterInfo bean, CommentBean2 commentBean);

        void CommentZan(TextView tv_cartoon_detail_comment_praise, int position, CommentBean2 bean);
    }

    /**
     * Each call inflates a fresh, unattached comment row for the holder's pool.
     */
    private View createCommentView() {
        return View.inflate(context, R.layout.item_cartoon_detail_two_comment, null);
    }

    /**
     * Does nothing for a null chapter. Otherwise the comment URL is built and the request started
     * from a pool thread, and the response reaches loadHotComments through the HTTP callback.
     */
    private void loadComments(ChapterInfo readBean, final ItemHolder holder) {
        if (readBean != null) {
            final ChapterInfo finalReadBean = readBean;
            final ItemHolder finalHolder = holder;
            loadingComments = true;
            BaseYZKApplication.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    // The URL is built from the chapter's comic id and chapter id and is logged
                    // only in non-release builds.
                    String commentUrl = AllCommentManager.getInstance().getChapterUrlTwo(context, finalReadBean.getComicid(), finalReadBean.getId());
                    if (!AppConfig.RELEASE) Logger.d(commentUrl);
                    OkhttpHelper.getInstance().getDataAsynFromNetThree(context, commentUrl,
                            new OkhttpHelper.HttpCallback() {
                                @Override
                                public void success(Call call, Response response) throws IOException {
                                    try {
                                        // The body is read once as text; a result code other than
                                        // 0, or a missing code, which defaults to -1, is ignored
                                        // and nothing is bound.
                                        String json = response.body().string();
                                        JSONObject root = new JSONObject(json);
                                        int code = root.optInt("code", -1);
                                        if (code == 0) {
                                            JSONObject data = root.getJSONObject("data");
                                            // The data object is mapped to a CommentPage and
                                            // passed on with the holder and chapter captured when
                                            // the fetch began.
                                            CommentPage cp = JsonUtils.convert(data, CommentPage.class);
                                            loadHotComments(finalHolder, cp, finalReadBean);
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
                                public void onFailed(Call call, int errCode) throws IOException {
                                    // Both failure paths only clear the loading flag, so the panel
                                    // stays without comment rows.
                                    loadingComments = false;
                                }

                                @Override
                                public void failed(Call call, IOException e) {
                                    loadingComments = false;
                                }
                            });
                }
            });
        }
    }

    /**
     * Returns the adapter-wide collect flag that every comment panel uses for its icon.
     */
    public boolean isCollent() {
        return collected;
    }

    public void setCollent(boolean isCollected) {
        this.collected = isCollected;
    }

    /**
     * Convert CommentPage to CommentBeanList.
     * <p>
     * null checks preventing crash on empty comments list.
     */
    private List<CommentBean2> convertComments(CommentPage bean) {
        try {
            // Builds CommentBean2 rows by copying each comment and adding the author's avatar,
            // nickname, gender and level from the users map under the comment's uid, and its
            // chapter from the chapters map under its chapter id. A comment whose uid is missing
            // from the map, for example uid 7 when the map only holds 3, keeps no user fields.
            List<CommentBean2> CommentBeanList = new LinkedList<CommentBean2>();
            if (bean.getComments() != null) {
                List<CommentBean> commentList = bean.getComments();
                Map<Integer, UserBean> usersMatp = bean.getUsers();
                Map<Integer, ChapterBean> chaptersMatp = bean.getChapters();
                if (commentList != null && commentList.size() > 0) {
                    for (int i = 0; i < commentList.size(); i++) {
                        CommentBean cb = commentList.get(i);
                        // Null entries are skipped, so the result can be shorter than the source
                        // list.
                        if (cb != null) {
                            CommentBean2 commentBean = new CommentBean2();
                            commentBean.setContent(cb.getContent());
                            commentBean.setCreated_at(cb.getCreated_at());
                            commentBean.setUid(cb.getUid());
                            commentBean.setChapterid(cb.getChapterid());
                            commentBean.setLike_count(cb.getLike_count());
                            commentBean.setReply_count(cb.getReply_count());
                            commentBean.setId(cb.getId());
                            commentBean.setLiked(cb.isLiked());
                            if (usersMatp != null && usersMatp.size() > 0) {
                                UserBean userBean = usersMatp.get(cb.getUid());
                                if (userBean != null) {
                                    commentBean.setAvatar(userBean.getAvatar());
                                    commentBean.setNickname(userBean.getNickname());
                                    commentBean.setGender(userBean.getGender());
                                    commentBean.setLvl(userBean.getLvl());
                                }
                            }
                            if (chaptersMatp != null && chaptersMatp.size() > 0) {
                                commentBean.setChapterBean(chaptersMatp.get(cb.getChapterid()));
                            }
                            CommentBeanList.add(commentBean);
                        }
                    }
                }
                // A non-null comment list, even an empty one, gives a list; a null comment list or
                // any exception gives null.
                return CommentBeanList;
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
        return null;
    }

    /**
     * Tells the pager whether to rebuild its pages. The answer depends only on the activity's
     * state and the item at the current pager index, not on which page is asked about, so every
     * page gets the same answer in one pass.
     */
    @Override
    public int getItemPosition(Object p1) {
        int itemPosition = POSITION_UNCHANGED;
        try {
            View contentView = (View) p1;
            // The context has to be a CartoonReadActivity; any other context throws here, the
            // exception is reported, and the result stays POSITION_UNCHANGED.
            int currentVPIndex = ((CartoonReadActivity) context).getVpP();
            boolean isRefreshData = ((CartoonReadActivity) context).isChange();
            boolean isChangeBack = ((CartoonReadActivity) context).isChangeBack();
            // Pages are rebuilt only while the activity reports a data change and its current
            // index is inside the data. Then either an ad at that index or a change back gives
            // POSITION_NONE.
            if (isRefreshData && getData() != null && getData().size() > currentVPIndex) {
                ChapterImageBean imageBean = getData().get(currentVPIndex);
                if (imageBean.isAd()) {
                    itemPosition = POSITION_NONE;
                }
                if (isChangeBack) itemPosition = POSITION_NONE;
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
        return itemPosition;
    }

    /**
     * Asks the SDK for a full-width ad whose height follows the ad's content.
     */
    private ADSize buildAdSize() {
        return new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
    }

    /**
     * Requests one native express ad for this holder's container, at most once every two seconds.
     */
    private void loadNativeAd(final ItemHolder holder) {
        // With the last load at 100 seconds, 102 is refused because 2 is not greater than 2, and
        // 103 loads; zero always loads.
        long currentSecond = TimeUtils.getNowSecondNumber();
        // load at most once every two seconds
        boolean canLoad = lastAdTime == 0 || lastAdTime > 0 && currentSecond - lastAdTime > 2;
        if (!canLoad) return;
        lastAdTime = currentSecond;
        // The ad position id depends on the channel name, and two channels have ids of their own.
        String ydtag = "YOUR_GDT_POS_ID";
        if ("baice".equals(channelName)) {
            ydtag = "YOUR_GDT_POS_ID_BAICE";
        } else if ("xzz".equals(channelName)) {
            ydtag = "YOUR_GDT_POS_ID_XZZ";
        }
        // The ad is bound to activity, and the listener captures this holder, so later callbacks
        // act on this page's container.
        nativeAd = new NativeExpressAD(activity, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT),
                "YOUR_GDT_APP_ID", ydtag,
                new NativeExpressAD.NativeExpressADListener() {
                    @Override
                    public void onNoAD(AdError arg0) {
                        if (holder != null) {
                            holder.adContainer.removeAllViews();
                            holder.adContainer.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onADLoaded(List<NativeExpressADView> result) {
                        // The previous ad view is destroyed and the container cleared before the
                        // first result is added and rendered; a successful render shows the
                        // container again.
                        if (nativeAdView != null) {
                            nativeAdView.destroy();
                        }
                        if (holder.adContainer.getVisibility() != View.VISIBLE) {
                            holder.adContainer.setVisibility(View.VISIBLE);
                        }
                        if (holder.adContainer.getChildCount() > 0) {
                            holder.adContainer.removeAllViews();
                        }
                        nativeAdView = result.get(0);
                        nativeAdView.setAdSize(buildAdSize());
                        holder.adContainer.addView(nativeAdView);
                        nativeAdView.render();
                    }

                    @Override
                    public void onRenderSuccess(NativeExpressADView view1) {
                        if (holder != null) holder.adContainer.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onRenderFail(NativeExpressADView view1) {
                        if (holder != null) {
                            holder.adContainer.removeAllViews();
                            holder.adContainer.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onADOpenOverlay(NativeExpressADView arg0) {
                    }

                    @Override
                    public void onADLeftApplication(NativeExpressADView arg0) {
                    }

                    @Override
                    public void onADExposure(NativeExpressADView arg0) {
                    }

                    @Override
                    public void onADClosed(NativeExpressADView view1) {
                        // Closing hides the container only if it still holds a view.
                        if (holder.adContainer != null && holder.adContainer.getChildCount() > 0) {
                            holder.adContainer.removeAllViews();
                            holder.adContainer.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onADClicked(NativeExpressADView arg0) {
                    }

                    @Override
                    public void onADCloseOverlay(NativeExpressADView view1) {
                    }
                });
        // The argument asks the SDK for a single ad.
        nativeAd.loadAD(1);
    }

    /**
     * Fills this holder's ad container through AdBeanUtils under the key
     * "chapter_bottom_landscape", using the same two-second throttle and lastAdTime as
     * loadNativeAd.
     */
    private void loadChapterBottomAd(final ItemHolder holder) {
        long currentSecond = TimeUtils.getNowSecondNumber();
        // load at most once every two seconds
        boolean canLoad = lastAdTime == 0 || lastAdTime > 0 && currentSecond - lastAdTime > 2;
        if (!canLoad) return;
        lastAdTime = currentSecond;
        // None of the callbacks takes any action here, so showing, hiding and failing are all
        // handled by AdBeanUtils.
        AdBeanUtils.showAd("chapter_bottom_landscape",
                holder.adContainer, activity,
                new AdBeanUtils.AdCallback() {
                    @Override
                    public void failed() {
                    }

                    @Override
                    public void closed() {
                    }

                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdClicked() {
                    }

                    @Override
                    public void onError() {
                    }

                    @Override
                    public void onTimeout() {
                    }

                    @Override
                    public void onFailed() {
                    }

                    @Override
                    public void success(View view, String type) {
                    }

                    @Override
                    public void onmTTAdNative(TTNativeExpressAd ttNativeExpressAd) {
                    }
                },
                null, null, false, null);
    }
}
