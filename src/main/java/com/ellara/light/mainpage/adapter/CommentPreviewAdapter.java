/*
 * Renders a ListView of chapter page images, one image per row, each stretched to the screen width
 * with a height scaled from the item's recorded width and height. While it binds a row, it starts
 * Glide preloads for up to fourteen rows below and for the row above. Look-ahead URLs are recorded
 * in loadedUrls so each is preloaded ahead only once. The last row of a list with at least five
 * items also hosts an ad container filled by AdBeanUtils. Rows 5000 px tall or more are downloaded
 * to a file and shown from there instead of being decoded straight into the view, and
 * out-of-memory errors are posted through EventBus rather than thrown.
 */
package com.ellara.light.mainpage.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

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
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.ellara.light.R;
import com.ellara.light.base.BaseListAdapter2;
import com.ellara.light.base.GlideHelper;
import com.ellara.light.mainpage.activity.ad.AdBeanUtils;
import com.ellara.light.mainpage.bean.ChapterImageBean;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.publicutils.ScreenUtils;

import java.io.File;
import java.math.BigDecimal;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import app.result.NameResult3;
import app.input.AppUtils;

public class CommentPreviewAdapter extends BaseListAdapter2<ChapterImageBean> {
    /**
     * Receives taps on a row's image; set it with setItemListner before rows can be touched.
     */
    private CommentItemListener itemListener;
    /**
     * Suffixed URLs already handed to getBitmaps by the look-ahead preload; it is only appended to
     * in this class, and contains() scans it linearly.
     */
    List<String> loadedUrls = new LinkedList<>();
    /**
     * Filled only by the three-argument constructor; every row width, row height and preload size
     * is derived from it.
     */
    int screenWidth;
    ListView listView;
    /**
     * Shared by every row's touch listener: the Y of the last press and of the last release.
     */
    float downY = 0;
    float upY = 0;
    private Activity activity;
    public void setItemListner(CommentItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public CommentPreviewAdapter(Context context, List<ChapterImageBean> daList) {
        super(context, daList);
    }

    /**
     * Captures the screen width once; the activity is passed to the ad loader for the last row.
     */
    public CommentPreviewAdapter(Context context,Activity activity,ListView listView) {
        super(context);
        this.listView = listView;
        this.activity = activity;
        screenWidth = ScreenUtils.getScreenWidth(getContext());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentPreviewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_comment_preview, null);
        }
        // Reuses the holder cached in the view's tag, or creates and caches one, so recycled rows
        // skip findViewById.
        holder = getHolder(convertView);
        if (getDaList() == null) {
            return convertView;
        }
        ChapterImageBean chapter = getDaList().get(position);
        if (chapter == null) {
            return convertView;
        }
        // Only the last row, and only when its index is above 3, shows the ad: a list of 6 shows
        // it in row 5, a list of 4 never does. Every other row hides the frame, because a recycled
        // view may still have it visible.
        if (getDaList() != null && getDaList().size() > 0 && (getDaList().size() - 1) == position && position > 3) {
            holder.frame.setVisibility(View.VISIBLE);
            // All callbacks are empty, so nothing here reacts to the ad's result.
            AdBeanUtils.showAd("chapter_cartoondetaillist", holder.frame,activity,new AdBeanUtils.AdCallback() {
                @Override
                public void success(View v, String activityCode) {

                }

                @Override
                public void failed() {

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
                public void closed() {

                }

                @Override
                public void onFailed() {

                }

                @Override
                public void onmTTAdNative(TTNativeExpressAd mTTAd) {

                }
            }, null,null,false, null);
        } else {
            holder.frame.setVisibility(View.GONE);
        }
        // FIT_XY stretches the bitmap to exactly the box computed below, so the box alone sets the
        // aspect on screen.
        holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
        int imageHeight = 0;
        if (chapter.getWidth() > 0 && chapter.getHeight() > 0) {
            try {
                // The scale is rounded to four decimals before use, e.g. screenWidth 1080 and
                // width 720 give 1.5, so a height of 1000 becomes 1500.
                double mScale = new BigDecimal(screenWidth / ((float) chapter.getWidth())).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
                imageHeight = (int) (chapter.getHeight() * mScale);
                holder.image.getLayoutParams().width = screenWidth;
                holder.image.getLayoutParams().height = imageHeight;
            } catch (Exception e) {
                AppUiHelper.getException(e);
            }

        } else {
            // With an unknown size the row takes a full screen height while imageHeight stays 0,
            // so the direct load path below is used.
            holder.image.getLayoutParams().width = screenWidth;
            holder.image.getLayoutParams().height = ScreenUtils.getScreenHeight(getContext());
        }
        // A load starts only for a non-empty name whose suffixed URL differs from the one tagged
        // on this view, so rebinding the same row does not reload. The tag is written after the
        // load starts, and the file path checks it when the download finishes.
        if (!TextUtils.isEmpty(chapter.getName()) && !appendSuffix(chapter.getName()).equals(holder.image.getTag(R.id.show_img))) {
            getBitmap(holder.image, appendSuffix(chapter.getName()), 0, 0, 0, imageHeight,screenWidth, chapter);
            holder.image.setTag(R.id.show_img, appendSuffix(chapter.getName()));

        }

        // Neighbour preloading runs only for rows shorter than 5000 px.
        if(imageHeight < 5000) {//异步请求图片（已在glide中处理异步)
            try {
                if (position < getDaList().size() - 1) {
                    // This counts the rows after this one, capped at 15, and the loop runs from 1
                    // to one less than that. With size 10 and position 2 it gives 7, so rows 3 to
                    // 8 are preloaded.
                    int preLoadSize = getDaList().size() - 1 - position;
                    if (preLoadSize > 15) {
                        preLoadSize = 15;
                    }
                    for (int i = 1; i < preLoadSize; i++) {
                        ChapterImageBean cib = getDaList().get(position + i);
                        if (cib == null || cib.getWidth() <= 0) {
                            continue;
                        }
                        // A zero width would make the ratio infinite, which BigDecimal rejects, so
                        // such items are skipped above.
                        double mScale2 = new BigDecimal(screenWidth / ((float) cib.getWidth())).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
                        int imageHeight2 = (int) (cib.getHeight() * mScale2);
                        String preloadUrl = appendSuffix(cib.getName());
                        // An empty list skips the contains check; either way a URL not yet
                        // recorded is preloaded and then recorded.
                        if (loadedUrls != null && loadedUrls.size() > 0) {
                            if (!loadedUrls.contains(preloadUrl)) {
                                getBitmaps(preloadUrl, screenWidth, imageHeight2, cib);
                                addLoaded(preloadUrl);
                            }
                        } else {
                            getBitmaps(preloadUrl, screenWidth, imageHeight2, cib);
                            addLoaded(preloadUrl);
                        }
                    }
                }
            } catch (Exception e) {
                AppUiHelper.getException(e);
            }

            //上方
            try {
                // The row directly above is preloaded on every bind, only for rows strictly
                // between the first and the last, and it is not recorded in loadedUrls.
                if (getDaList() != null && getDaList().size() > 0 && position < getDaList().size() - 1 && position > 0) {
                    ChapterImageBean topChapter = getDaList().get(position-1);
                    if(topChapter != null){
                        double mScaletopChapter =  new BigDecimal(screenWidth / ((float) topChapter.getWidth())).setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
                        int topImageHeight = (int) (topChapter.getHeight() * mScaletopChapter);
                        getBitmaps(appendSuffix(topChapter.getName()), screenWidth, topImageHeight, topChapter);
                    }
                }
            } catch (Exception e) {
                AppUiHelper.getException(e);
            }
        }
        // The listener is replaced on each bind so it captures this row's chapter. A release
        // within 10 px vertically of the press counts as a tap, and returning true consumes the
        // whole touch sequence.
        holder.image.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        downY = event.getY();
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        upY = event.getY();
                        if (Math.abs(upY - downY)<10) {
                            itemListener.Click(chapter);
                        }
                    }
                } catch (Exception e) {
                    AppUiHelper.getException(e);
                }
                return true;
            }
        });
        return convertView;
    }

    /**
     * Exceptions from the add are reported, not thrown.
     */
    private void addLoaded(String url) {
        try {
            loadedUrls.add(url);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * Warms Glide's caches without a target, at the given size with fitCenter; RESOURCE keeps only
     * the transformed result on disk.
     */
    public void getBitmaps(String url, int width, final int height, final ChapterImageBean chapter ) {
        try {
            boolean startWithHttp = false;
            // A URL counts as remote when it contains "http" anywhere. Only then is the GlideUrl
            // from AppUtils used, and the raw string is used when that returns null.
            if (url.contains("http") || url.contains("https")) {
                startWithHttp = true;
            }
            GlideUrl mGlideUrl = AppUtils.buildGlideUrl(url);
            RequestOptions requestOptions = new RequestOptions()
                    .override(width, height)
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            ;
            GlideHelper.with(getContext())
                    .asDrawable()
                    .load(startWithHttp && mGlideUrl != null ? mGlideUrl : url)
                    .apply(requestOptions)
                    .preload();
        }  catch(OutOfMemoryError e) {
            // An out-of-memory error during the preload is turned into an EventBus event instead
            // of crashing the bind.
            EventBus.getDefault().post(NameResult3.pullSuccess("OutOfMemoryError"));
        }catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    private CommentPreviewHolder getHolder(View view) {
        CommentPreviewHolder holder = (CommentPreviewHolder) view.getTag();
        if (holder == null) {
            holder = new CommentPreviewHolder(view);
            view.setTag(holder);
        }
        return holder;
    }

    public interface CommentItemListener {
        void Click(ChapterImageBean chapter);
    }

    /**
     * Builds the options: bg_loading as placeholder and error image, a size override, and RGB_565,
     * which takes half the bytes per pixel of ARGB_8888. Height comes before width in this
     * parameter list.
     */
    public void getBitmap(final ImageView view, final String url, int errorImage, final int loaddingtype, int color, int height , int width, final ChapterImageBean chapter) {
        try {
            RequestOptions requestOptionsBuilder = new RequestOptions()
                    .placeholder(R.drawable.bg_loading)
                    .error(R.drawable.bg_loading)
                    .override(width, height)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            getBitmap(view,url,requestOptionsBuilder,height, chapter);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }
    /**
     * Picks the path by height: below 5000 px the image decodes straight into the view with a
     * fade-in and a failure report, otherwise the file is downloaded and then shown with
     * setImageURI.
     */
    public void getBitmap(final ImageView view, String url, RequestOptions requestOptionsBuilder, int height, final ChapterImageBean chapter) {
        try {
            clearIV(view);
            boolean startWithHttp = false;
            if (url.contains("http") || url.contains("https")) {
                startWithHttp = true;
            }
            GlideUrl mGlideUrl = AppUtils.buildGlideUrl(url);
            if(height < 5000) {
                GlideHelper.with(getContext())
                        .asDrawable()
                        .load(startWithHttp && mGlideUrl != null ? mGlideUrl : url)
                        .apply(requestOptionsBuilder)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // The failure is reported with its URL, and returning false lets
                                // Glide still show the error drawable.
                                AppUiHelper.setFabricEvent(url, e);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .transition(GenericTransitionOptions.with(R.anim.anim_img_show_in))
                        .into(view);
            } else {
                // 把图片以File的形式下载到本磁盘
                GlideHelper.with(getContext()).load(url)
                        .load(startWithHttp && mGlideUrl != null ? mGlideUrl : url)
                        .apply(requestOptionsBuilder).downloadOnly(new SimpleTarget<File>() {
                    // This branch has no fade-in or failure listener. An OutOfMemoryError while
                    // showing the file is reported through EventBus.
                    @Override
                    public void onResourceReady(File resource, Transition  transition) {
                        showFile(resource,  transition);
                    }
                    // 回调用来显示图片在文件中的方法
                    public void showFile(final File resource, Transition<? super File> transition) {
                        try {
                            // The file is dropped if the view has since been tagged with another
                            // URL, so a slow download cannot overwrite a recycled row.
                            if (!url.equals(view.getTag(R.id.show_img))) {
                                return;
                            }
                            Uri uri = Uri.fromFile(resource);
                            view.setImageURI(uri);
                        } catch (Exception e) {
                            AppUiHelper.getException(e);
                        } catch(OutOfMemoryError e){
                            EventBus.getDefault().post(NameResult3.pullSuccess("OutOfMemoryError"));
                        }
                    }
                });

            }
        } catch(OutOfMemoryError e) {
            // An out-of-memory error while starting either load is posted through EventBus instead
            // of being thrown.
            EventBus.getDefault().post(NameResult3.pullSuccess("OutOfMemoryError"));
        }catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }


    /**
     * Caches the row's image view and its ad container.
     */
    private class CommentPreviewHolder {
        private ImageView image;
        private FrameLayout frame;

        CommentPreviewHolder(View mView) {
            frame = (FrameLayout) mView.findViewById(R.id.express_container);
            image = (ImageView) mView.findViewById(R.id.read_image);
        }
    }

    /**
     * Gives the string used as the load URL, the view tag and the loadedUrls key. An empty name
     * gives "", a remote name gets "wp0" appended, and a local name such as "a.jpg" is returned
     * unchanged.
     */
    private String appendSuffix(String url) {
        if(TextUtils.isEmpty(url)) {
            return  "";
        }
        boolean startWithHttp = false;
        if (url.contains("http") || url.contains("https")) {
            startWithHttp = true;
        }
        return  url + (startWithHttp ?  "wp0" : "");
    }
}
