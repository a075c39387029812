/*
 * Renders comic sections as list rows, each with a header image, a description, a more control and
 * a layout that AppUiHelper.mShowPayMonthModelItems fills with the section's items using the
 * constructor's Activity. Both getBitmap variants are overridden: the size-taking one fixes the
 * Glide options and delegates to the RequestOptions one. That one loads a bitmap and, once it is
 * ready, resizes the ImageView to 25dp high with a width that keeps the bitmap's aspect ratio.
 * Taps on more go to the listener set through setItemListner.
 */
package com.ellara.light.mainpage.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.ellara.light.R;
import com.ellara.light.base.BaseListAdapter2;
import com.ellara.light.base.GlideHelper;
import com.ellara.light.mainpage.bean.ComicSection;
import com.ellara.light.mainpage.view.OneSecondClickListener;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.publicutils.DensityUtils;

import app.input.AppUtils;

public class PayMonthAdapter extends BaseListAdapter2<ComicSection> {
    private OnPayClickListener clickListener;
    Activity activity;

    public void setItemListner(OnPayClickListener itemListener) {
        this.clickListener = itemListener;
    }

    public interface OnPayClickListener {
        void Click(ComicSection bean);
    }

    public PayMonthAdapter(Context context, Handler handler) {
        super(context, handler);
    }

    public PayMonthAdapter(Context c) {
        super(c);
    }

    /**
     * Only this constructor sets activity; the others leave it null when rows are filled.
     */
    public PayMonthAdapter(Context c, final Activity activity) {
        super(c);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        try {
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_main_pay_month, null);
            }
            PayMonthHolder holder = getViewHolder(view);
            if (getDaList() == null) return view;

            final ComicSection section = getDaList().get(position);
            if (section != null) {

                // The header URL cached in the tag avoids reloading in a recycled row; a null URL
                // throws, and the outer catch returns the view as it stands.
                if (!section.getHeader_img_url().equals(holder.headerImage.getTag(R.id.show_img))) {
                    getBitmap(holder.headerImage, section.getHeader_img_url(), 0, 0, 0);
                    holder.headerImage.setTag(R.id.show_img, section.getHeader_img_url());
                }
                // An empty or null description clears the text so a recycled row does not keep the
                // old one.
                if (!TextUtils.isEmpty(section.getDesc())) {
                    holder.titleView.setText(section.getDesc());
                } else {
                    holder.titleView.setText("");
                }
                holder.moreView.setOnClickListener(new OneSecondClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        // Called without a null check, so setItemListner must come before the
                        // first tap.
                        clickListener.Click(section);
                    }
                });
                if (section != null) {
                    // Children from the previous section are removed before this section's items
                    // are added.
                    holder.recentLayout.removeAllViews();
                    AppUiHelper.mShowPayMonthModelItems(holder.recentLayout, section, getContext(), activity, section.isShowFree(), section.isShowTmpFree());
                }
            }
            return view;
        } catch (Exception e) {
            // Any binding failure is logged and the view is returned as it is.
            AppUiHelper.getException(e);
        }
        return view;
    }

    private PayMonthHolder getViewHolder(View view) {
        PayMonthHolder holder = (PayMonthHolder) view.getTag();
        if (holder == null) {
            holder = new PayMonthHolder(view);
            view.setTag(holder);
        }
        return holder;
    }

    @Override
    public void getBitmap(final ImageView view, final String url, int heigth, int width, int w) {
        try {
            // Loads as an RGB_565 bitmap, fitted to center, with nothing put in the memory cache,
            // while the disk cache keeps the decoded, transformed resource.
            getBitmap(view, url, new RequestOptions()
                    .format(DecodeFormat.PREFER_RGB_565)
                    .fitCenter()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE));


        } catch (Exception e) {
            AppUiHelper.getException(e);
        } catch (OutOfMemoryError outOfMemoryError) {
        }
    }

    @Override
    public void getBitmap(final ImageView view, final String url, RequestOptions requestOptions) {
        try {
            // buildGlideUrl may return null, in which case the plain URL string is loaded.
            Object gu = AppUtils.buildGlideUrl(url);
            GlideHelper.with(getContext()).asBitmap().load(gu == null ? url : gu).apply(requestOptions).listener(new RequestListener() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                    // The failure is reported with its URL; returning false lets Glide continue
                    // its normal failure handling on the target.
                    AppUiHelper.setFabricEvent(url, e);
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    return adjustImageSize((Bitmap) resource, model, target, dataSource, isFirstResource);
                }

                public boolean adjustImageSize(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    int realHeight;
                    int realWidth;
                    int viewWeight;
                    int viewHeight;
                    realWidth = bitmap.getWidth();
                    realHeight = bitmap.getHeight();
                    // A zero dimension returns early, which also avoids dividing by zero below.
                    if (realWidth == 0 || realHeight == 0) {
                        return false;
                    }
                    try {
                        viewHeight = DensityUtils.dip2px(getContext(), 25);
                        // Width keeps the aspect ratio at a 25dp height with integer truncation: a
                        // 200x50 bitmap where 25dp is 75 px gives 200*75/50 = 300 px.
                        viewWeight = realWidth * viewHeight / realHeight;
                        // The cast requires the ImageView to sit in a LinearLayout; otherwise the
                        // ClassCastException is logged and the size stays unchanged.
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                        if (layoutParams != null) {
                            layoutParams.height = viewHeight;
                            layoutParams.width = viewWeight;
                            view.setLayoutParams(layoutParams);
                        }
                    } catch (Exception e) {
                        AppUiHelper.getException(e);
                    }

                    // Returning false lets Glide still place the bitmap into the target after the
                    // resize.
                    return false;
                }

            }).into(view);
        } catch (OutOfMemoryError outOfMemoryError) {
            // Running out of memory while loading clears the view through clearIV instead of
            // propagating.
            clearIV(view);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    private class PayMonthHolder {
        LinearLayout recentLayout;
        private TextView moreView;
        private RecyclerView recyclerView;
        private ImageView headerImage;
        private TextView titleView;

        PayMonthHolder(View View) {
            recentLayout = (LinearLayout) View.findViewById(R.id.layout_id_img_recent);
            moreView = (TextView) View.findViewById(R.id.tv_vip_more);
            titleView = (TextView) View.findViewById(R.id.tv_vip_title);
            headerImage = (ImageView) View.findViewById(R.id.iv_vip_title);
            recyclerView = (RecyclerView) View.findViewById(R.id.item_recycler_vip_view);
            // The over-scroll effect is turned off on the row's nested RecyclerView.
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }
}
