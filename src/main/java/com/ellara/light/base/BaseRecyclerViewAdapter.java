/*
 * Binds a list of items to a RecyclerView in which every row is inflated from the single layout id
 * given to the constructor. Binding, with or without payloads, looks up the item by adapter
 * position and hands it to onBindItem. That method runs the bindData, bindItemView and convert
 * hooks in that order, so a subclass can override any of them. The data list is held by reference
 * and can be swapped, cleared, appended to or edited one item at a time; only insert and delete
 * send change notifications. The getBitmap overloads build Glide options for rounded or fit-center
 * images and load them with failure reporting.
 */
package com.ellara.light.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.ellara.light.R;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.publicutils.DensityUtils;

import app.input.AppUtils;

import java.util.LinkedList;
import java.util.List;

public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Held as given, not copied, so edits made by the caller or by this adapter affect the same
     * list; it may be null, which getItemCount treats as empty.
     */
    private List<T> datas;
    private Context context;
    private int layoutId;
    /**
     * setOnItemClickListner assigns this together with itemClickListener, so both fields hold the
     * same listener after that call.
     */
    protected OnItemClickListener onItemClickListener;
    /**
     * 同onItemClickListener，部分子类用这个名字
     */
    protected OnItemClickListener itemClickListener;
    protected OnItemLongClickListener onItemLongClickListener;
    private LayoutInflater inflater;

    public interface OnItemClickListener {
        void onItemClickListner(View v, int pos);
    }

    public interface OnItemLongClickListener {
        void onItemLongClickListner(View v, int pos);
    }

    /**
     * The inflater is created once from this context and reused for every row.
     */
    public BaseRecyclerViewAdapter(Context context, List<T> datas, int layoutId) {
        this.context = context;
        this.datas = datas;
        this.layoutId = layoutId;
        inflater = LayoutInflater.from(context);
    }

    public List<T> getDatas() {
        return datas;
    }

    public void setDatas(List<T> datas) {
        this.datas = datas;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; passing parent still
        // applies the layout's params.
        View view = inflater.inflate(layoutId,parent,false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        onBindItem(holder,datas.get(position),position);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        onBindItem(holder,datas.get(position),position);
    }

    /**
     * 子类写onBindItem，或写bindData、bindItemView、convert中的一个
     */
    protected void onBindItem(BaseViewHolder holder, T t, int position) {
        // All three hooks run on every bind, so a subclass that overrides more than one gets each
        // of the calls.
        bindData(holder, t, position);
        bindItemView(holder, t, position);
        convert(holder, t, position);
    }

    protected void bindData(BaseViewHolder holder, T t, int position) {
    }

    protected void bindItemView(BaseViewHolder holder, T t, int position) {
    }

    protected void convert(BaseViewHolder holder, T t, int position) {
    }

    public void refreshData(List<T> data){
        this.datas = data;
    }

    @Override
    public int getItemCount() {
        // A null list counts as 0 rows.
        int size = datas == null ? 0 : datas.size();
        return size;
    }

    public void setOnItemClickListner(OnItemClickListener onItemClickListner ){
        this.onItemClickListener = onItemClickListner;
        this.itemClickListener = onItemClickListner;
    }

    public void setOnItemLongClickListner(OnItemLongClickListener onItemLongClickListner){
        this.onItemLongClickListener = onItemLongClickListner;
    }

    public Context getContext() {
        return context;
    }

    /**
     * A positive margin is a corner radius in dp: for example, margin 8 at density 3 gives 24 px
     * corners applied after a center crop. Otherwise the image is fit-centered with the loading
     * drawable. Both branches skip the memory cache and keep the transformed resource in the disk
     * cache.
     */
    public void getBitmap(final ImageView imageView, final String url, int margin) {
        try {
            if (margin > 0) {
                RoundedCorners corners = new RoundedCorners(DensityUtils.dip2px(getContext(), margin));
                RequestOptions options = new RequestOptions()
                        .error(R.drawable.img_def_head)
                        .centerCrop()
                        ;
                getBitmap(imageView, url, options.transform(new MultiTransformation<>(new CenterCrop(), corners)).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.RESOURCE));
            } else {
                getBitmap(imageView, url, new RequestOptions().placeholder(R.drawable.bg_loading).error(R.drawable.bg_loading).format(DecodeFormat.PREFER_RGB_565).fitCenter().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.RESOURCE));
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * Makes the same choice as the overload above, but also resizes the result to witdh by heigh
     * and shows the default head drawable as placeholder in the rounded case.
     */
    public void getBitmap(final ImageView imageView, final String url, int margin, int witdh, int heigh) {
        try {
            if (margin > 0) {
                RoundedCorners corners = new RoundedCorners(DensityUtils.dip2px(getContext(), margin));
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.img_def_head)
                        .error(R.drawable.img_def_head)
                        .override(witdh, heigh)
                        .centerCrop();
                getBitmap(imageView, url, options.transform(new MultiTransformation<>(new CenterCrop(), corners)).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.RESOURCE));
            } else {
                getBitmap(imageView, url, new RequestOptions().placeholder(R.drawable.bg_loading).error(R.drawable.bg_loading).override(witdh, heigh).fitCenter().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.RESOURCE));
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    public void getBitmap(final ImageView imageView, final String url, RequestOptions options) {

        try {
            // A null result from buildGlideUrl falls back to loading the raw url string.
            Object glideUrl = AppUtils.buildGlideUrl(url);
            GlideHelper.with(getContext())
                    .asDrawable()
                    .load(glideUrl == null ? url : glideUrl)
                    .apply(options)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // The failure is reported with its url, and false is returned so the
                            // error drawable is still shown.
                            AppUiHelper.setFabricEvent(url, e);
                            return false;
                        }


                    }).transition(GenericTransitionOptions.<Drawable>with(R.anim.anim_img_show_in))
                    .into(imageView);

        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * Items at position and later shift up by one; position must be between 0 and the current size
     * inclusive.
     */
    public void insert(T a, int position) {
        datas.add(position, a);
        notifyItemInserted(position);
    }

    public void delete(int position) {
        // An int argument selects List.remove(int), so this removes by index, never by value, even
        // when T is Integer.
        datas.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Empties the existing list object in place, so a list shared with the caller is cleared too;
     * a null argument leaves the adapter empty, and no notification is sent.
     */
    public void updateWithClear(List<T> list) {
        try {
            if (datas == null) {
                datas = new LinkedList<T>();
            }

            datas.clear();
            if (list != null) {
                datas.addAll(list);
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    public void updateWithClearTwo(List<T> list) {
        try {
            // Replaces the reference without copying; a null list makes getItemCount return 0.
            datas = list;
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }

    }

    /**
     * Appends to the current list without notifying; the current list must be non-null and
     * modifiable.
     */
    public void update(List<T> list) {
        datas.addAll(list);
    }

    public T getItems(int postion) {
        // Returns null only when no list is set; an index outside the list throws.
        return datas != null ? datas.get(postion) : null;
    }
    private boolean enabled =true;

}
