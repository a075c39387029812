/*
 * Binds comic page images into a reading list. Ad items only show the ad layout. Other items get
 * an ImageView sized to the screen width, with the height scaled by the page's aspect ratio. A
 * quality suffix is added to the page's URL, and the image is loaded through Glide unless the
 * view's show_img tag already holds that URL. getBitmap loads a drawable straight into the view
 * for normal heights, and downloads to a file for pages 5000 px or taller. Comment helpers join a
 * CommentPage's comments with its user and chapter maps, fill comment rows, and route taps to
 * ItemListener. Failures are logged through ExceptionLogger, and OutOfMemoryError is reported as
 * an EventBus event.
 */
package com.ellara.light.mainpage.activity.cartoon;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.GenericTransitionOptions;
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
import com.ellara.light.R;
import com.ellara.light.base.BaseRecyclerViewAdapter;
import com.ellara.light.base.BaseViewHolder;
import com.ellara.light.base.GlideHelper;
import com.ellara.light.mainpage.bean.ChapterBean;
import com.ellara.light.mainpage.bean.ChapterImageBean;
import com.ellara.light.mainpage.bean.ChapterInfo;
import com.ellara.light.mainpage.bean.BulletComment;
import com.ellara.light.mainpage.bean.CommentBean;
import com.ellara.light.mainpage.bean.CommentBean2;
import com.ellara.light.mainpage.bean.CommentPage;
import com.ellara.light.mainpage.bean.UserBean;
import com.ellara.light.mainpage.reading.EventImageView;
import com.ellara.light.mainpage.view.ZoomListView;
import com.ellara.light.publicutils.ExceptionLogger;
import com.ellara.light.publicutils.NumberFormatUtils;
import com.ellara.light.publicutils.ScreenUtils;

import app.input.AppUtils;
import app.input.LevelDrawables;
import app.input.TimeUtils;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import app.result.NameResult3;

import danmaku.DanmakuScrollHelper;

