/*
 * Keeps a context, an optional Handler and the item list, answers count and item lookups from that
 * list, and loads images into rows through GlideHelper with a few preset RequestOptions.
 * Subclasses write getView and call the getBitmap variants, which all end in the RequestOptions
 * overload.
 */
package com.ellara.light.base;

import android.content.Context;
import android.os.Handler;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ellara.light.R;
import com.ellara.light.publicutils.AppUiHelper;

import java.util.List;

import app.input.AppUtils;

/**
 * ListView/GridView adapter over daList. reLoad, reLoads, append and setDaList all take the list the
 * screen keeps (it adds pages to it itself); the screen calls notifyDataSetChanged.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    private Context context;
    /**
     * Set only by the Handler constructor; null for the other two, so getHandler callers must
     * check.
     */
    private Handler handler;
    private List<T> daList;

    public BaseListAdapter(Context context) {
        this.context = context;
    }

    public BaseListAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public BaseListAdapter(Context context, List<T> daList) {
        this.context = context;
        this.daList = daList;
    }

    public Context getContext() {
        return context;
    }

    public Handler getHandler() {
        return handler;
    }

    public List<T> getDaList() {
        return daList;
    }

    public void setDaList(List<T> daList) {
        this.daList = daList;
    }

    public void reLoad(List<T> daList) {
        this.daList = daList;
    }

    public void reLoads(List<T> daList) {
        this.daList = daList;
    }

    public void append(List<T> daList) {
        this.daList = daList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before any data arrives.
        return daList == null ? 0 : daList.size();
    }

    @Override
    public Object getItem(int position) {
        // AdapterView asks only for positions below getCount, so with a null list (count 0) this
        // is not reached.
        return daList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position is the id, so an id follows the row, not the item, when the list
        // changes.
        return position;
    }

    /**
     * 加载图片，能生成GlideUrl时用GlideUrl
     */
    public void getBitmap(ImageView view, String url, RequestOptions options) {
        try {
            // When buildGlideUrl returns null, the raw url string is loaded instead.
            Object glideUrl = AppUtils.buildGlideUrl(url);
            GlideHelper.with(context).asDrawable().load(glideUrl != null ? glideUrl : url)
                    .apply(options).into(view);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        } catch (OutOfMemoryError e) {
            // 内存不足时放弃加载
        }
    }

    /**
     * radius大于0时圆形头像，否则按控件大小显示
     */
    public void getBitmap(ImageView view, String url, int radius, int widths, int heights) {
        RequestOptions options;
        // Example: radius 1 gives a circular head image with the default-head placeholder; radius
        // 0 gives a fit-centred image with the loading placeholder.
        if (radius > 0) {
            options = new RequestOptions()
                    .placeholder(R.drawable.img_def_head)
                    .error(R.drawable.img_def_head)
                    .centerCrop()
                    .circleCrop();
        } else {
            options = new RequestOptions()
                    .placeholder(R.drawable.bg_loading)
                    .error(R.drawable.bg_loading)
                    .fitCenter();
        }
        // Both branches decode as RGB_565, which uses half the memory per pixel of ARGB_8888, and
        // cache only the transformed result on disk.
        getBitmap(view, url, options.format(DecodeFormat.PREFER_RGB_565).diskCacheStrategy(DiskCacheStrategy.RESOURCE));
    }

    public void getBitmap(ImageView view, String url, int radius) {
        // Passes 0 for both sizes; the radius alone chooses round or plain.
        getBitmap(view, url, radius, 0, 0);
    }

    public void getBitmapThree(ImageView view, String url, int radius, int widths, int heights) {
        getBitmap(view, url, radius, widths, heights);
    }

    /**
     * 头像框等，原样显示
     */
    public void getBitmap(ImageView view, String url, boolean isNetRequest) {
        // Unlike the radius variants it sets no placeholder or error drawable and never crops.
        getBitmap(view, url, new RequestOptions()
                .format(DecodeFormat.PREFER_RGB_565)
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE));
    }

    /**
     * 按defaultWidth x defaultHeight解码
     */
    public void getBitmapTwo(ImageView view, String url, int radius, int widths, int heights,
                             int defaultWidth, int defaultHeight) {
        // override fixes the decode size: 300 by 400, for example, decodes at that size before
        // fitCenter scales it into the view, whatever the view's own size.
        getBitmap(view, url, new RequestOptions()
                .placeholder(R.drawable.bg_loading)
                .error(R.drawable.bg_loading)
                .format(DecodeFormat.PREFER_RGB_565)
                .override(defaultWidth, defaultHeight)
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE));
    }

    public void getBitmaps(ImageView view, String url, int radius, int widths, int heights,
                           int defaultWidth, int defaultHeight) {
        getBitmapTwo(view, url, radius, widths, heights, defaultWidth, defaultHeight);
    }

    public void getBitmap(ImageView view, String url, int radius, int widths,
                          int defaultWidth, int defaultHeight) {
        getBitmapTwo(view, url, radius, widths, 0, defaultWidth, defaultHeight);
    }

    /**
     * 取消控件上的加载
     */
    public void clearIV(ImageView view) {
        try {
            // Cancels a pending load and releases its resource, so a recycled row does not keep
            // showing the previous item's image.
            GlideHelper.with(context).clear(view);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }
}
