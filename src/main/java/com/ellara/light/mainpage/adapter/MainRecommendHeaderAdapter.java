/*
 * Binds ReadRecord entries as small cards showing the comic name, the chapter name and the comic's
 * getCover_h image. Image sizes are fixed once in the constructor and passed to getBitmap. Clicks
 * are forwarded to onItemClickListener with the bound position.
 */
package com.ellara.light.mainpage.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.base.BaseRecyclerViewAdapter;
import com.ellara.light.base.BaseViewHolder;
import com.ellara.light.mainpage.bean.ReadRecord;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.publicutils.DensityUtils;

import java.util.List;

public class MainRecommendHeaderAdapter extends BaseRecyclerViewAdapter<ReadRecord> {
    int imageWidth = 0;
    int imageHeight = 0;

    public MainRecommendHeaderAdapter(Context context, List<ReadRecord> datas, int layoutResId) {
        super(context, datas, layoutResId);
        // If dip2px throws, the sizes stay 0 and are still passed to getBitmap.
        try {
            imageWidth = DensityUtils.dip2px(context, 130.0F);
            imageHeight = DensityUtils.dip2px(context, 80.0F);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }

    }

    @Override
    protected void onBindItem(final BaseViewHolder holder, ReadRecord item, final int position) {
        RelativeLayout mainLayout = holder.getView(R.id.rl_show_his);
        ImageView mainhisIcon = holder.getView(R.id.iv_main_his);
        TextView mainhisTitle = holder.getView(R.id.tv_main_his_title);
        TextView mainhisOther = holder.getView(R.id.tv_main_his_other);
        if (item == null) {
            return;
        }
        // A missing comic or chapter writes an empty string, so a recycled holder does not keep
        // the previous row's text.
        if (item.getComic() != null) {
            mainhisTitle.setText(item.getComic().getName());
            AppUiHelper.setTextViewSize(mainhisTitle);
        } else {
            mainhisTitle.setText("");
        }

        if (item != null && item.getChapter() != null) {
            mainhisOther.setText(item.getChapter().getName());
        } else {
            mainhisOther.setText("");
        }

        // The cover loads only when a comic is present and its getCover_h value differs from the
        // string tagged on the view, which avoids reloading the same image on a rebind.
        if (item.getComic() != null && !item.getComic().getCover_h().equals(mainhisIcon.getTag(R.id.show_img))) {
            getBitmap(mainhisIcon, item.getComic().getCover_h(), 0, imageWidth, imageHeight);
            mainhisIcon.setTag(R.id.show_img, item.getComic().getCover_h());
        }


        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClickListner(holder.getRootView(), position);
                }
            }
        });
    }


}
