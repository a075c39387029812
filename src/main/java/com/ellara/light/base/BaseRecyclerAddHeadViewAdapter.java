/*
 * Adapts a list of items to a RecyclerView with an optional header view that takes adapter
 * position 0 and shifts every data item down by one. Subclasses create and bind item holders
 * through onCreate and onBind. This class routes the header view type, maps layout positions back
 * to data indexes and attaches the click listener. The header row is widened to a full row in grid
 * and staggered-grid layouts. setContext stores the context that the image helpers pass to
 * GlideHelper, and it also precomputes sizes for a three-column layout.
 */
package com.ellara.light.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.ellara.light.R;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.publicutils.DensityUtils;
import com.ellara.light.publicutils.ScreenUtils;

import app.input.AppUtils;
import app.input.ViewSizeUtils;
import result.ResultEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseRecyclerAddHeadViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Returned for position 0 only while a header is set; every other position uses TYPE_NORMAL.
     */
    public static final int TYPE_HEADER = 0;  //说明是带有Header的
    public static final int TYPE_NORMAL = 1;   //说明是不带有header和footer的

    private View headerView;      //头部View
    /**
     * Backing items indexed from 0; with a header, data index i appears at adapter position i + 1.
     */
    private ArrayList<T> datas = new ArrayList<T>();
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T data);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Chooses the notification by comparing the old and new header: null to non-null inserts
     * position 0, non-null to null removes it, one header replacing another reports a change, and
     * null to null sends nothing.
     */
    public void setHeaderView(View headerView) {
        View oldHeaderView = this.headerView;
        this.headerView = headerView;
        if (oldHeaderView == null && headerView != null) {
            this.notifyItemInserted(0);
        } else if (oldHeaderView != null && headerView == null) {
            this.notifyItemRemoved(0);
        } else if (oldHeaderView != null) {
            this.notifyItemChanged(0);
        }
    }

    public View getHeaderView() {
        return headerView;
    }


    private Context context;
    /**
     * Pixel sizes filled by setContext; they stay 0 until it runs without an exception.
     */
    public int imgwidth = 0;
    public int itemwidth = 0;
    public int imgheigh = 0;
    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
        try {
            // Example: a 1080 px screen gives itemwidth 360; if 6 dp converts to 18 px, imgwidth
            // is (1080 - 18) / 3 = 354, with integer division dropping any remainder.
            itemwidth = ScreenUtils.getScreenWidth(context) / 3;
            imgwidth = (ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 6)) / 3;
            imgheigh = ViewSizeUtils.getAnoHeigh(119, 163, imgwidth);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }


    /**
     * Appends after the existing items and refreshes the whole list, so every visible row rebinds;
     * a null list makes ArrayList.addAll throw, and nothing here catches it.
     */
    public void addDatas(List<T> datas) {
        this.datas.addAll(datas);
        this.notifyDataSetChanged();
    }

    /**
     * Replaces the contents in place and catches any exception; no change notification is sent, so
     * the caller must refresh the adapter for the RecyclerView to show the new items.
     */
    public void updateWithClear(List<T> list) {
        try {
            if (datas == null) {
                datas = new ArrayList<T>();
            }
            datas.clear();
            if (list != null) {
                datas.addAll(list);
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * Without a header every position is TYPE_NORMAL; with one, only position 0 is TYPE_HEADER.
     */
    @Override
    public int getItemViewType(int position) {
        if (headerView == null) {
            return TYPE_NORMAL;
        }
        if (position == 0) {
            return TYPE_HEADER;
        }

        return TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //进行判断显示类型，来创建返回不同的View
        if (headerView != null && viewType == TYPE_HEADER) {
            return new Holder(headerView);
        }
        return onCreate(parent, viewType);
    }

    public abstract RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // An exception anywhere in binding, including an out-of-range data index, is printed and
        // the row is left as it was.
        try {
            int type = getItemViewType(position);
            if (type == TYPE_HEADER) {
                return;
            }
            // The data index comes from the holder's layout position, not the position argument;
            // with a header, layout position 3 maps to datas index 2.
            final int position2 = getRealPosition(holder);
            final T item = datas.get(position2);
            onBind(holder, position2, item);

            // The listener is read at bind time, so one set later only reaches rows bound after
            // that; each click reports the index and item captured in this bind.
            if (onItemClickListener != null)
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemClick(position2, item);
                    }
                });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract void onBind(RecyclerView.ViewHolder holder, int realPosition, T data);

    //    该方法使得显示grid布局时，header占一行，不设置gridLayoutManager系统默认header只占一格
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        try {
            // Only a GridLayoutManager already set on the RecyclerView when the adapter attaches
            // gets the lookup; example: with a span count of 3 the header spans 3 columns and each
            // data item spans 1.
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof GridLayoutManager) {
                final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return getItemViewType(position) == TYPE_HEADER ? gridLayoutManager.getSpanCount() : 1;
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //    该方法使得显示瀑布布局时，header占一行，不设置StaggeredGridLayoutManager系统默认header只占一格
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        try {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            // Whatever item sits at layout position 0 gets full span in a staggered grid, which is
            // where the header is whenever one is set.
            if (lp != null
                    && lp instanceof StaggeredGridLayoutManager.LayoutParams
                    && holder.getLayoutPosition() == 0) {
                StaggeredGridLayoutManager.LayoutParams p =
                        (StaggeredGridLayoutManager.LayoutParams) lp;
                p.setFullSpan(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //因为header的存在，position的位置需要减一
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        // Returns -1 for the header row itself, so this index is only meaningful for data rows.
        return headerView == null ? position : position - 1;
    }

    @Override
    public int getItemCount() {
        // Example: 5 items with a header give 6 rows; without one, 5.
        if (headerView == null) {
            return datas.size();
        } else {
            return datas.size() + 1;
        }
    }

    public class Holder extends RecyclerView.ViewHolder {

        public Holder(View itemView) {
            super(itemView);
        }

    }

    /**
     * A positive error value gives a circle-cropped image with the default head drawable as
     * placeholder and error image; otherwise the image is fit-centered with the loading drawable.
     * Both are resized to witdh by heigh and decoded as RGB_565, which uses 2 bytes per pixel
     * instead of 4 and has no alpha.
     */
    public void getBitmapTwo(final ImageView imageView, final String url, int error, int load, int skip, int witdh, int heigh) {
        try {
            if (error > 0) {
                getBitmap(imageView, url, new RequestOptions().placeholder(R.drawable.img_def_head)
                        .error(R.drawable.img_def_head)
                        .override(witdh, heigh)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .centerCrop()
                        .circleCrop()
                        .skipMemoryCache(shouldSkipMemoryCache())
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE));
            } else {
                if (load == -1) {
                    getBitmap(imageView, url, new RequestOptions().placeholder(R.drawable.bg_loading)
                            .error(R.drawable.bg_loading)
                            .format(DecodeFormat.PREFER_RGB_565)
                            .override(witdh, heigh)
                            .fitCenter()
                            .skipMemoryCache(shouldSkipMemoryCache())
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE));
                } else {
                    getBitmap(imageView, url, new RequestOptions().placeholder(R.drawable.bg_loading)
                            .error(R.drawable.bg_loading)
                            .format(DecodeFormat.PREFER_RGB_565)
                            .override(witdh, heigh)
                            .fitCenter()
                            .skipMemoryCache(shouldSkipMemoryCache())
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE));
                }
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        } catch (OutOfMemoryError oom) {
        }

    }

    /**
     * Fixed to false, so every request built here may use Glide's memory cache.
     */
    private boolean shouldSkipMemoryCache() {
        return false;
    }
    public void getBitmap(final ImageView imageView, final String url, RequestOptions options) {

        try {
            // buildGlideUrl may return null, and then the plain url string is loaded as the model.
            Object glideUrl = AppUtils.buildGlideUrl(url);
            GlideHelper.with(getContext())
                    .asDrawable()
                    .load(glideUrl == null ? url : glideUrl)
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
                    })
                    .transition(GenericTransitionOptions.<Drawable>with(R.anim.anim_img_show_in))
                    .into(imageView);
        } catch (OutOfMemoryError oom) {
            clearIV(imageView);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    public void clearIV(ImageView tv) {
        try {
            GlideHelper.with(getContext()).clear(tv);
        } catch (OutOfMemoryError er) {
            // If clearing also runs out of memory, an event is posted on the default EventBus for
            // subscribers to handle.
            EventBus.getDefault().post(ResultEvent.pullSuccess("OutOfMemoryError"));
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }
}
