/*
 * Binds medal cells, three per row. Each cell gets a square image sized from the screen width, the
 * medal name and an image tap handler. Taps are passed to itemClickListener, which this class does
 * not declare, with the view and position.
 */
package com.ellara.light.mainpage.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.base.BaseRecyclerViewAdapter;
import com.ellara.light.base.BaseViewHolder;
import com.ellara.light.mainpage.bean.MedalBean;
import com.ellara.light.publicutils.CommonUtils;
import com.ellara.light.publicutils.DensityUtils;
import com.ellara.light.publicutils.ScreenUtils;

import java.util.List;

public class MineMedalOneAdapter extends BaseRecyclerViewAdapter<MedalBean> {

    /**
     * Square edge for the image; 0 means sizing failed and the layout size is kept.
     */
    int itemWidth = 0;

    public MineMedalOneAdapter(Context context, List<MedalBean> mDataList, int resLayout) {
        super(context, mDataList, resLayout);
        try{
            // Example: on a 1080px-wide screen where 18dp converts to 54px, each image is (1080 -
            // 54) / 3 = 342px square.
            this.itemWidth = (ScreenUtils.getScreenWidth(context)-DensityUtils.dip2px(context,18))/3;
        }catch (Exception e){
            CommonUtils.getException(e);
        }
    }

    @Override
    protected void bindData(BaseViewHolder holder, final MedalBean item, final int position) {
        // Any failure while binding is reported.
        try {
            final TextView tv_name = (TextView) holder.getView(R.id.tv_name);
            ImageView iv_img = (ImageView) holder.getView(R.id.iv_img);
            // The null check follows the view lookups, so a null item leaves the recycled cell's
            // old content.
            if(item == null){
                return;
            }

            if(itemWidth != 0){
                // The cast requires a LinearLayout parent; any other parent throws and ends this
                // bind through the catch below.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv_img.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.height = itemWidth;
                    layoutParams.width = itemWidth;
                    iv_img.setLayoutParams(layoutParams);
                }
            }
            // The tag holds the last loaded URL, so rebinding the same medal does not reload its
            // image. A medal without a URL clears the image, and its name and click still bind.
            if (item.getUrl() == null) {
                iv_img.setImageDrawable(null);
                iv_img.setTag(R.id.show_img, null);
            } else if(!item.getUrl().equals(iv_img.getTag(R.id.show_img))) {
                getBitmap(iv_img, item.getUrl(), 0);
                iv_img.setTag(R.id.show_img, item.getUrl());
            }
            tv_name.setText(item.getName());
            // The text size is adjusted through CommonUtils after the name is set.
            CommonUtils.setTextViewSize(tv_name);
            iv_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   // Reports the tapped view and the position captured at bind time; the listener
                   // must already be set, since there is no null check.
                   itemClickListener.onItemClickListner(view,position);
                }
            });
        }catch (Exception e){
            CommonUtils.getException(e);
        }
    }
}
