/*
 * Generic RecyclerView adapter base that inflates one item layout for every row and passes each
 * bound row, with its data item, to the subclass's convert. Rows are looked up with the position
 * modulo the list size. Binding is skipped while the list is null or empty, and getItemCount then
 * reports zero. The list passed in is kept by reference, so insert, delete, update and
 * updateWithClear change the caller's list directly; only insert and delete notify the
 * RecyclerView. The getBitmap family builds Glide request options from a corner radius, a size and
 * a tab flag. All of them pass those options to one loader, which reports exceptions instead of
 * throwing them.
 */
package com.ellara.light.base;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.ellara.light.R;
import com.ellara.light.mainpage.fragment.recomment.RoundedCornerTransformation;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.publicutils.DensityUtils;

import app.input.AppUtils;

import java.util.LinkedList;
import java.util.List;

public abstract  class BaseRecyclerViewAllOtherAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

  /**
   * Layout resource inflated for every view holder; one layout serves all view types.
   */
  private int layoutId;
  private Context context;
    private    boolean enabled=true;
    /**
     * Stored for subclasses to fire from convert; this class itself never calls either listener.
     */
    protected   BaseRecyclerViewAllOtherAdapter.OnItemClickListener onItemClickListener;

    protected  BaseRecyclerViewAllOtherAdapter.OnItemLongClickListener onItemLongClickListener;
  /**
   * Kept by reference, not copied. It may be null, in which case the count is zero and binding
   * does nothing.
   */
  private List<T> datas;
  private LayoutInflater   inflater  ;

  public BaseRecyclerViewAllOtherAdapter(Context context, List<T> datas, int layoutId) {
    this.context = context;
    this.datas = datas;
    this.layoutId=layoutId;
      inflater =LayoutInflater. from(context) ;
  }

  public List<T> getDatas() {
    return datas;
  }

  public void setDatas(List<T> datas) {
    this.datas = datas;
  }


  @Override
  public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

    // attachToRoot is false so RecyclerView can attach the row itself; parent is still passed so
    // the layout params of the row's root are kept.
    BaseViewHolder baseViewHolder = new BaseViewHolder(inflater.inflate(layoutId, parent, false));

    return baseViewHolder;
  }

  /**
   * Payloads are ignored, so a partial update rebinds the whole row through convert, just like a
   * full bind.
   */
  @Override
  public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
      if(datas!=null&&datas.size()>0) {
          // The modulo keeps the index inside the list: with 5 items, position 7 reads item 2.
          // While getItemCount returns the list size, positions stay below it and the modulo
          // leaves them unchanged.
          convert(holder, datas.get(position % datas.size()), position);
      }
  }

  @Override
  public void onBindViewHolder(BaseViewHolder holder, final int position) {
      if(datas!=null&&datas.size()>0) {
          convert(holder, datas.get(position % datas.size()), position);
      }

  }
  /**
   * Replaces the list reference without notifying, so the caller must call a notify method before
   * the RecyclerView shows the new rows.
   */
  public  void refreshData(List<T> datas){
      this.datas =datas;
  }
  @Override
  public int getItemCount() {
    return null == datas ? 0 : datas.size();
  }

  /**
   * Called on every bind with the holder, the item at position modulo size, and the raw adapter
   * position, which convert can hand to the click listeners.
   */
  protected abstract void convert(BaseViewHolder holder, T t, final int position) ;


      public static interface OnItemClickListener {
          void onItemClickListner(View view, int position) ;
      }
      public static interface OnItemLongClickListener {
          void onItemLongClickListner(View view, int position) ;
      }
  public void  setOnItemClickListner(  OnItemClickListener onItemClickListener){
      this.onItemClickListener=onItemClickListener;
  }
   public void setOnItemLongClickListner(OnItemLongClickListener onItemLongClickListener){
       this.onItemLongClickListener =onItemLongClickListener;
   }
    public Context getContext() {
        return context;
    }


    /**
     * With a positive radius, the radius in dp is converted to px, and the image is center cropped
     * and then rounded, with the default head image on error. With zero or a negative radius, the
     * image is fitted inside the view as RGB_565, with the loading image as placeholder and error.
     * Both skip the memory cache and keep the transformed result on disk. Exceptions go to
     * AppUiHelper instead of being thrown.
     */
    public void getBitmap(ImageView imageView, String url,int radius) {
         try {
             if (radius > 0) {
                 RoundedCorners roundedCorners = new RoundedCorners(DensityUtils.dip2px(getContext(), radius));
                 RequestOptions options = new RequestOptions()
                         .error(R.drawable.img_def_head)
                         .centerCrop();
                 RequestOptions requestOptions = options.transform(new MultiTransformation<Bitmap>(new CenterCrop(), roundedCorners)).skipMemoryCache(true)
                         .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                 getBitmap(imageView, url, requestOptions);
             }   else {
                 getBitmap(imageView, url, new RequestOptions()
                         .placeholder(R.drawable.bg_loading)
                         .error(R.drawable.bg_loading)
                         .format(DecodeFormat.PREFER_RGB_565)//图片格式
                         .fitCenter()
                         .skipMemoryCache(true)//禁用内存缓存
                         .diskCacheStrategy(DiskCacheStrategy.RESOURCE));
             }
         }catch (Exception e) {
             AppUiHelper.getException(e);
         }
    }

    public void getBitmap(ImageView view, String url,int radius, int width, int height, boolean isTab) {
        try {
            // Tab images with a positive radius use RoundedCornerTransformation with the corner
            // flags set below and no center crop; override asks Glide to decode at width by height
            // px.
            if(isTab&&radius>0) {
                RoundedCornerTransformation BitmapTransformation = new RoundedCornerTransformation(getContext(), DensityUtils.dip2px(getContext(),  radius));
                BitmapTransformation.setExceptCorner(false, false, true, true);
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.img_def_head)
                        .error(R.drawable.img_def_head)
                        .override(width, height);
                RequestOptions requestOptions = options.transform(BitmapTransformation).skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                getBitmap(view, url, requestOptions);
            } else  if(radius>0){
                RoundedCorners roundedCorners = new RoundedCorners(DensityUtils.dip2px(getContext(), radius));
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.img_def_head)
                        .error(R.drawable.img_def_head)
                        .override(width, height)
                        .centerCrop();
                RequestOptions requestOptions = options.transform(new MultiTransformation<Bitmap>(new CenterCrop(), roundedCorners)).skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                getBitmap(view, url, requestOptions);
            } else {
                getBitmap(view, url, new RequestOptions()
                        .placeholder(R.drawable.bg_loading)
                        .error(R.drawable.bg_loading)
                        .override(width, height)
                        .fitCenter()
                        .skipMemoryCache(true)//禁用内存缓存
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE));
            }
        } catch ( Exception e) {
            AppUiHelper.getException(e);
        }
    }
    /**
     * Same as the six-argument getBitmap, except that the tab branch rounds with Glide's
     * RoundedCorners instead of the custom transformation.
     */
    public void getBitmapTwo(ImageView view, String url,int radius, int width, int height, boolean isTab) {
        try {
            if(isTab&&radius>0) {
                RoundedCorners roundedCorners = new RoundedCorners(DensityUtils.dip2px(getContext(), radius));
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.img_def_head)
                        .error(R.drawable.img_def_head)
                        .override(width, height);
                RequestOptions requestOptions = options.transform(roundedCorners).skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                getBitmap(view, url, requestOptions);
            } else  if(radius>0){
                RoundedCorners roundedCorners = new RoundedCorners(DensityUtils.dip2px(getContext(), radius));
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.img_def_head)
                        .error(R.drawable.img_def_head)
                        .override(width, height)
                        .centerCrop();
                RequestOptions requestOptions = options.transform(new MultiTransformation<Bitmap>(new CenterCrop(), roundedCorners)).skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                getBitmap(view, url, requestOptions);
            } else {
                getBitmap(view, url, new RequestOptions()
                        .placeholder(R.drawable.bg_loading)
                        .error(R.drawable.bg_loading)
                        .override(width, height)
                        .fitCenter()
                        .skipMemoryCache(true)//禁用内存缓存
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE));
            }
        } catch ( Exception e) {
            AppUiHelper.getException(e);
        }
    }

    public void getBitmap(ImageView mImageView, String url, RequestOptions options) {
      try {
                // When buildGlideUrl returns null, the plain url string is loaded instead.
                Object glideUrl = AppUtils.buildGlideUrl(url);
                // GlideApp is the API generated from the @GlideModule class, so this request uses
                // the caches and OkHttp client that MyAppGlideModule sets up.
                GlideApp.with(getContext()).asDrawable().load(glideUrl == null ? url : glideUrl).apply(options).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        return handleResourceReady(resource, model, target, dataSource, isFirstResource);
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                        // The url and exception are reported; returning false lets Glide still
                        // show the error drawable from the options.
                        AppUiHelper.setFabricEvent(url,e);
                        return false;
                    }

                    // Reached only through onResourceReady. Returning false lets Glide set the
                    // drawable itself and run the fade-in transition.
                    public boolean handleResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).transition(GenericTransitionOptions.with(R.anim.anim_img_show_in)).into(mImageView);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }


    /**
     * datas must be non-null and mutable, and position must lie from 0 to size. A bad index makes
     * the list throw before any notify is sent.
     */
    public void insert(T item,int position) {
        datas.add(position,item);
        notifyItemInserted(position);
    }
    /**
     * Removes by index through the int overload, then has the RecyclerView animate the removal.
     */
    public void delete(int position) {
        datas.remove(position);
        notifyItemRemoved(position);
    }
    /**
     * Creates a LinkedList when the list is null, then empties and refills the list in place, so
     * the same list object stays in use. Passing the adapter's own list leaves it empty, because
     * clear runs before addAll. No notify is sent here.
     */
    public void   updateWithClear(List<T> list) {
      try{
          if(this.datas==null){
              this.datas=new LinkedList<>();
          }
          this.datas.clear();
          if(list!=null){
              this.datas.addAll(list);
          }


      }catch (Exception e){
          AppUiHelper.getException(e);
      }


    }
    /**
     * Appends to the existing list without notifying; both datas and list must be non-null.
     */
    public void   update(List<T> list) {

        datas.addAll(list);
    }
     /**
      * Uses the same lookup as binding: position 7 with 3 items returns item 1. Returns null when
      * the list is null or empty.
      */
     public T getItems(int postion) {
        if(datas!=null&&datas.size()>0) {
            return datas.get(postion % datas.size());
        }

        return      null;
    }
}