public class ReadRecyclerViewAdapter extends
        BaseRecyclerViewAdapter<ChapterImageBean> {

    /**
     * Callbacks fired by bound views; the code here calls only CommentZan and toToAllCommentList,
     * both from comment rows.
     */
    public interface ItemListener {
        void Click(View v, int pos, int direction, long time, ChapterImageBean chapterimagebean);

        void Zan(View v, int pos, ChapterInfo chapterInfo);

        void Share(View v, int pos, ChapterInfo chapterInfo);

        void Content(View v, int pos, ChapterInfo chapterInfo);

        void PostComment(ChapterInfo chapterInfo);

        void ShowAllComment(ChapterInfo chapterInfo);

        void toToAllCommentList(ChapterInfo chapterInfo, CommentBean2 commentBean);

        void CommentZan(TextView tv, int postion, CommentBean2 commentBean);
    }

    /**
     * Dereferenced without a null check in the comment-row click handlers, so setItemListner must
     * be called before such a row can be tapped.
     */
    private ItemListener itemListener;
    /**
     * true makes appendImageSuffix add "wp0", false adds "wp1".
     */
    boolean imageQualityFlag = true;
    boolean collent = false;
    boolean isLoaded = false;
    /**
     * Appended to by addUrl.
     */
    List<String> urlList = new LinkedList<>();
    private Map<String, CommentPage> cacheMap = new HashMap<>();
    Map<Integer, Map<String, List<BulletComment>>> showDmData = new HashMap<>();
    @Nullable
    String showDm = "";
    @Nullable
    DanmakuScrollHelper scrollHelper;
    boolean isScrolling = false;
    ChapterImageBean showModel;
    public Map<Integer, Map<String, List<BulletComment>>> getShowDmData() {
        return showDmData;
    }

    public void setShowDmData(Map<Integer, Map<String, List<BulletComment>>> showDmData) {
        this.showDmData = showDmData;
    }

    long lastTime = 0;
    /**
     * Read once in the constructor; it is the image width and the Glide override width for every
     * bound page.
     */
    int screenWidth;
    public ChapterImageBean getShowModel() {
        return showModel;
    }

    public void setShowModel(ChapterImageBean showModel) {
        this.showModel = showModel;
    }

    public String getShowDm() {
        return showDm;
    }

    public void setShowDm(String showDm) {
        this.showDm = showDm;
    }

    public ReadRecyclerViewAdapter(Context context, boolean imageQualityFlag, DanmakuScrollHelper scrollHelper, List<ChapterImageBean> items, int layoutResId) {
        super(context, items, layoutResId);
        this.imageQualityFlag = imageQualityFlag;
        this.scrollHelper = scrollHelper;
        screenWidth = ScreenUtils.getScreenWidth(getContext());
    }

    public void setItemListner(ReadRecyclerViewAdapter.ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    protected void onBindItem(final BaseViewHolder holder, final ChapterImageBean item, final int position) {
        List<BulletComment> showBullet = new ArrayList<>();
        List<BulletComment> current = new ArrayList<>();
        List<BulletComment> filterBullet = new ArrayList<>();
        EventImageView read_image;
        LinearLayout layout_ad;
        read_image = (EventImageView) holder.getView(R.id.read_image);
        layout_ad = (LinearLayout) holder.getView(R.id.layout_ad);
        LinearLayout ll_item_ad_comment = (LinearLayout) holder.getView(R.id.ll_item_ad_comment);
        LinearLayout ll_item_zan = (LinearLayout) holder.getView(R.id.ll_item_zan);
        LinearLayout ll_item_collect = (LinearLayout) holder.getView(R.id.ll_item_collect);
        LinearLayout ll_item_share = (LinearLayout) holder.getView(R.id.ll_item_share);
        LinearLayout ll_cartoon_detail_post_comment_button = (LinearLayout) holder.getView(R.id.ll_cartoon_detail_post_comment_button);

        TextView tv_item_title_name = (TextView) holder.getView(R.id.tv_item_title_name);

        TextView tv_item_cartoon_comment_show_hot_number = (TextView) holder.getView(R.id.tv_item_cartoon_comment_show_hot_number);
        TextView tv_item_zan = (TextView) holder.getView(R.id.tv_item_zan);
        TextView tv_item_collect = (TextView) holder.getView(R.id.tv_item_collect);
        TextView tv_cartoon_detail_chapter_content_title = (TextView) holder.getView(R.id.tv_cartoon_detail_chapter_content_title);
        if (item == null) {
            return;
        }
        // The return value is discarded; any exception is logged and binding continues.
        try {
            item.getReadBean();
        } catch (Exception ex) {
            ExceptionLogger.getException(ex);
        }
        // Stays 0 when the page has no known width or height, and is then passed to Glide as the
        // requested height.
        int hws = 0;
        // Ad items return here with the image hidden. The else branch undoes that for a recycled
        // view that last showed an ad.
        if (null != item && item.isAd()) {
            layout_ad.setVisibility(View.VISIBLE);
            read_image.setVisibility(View.GONE);
            return;
        } else {
            layout_ad.setVisibility(View.GONE);
            read_image.setVisibility(View.VISIBLE);
        }

        // Starts as a square of screen width, so pages without dimensions still get a usable size.
        if (screenWidth > 0) {
            read_image.setLayoutParams(new FrameLayout.LayoutParams(screenWidth,
                    screenWidth));
        }
        read_image.setScaleType(ImageView.ScaleType.FIT_XY);
        // Example: screen 1080 and page 1000x1500 give ratio 1.08, so hws = 1620 and the view is
        // 1080x1620.
        if (item.getWidth() > 0 && item.getHeight() > 0) {
            try {
                // The float ratio is rounded half-up to four decimals before scaling the height,
                // so very tall pages can differ by a pixel or two from exact scaling.
                BigDecimal b =
                        new BigDecimal((float) screenWidth / (float) item
                                .getWidth());
                double res = b.setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
                hws = (int) (item.getHeight() * res);
                read_image.getLayoutParams().width = screenWidth;
                read_image.getLayoutParams().height = hws;
            } catch (Exception e) {
                ExceptionLogger.getException(e);
            }
        }
        String appendImageSuffix = appendImageSuffix(item.getName());
        Object showTagUrl = read_image.getTag(R.id.show_img);
        // A fresh view has a null tag, so it always loads; a recycled view already showing this
        // URL skips the request and keeps its current image.
        if (!appendImageSuffix.equals(showTagUrl)) {
            // screenWidth and hws become Glide's override size, and hws also selects the path in
            // the five-argument getBitmap (5000 or more uses the file download).
            getBitmap(read_image, appendImageSuffix(item.getName()), 0, 0,
                    0, hws,screenWidth, item);
            // The tag is set when the request starts, not when it finishes, so a later bind with
            // the same URL does not request again even if this load failed.
            read_image.setTag(R.id.show_img, appendImageSuffix(item.getName()));
        }
    }

    private void addUrl(String url) {
        try {
            urlList.add(url);
        } catch (Exception e) {
            ExceptionLogger.getException(e);
        }
    }

    /**
     * Example: scaledDensity 3 and 14 sp give (int)(42 + 0.5) = 42 px. Returns 20 without a
     * context, and the sp value truncated if reading metrics throws.
     */
    public int sp2px(float spValue) {
        try {
            if (getContext() == null) {
                return 20;
            }
            final float fontScale =
                    getContext().getResources().getDisplayMetrics().scaledDensity;
            int p = (int) (spValue * fontScale + 0.5f);
            return p;
        } catch (Exception e) {
            ExceptionLogger.getException(e);
            return (int) spValue;
        }
    }

    //添加评论到里面
    private void addCommentViews(List<CommentBean2> data,
                                 LinearLayout ll_add_comment_group, List<View> ll_add_comment_group_list, ChapterInfo chapterInfo, CommentPage commentPage) {
        try {
            if (data != null && data.size() > 0) {
                for (int i = 0; i < data.size(); i++) {
                    ll_add_comment_group.addView(bindCommentView(ll_add_comment_group_list.get(i), data.get(i), i, chapterInfo, commentPage));
                }
            }
        } catch (Exception e) {
            ExceptionLogger.getException(e);

        }
    }

    /**
     * Fills one comment row and wires its taps. A null view is returned as is, and a null bean
     * leaves the row untouched.
     */
    private View bindCommentView(View viewGroup, final CommentBean2 commentBean, final int postion, final ChapterInfo chapterInfo, CommentPage commentPage) {

        if (viewGroup == null) {
            return viewGroup;
        }
        LinearLayout ll_cartoon_detail_base = (LinearLayout) viewGroup.findViewById(R.id.ll_cartoon_detail_base);
        TextView iv_cartoon_detail_comment_user_name = (TextView) viewGroup.findViewById(R.id.iv_cartoon_detail_comment_user_name);
        TextView iv_cartoon_detail_comment_post_time = (TextView) viewGroup.findViewById(R.id.iv_cartoon_detail_comment_post_time);
        TextView tv_cartoon_detail_chapter_content = (TextView) viewGroup.findViewById(R.id.tv_cartoon_detail_chapter_content);
        TextView tv_cartoon_detail_descend = (TextView) viewGroup.findViewById(R.id.tv_cartoon_detail_descend);
        final TextView tv_cartoon_detail_comment_praise = (TextView) viewGroup.findViewById(R.id.tv_cartoon_detail_comment_praise);
        TextView tv_cartoon_detail_comment_number = (TextView) viewGroup.findViewById(R.id.tv_cartoon_detail_comment_number);


        ImageView iv_cartoon_detail_comment_photo = (ImageView) viewGroup.findViewById(R.id.iv_cartoon_detail_comment_photo);

        TextView iv_cartoon_detail_comment_user_lvl = (TextView) viewGroup.findViewById(R.id.iv_cartoon_detail_comment_user_lvl);
        if (null != commentBean) {
            try {
                tv_cartoon_detail_chapter_content.setText(commentBean.getContent());
                tv_cartoon_detail_comment_number.setText(""
                        + NumberFormatUtils.getReplyNumberStr(commentBean
                        .getReply_count()));
                tv_cartoon_detail_comment_praise.setText("" + NumberFormatUtils.getNumberStr(commentBean.getLike_count()));
                // The praise icon shows whether the current user already liked this comment.
                Drawable drawable = getContext().getResources().getDrawable(commentBean.isLiked() ? R.drawable.icon_choose_is_praise : R.drawable.icon_choose_praise);
                tv_cartoon_detail_comment_praise.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                tv_cartoon_detail_comment_praise.setCompoundDrawablePadding(5);
                iv_cartoon_detail_comment_user_name.setText(commentBean
                        .getNickname());
                iv_cartoon_detail_comment_user_lvl.setBackgroundResource(LevelDrawables
                        .getLevelDrawable(commentBean.getLvl()));
                // Nested so that a failure formatting the post time does not skip the rest of the
                // row.
                try {
                    iv_cartoon_detail_comment_post_time
                            .setText(TimeUtils
                                    .prettyDeltaTime(TimeUtils
                                            .getNowMillisecondNumber(commentBean
                                                    .getCreated_at())));
                } catch (Exception e) {
                    ExceptionLogger.getException(e);
                }
                // A comment without a joined chapter gets an empty label, clearing text left over
                // from a recycled row.
                if (commentBean.getChapterBean() != null) {
                    tv_cartoon_detail_descend
                            .setText("出自章节：#"
                                    + commentBean.getChapterBean().getName()
                                    + "#");
                } else {
                    tv_cartoon_detail_descend.setText("");
                }
                if (!TextUtils.isEmpty(commentBean.getAvatar())) {
                    // As with page images, the show_img tag holds the loaded avatar URL, so a
                    // rebind with the same avatar starts no request.
                    if (commentBean.getAvatar().equals(iv_cartoon_detail_comment_photo.getTag(R.id.show_img))) {
                        //免图片缓存加载
                    } else {

                        //需要加载缓存
                        getBitmap(iv_cartoon_detail_comment_photo, commentBean.getAvatar(), 30, 0, 0);
                        iv_cartoon_detail_comment_photo.setTag(R.id.show_img, commentBean.getAvatar());
                    }
                }
                // The handlers capture this row's bean and position, and ask the listener to like
                // the comment or open its full comment list.
                tv_cartoon_detail_comment_praise
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                itemListener.CommentZan(tv_cartoon_detail_comment_praise, postion, commentBean);
                            }
                        });
                ll_cartoon_detail_base
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                itemListener.toToAllCommentList(chapterInfo, commentBean);
                            }
                        });
            } catch (Resources.NotFoundException e) {
                ExceptionLogger.getException(e);
            }
        }
        return viewGroup;
    }

    /**
     * 加载评论View
     *
     * @return
     */
    private View inflateCommentView() {
        try {
            View viewGroup = View.inflate(getContext(), R.layout.item_cartoon_detail_two_comment, null);
            return viewGroup;
        } catch (Exception ex) {
            ExceptionLogger.getException(ex);
            return null;
        } catch (OutOfMemoryError ex) {
            return null;
        }
    }
    private View inflateDanmakuView() {
        try {
            View viewGroup = View.inflate(getContext(), R.layout.item_list_image_hor_danmaku, null);
            return viewGroup;
        } catch (Exception ex) {
            ExceptionLogger.getException(ex);
            return null;
        } catch (OutOfMemoryError ex) {
            return null;
        }
    }
    // 添加用户对图片的质量参数
    private String appendImageSuffix(String url) {
        try {
            String suffix = "";
            if (TextUtils.isEmpty(url)) {
                return "";
            } else {
                if (url.contains("http") || url.contains("https")) {
                    if (imageQualityFlag) {
                        suffix = "wp0";
                        url += suffix;
                    } else {
                        suffix = "wp1";
                        url += suffix;
                    }
                }
            }
            return url;
        } catch (Exception e) {
            ExceptionLogger.getException(e);
            return url;
        }
    }

    /**
     * Builds the request options for a page image and delegates to the five-argument overload. It
     * uses the same drawable as placeholder and error, RGB_565 decoding (2 bytes per pixel instead
     * of 4), and fitCenter within maxWidthLimit x reqHeightLimit.
     */
    public void getBitmap(ImageView imageview, String url,
                          int reqWidthLoading, int maxWidthError, int defError,
                          int reqHeightLimit, int maxWidthLimit, ChapterImageBean chapterImageBean) {
        try {
            RequestOptions req = new RequestOptions();
            req.placeholder(R.drawable.bg_loading)
                    .error(R.drawable.bg_loading)
                    .override(maxWidthLimit, reqHeightLimit)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .fitCenter();
            // RESOURCE caches only the decoded, resized result on disk, so a different override
            // size misses the cache.
            req.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            getBitmap(imageview, url, req, reqHeightLimit, chapterImageBean);


        } catch (Exception ex) {
            ExceptionLogger.getException(ex);
        }
    }

    /**
     * For URLs containing "http", the model is the GlideUrl from AppUtils.buildGlideUrl, falling
     * back to the plain string if that returns null. Other strings are loaded as given.
     */
    public void getBitmap(final ImageView imageView, final String url,
                          RequestOptions options, final int reqHeightLimit, final ChapterImageBean chapterImageBean) {
        boolean asHttp = false;
        try {
            if (url.contains("http") || url.contains("https")) {
                asHttp = true;
            }
            GlideUrl myGlideUrl = AppUtils.buildGlideUrl(url);
            // Below 5000 px the drawable goes straight into the view with the fade-in animation.
            // At 5000 or more the file is downloaded and shown by URI, without Glide decoding it
            // into a drawable.
            if (reqHeightLimit < 5000) {
                GlideHelper.with(getContext())
                        .asDrawable()
                        .load(asHttp == false ? url
                                : myGlideUrl == null ? url : myGlideUrl)
                        .apply(options).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // The failure is reported, and returning false lets Glide still show the
                        // error drawable.
                        ExceptionLogger.setFabricEvent(url, e);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                        .transition(GenericTransitionOptions.with(R.anim.anim_img_show_in)).into(imageView);
            } else {
                //加载分辨率非常大的图片
                GlideHelper.with(getContext())
                        .load(url)
                        .load(asHttp == false ? url
                                : myGlideUrl == null ? url : myGlideUrl)
                        .apply(options)
                        .downloadOnly(new SimpleTarget<File>() {
                            // Setting the URI makes the ImageView decode the file itself. An
                            // OutOfMemoryError there is posted as an event instead of crashing the
                            // bind.
                            public void onResourceReady(File arg0,
                                                        Transition<? super File> transition) {
                                try {
                                    Uri pic = Uri.fromFile(arg0);
                                    imageView.setImageURI(pic);
                                } catch (OutOfMemoryError ex) {
                                    // The same OutOfMemoryError event is posted from the request
                                    // setup below and from getBitmaps, so one subscriber can
                                    // handle memory failures from every load path.
                                    EventBus.getDefault().post(NameResult3.pullSuccess("OutOfMemoryError"));
                                } catch (Exception e) {
                                    ExceptionLogger.getException(e);
                                }
                            }

                        });
            }
        } catch (OutOfMemoryError e) {
            EventBus.getDefault().post(NameResult3.pullSuccess("OutOfMemoryError"));
        } catch (Exception ex) {
            ExceptionLogger.getException(ex);

        }
    }

    /**
     * Warms Glide's caches for a page at the given size without a target. Model selection matches
     * getBitmap, and the resize plus RESOURCE strategy means only a later load with the same size
     * reuses it.
     */
    public void getBitmaps(String imgurl, int width, int height, ChapterImageBean chapterImageBean) {
        boolean asHttp = false;
        try {
            if (imgurl.contains("http") || imgurl.contains("https")) {
                asHttp = true;
            }
            GlideUrl myGlideUrl = AppUtils.buildGlideUrl(imgurl);
            int widthLoading = width;
            int heightLoading = height;

            RequestOptions req = null;
            req = new RequestOptions()
                    .override(widthLoading, heightLoading)
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            GlideHelper.with(getContext())
                    .asDrawable()
                    .load(asHttp == false ? imgurl
                            : myGlideUrl == null ? imgurl : myGlideUrl)
                    .apply(req)
                    .preload();


        } catch (OutOfMemoryError ex) {
            EventBus.getDefault().post(NameResult3.pullSuccess("OutOfMemoryError"));
        } catch (Exception ex) {
            ExceptionLogger.getException(ex);
        }
    }


    public void updataItem(ChapterImageBean chapterImageBean, int positon, @Nullable ZoomListView lv_list_image_hor, int first, int last) {
    }

    public void updataItemTwo(DanmakuScrollHelper helper, ChapterImageBean chapterImageBean, @Nullable ZoomListView lv_list_image_hor, String dm) {
    }

    /**
     * Maps an adapter position to a child index by subtracting the first visible position, e.g.
     * position 12 with first visible 10 is child 2. Positions outside the visible range are
     * skipped; a null list throws into the silent catch.
     */
    public void updataViewTwo(int positon, @Nullable ListView lv_list_image_hor, final boolean isLoading, int direction){
        try {
            if (getContext() == null) {
                return;
            }
            int firstVisiblePosition = lv_list_image_hor.getFirstVisiblePosition();
            int lastVisiblePosition = lv_list_image_hor.getLastVisiblePosition();
            if (positon >= firstVisiblePosition && positon <= lastVisiblePosition) {
                lv_list_image_hor.getChildAt(
                        positon - firstVisiblePosition);
            }
        } catch (Resources.NotFoundException e) {
            ExceptionLogger.getException(e);
        } catch (Exception e) {
            // other errors are ignored
        }
    }
    public void updataView(final int positon, @Nullable ListView lv_list_image_hor, final boolean isLoading){
    }
    /**
     * Returns null when the page has no comment list or anything throws (including a null page),
     * and an empty list when there are no comments. Null comments are skipped.
     */
    private List<CommentBean2> buildCommentList(CommentPage data) {
        try {
            List<CommentBean2> comments = new LinkedList<>();
            if (data.getComments() != null) {

                List<CommentBean> commentsList = data.getComments();
                Map<Integer, UserBean> usersList =
                        data.getUsers();
                Map<Integer, ChapterBean> chaptersList =
                        data.getChapters();
                if (commentsList != null
                        && commentsList.size() > 0) {
                    for (int i = 0; i < commentsList.size(); i++) {
                        CommentBean comment = commentsList.get(i);
                        if (null != comment) {
                            CommentBean2 commentBean2 = new CommentBean2();
                            commentBean2.setContent(
                                    comment.getContent());
                            commentBean2.setCreated_at(
                                    comment.getCreated_at());
                            commentBean2.setUid(comment.getUid());
                            commentBean2.setChapterid(
                                    comment.getChapterid());
                            commentBean2.setLike_count(
                                    comment.getLike_count());
                            commentBean2.setReply_count(
                                    comment.getReply_count());
                            commentBean2.setId(comment.getId());
                            commentBean2.setLiked(
                                    comment.isLiked());
                            // Joins on uid. A comment whose user is missing keeps a null avatar
                            // and nickname, and bindCommentView then skips the avatar load.
                            if (usersList != null && usersList.size() > 0) {
                                UserBean user =
                                        usersList.get(comment
                                                .getUid());
                                if (user != null) {
                                    commentBean2.setAvatar(
                                            user.getAvatar());
                                    commentBean2.setNickname(
                                            user.getNickname());
                                    commentBean2.setGender(
                                            user.getGender());
                                    commentBean2.setLvl(
                                            user.getLvl());
                                }
                            }
                            // Joins on chapterid; a missing chapter stays null and gives an empty
                            // source label when bound.
                            if (chaptersList != null && chaptersList.size() > 0) {
                                commentBean2.setChapterBean(chaptersList.get(comment.getChapterid()));
                            }
                            comments.add(commentBean2);
                        }
                    }
                }
                return comments;
            }
        } catch (Exception e) {
            ExceptionLogger.getException(e);
        }
        return null;
    }
    public boolean isCollent() {
        return collent;
    }

    public void setCollent(boolean collent) {
        this.collent = collent;
    }

}
