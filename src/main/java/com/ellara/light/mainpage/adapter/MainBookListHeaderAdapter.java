/*
 * Binds BookListItem entries as large cover cards in a list that reports Integer.MAX_VALUE items.
 * The constructor computes the image and padding sizes once through DensityUtils.dip2px. convert
 * applies those sizes to the cover and its background frame, loads the cover only when it has
 * changed, and forwards clicks to onItemClickListener.
 */
package com.ellara.light.mainpage.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ellara.light.R;
import com.ellara.light.base.BaseRecyclerViewAllOtherAdapter;
import com.ellara.light.base.BaseViewHolder;
import com.ellara.light.mainpage.bean.BookListItem;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.publicutils.DensityUtils;

import java.util.List;

public class MainBookListHeaderAdapter extends BaseRecyclerViewAllOtherAdapter<BookListItem> {
    int imageWidth = 0;
    int imageHeight = 0;
    int horizontalPadding = 0;
    int verticalPadding = 0;

    public MainBookListHeaderAdapter(Context context, List<BookListItem> datas, int layoutResId) {
        super(context, datas, layoutResId);
        // If a conversion throws, the sizes not yet computed stay 0, and convert then skips all
        // resizing.
        try {

            horizontalPadding = DensityUtils.dip2px(context, 11.0F);
            verticalPadding = DensityUtils.dip2px(context, 11.0F);
            imageWidth = DensityUtils.dip2px(context, 330.0F);
            imageHeight = DensityUtils.dip2px(context, 186.0F);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, final BookListItem item, final int position) {
        try {
            RelativeLayout mainLayoutBg = helper.getView(R.id.rl_show_bg);
            RelativeLayout mainLayout = helper.getView(R.id.rl_show_his);
            ImageView mainhisIcon = helper.getView(R.id.iv_main_his);
            if (item == null) {
                return;
            }
            // The background frame is the image plus horizontalPadding in width and
            // verticalPadding in height. For example, a 990 by 558 pixel image with both paddings
            // at 33 gives a 1023 by 591 frame. Both casts need RelativeLayout parents; a failure
            // is logged and the XML sizes are kept.
            try {
                if (imageWidth != 0 && imageHeight != 0) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainhisIcon.getLayoutParams();
                    if (lp != null) {
                        lp.height = imageHeight;
                        lp.width = imageWidth;
                        mainhisIcon.setLayoutParams(lp);
                    }
                    RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) mainLayoutBg.getLayoutParams();
                    if (lp2 != null) {
                        lp2.height = imageHeight + verticalPadding;
                        lp2.width = imageWidth + horizontalPadding;
                        mainLayoutBg.setLayoutParams(lp2);
                    }
                }
            } catch (Exception e) {
                AppUiHelper.getException(e);
            }

            // A null cover clears both the drawable and the tag, so a recycled view shows no stale
            // picture and a later non-null cover is loaded again.
            if (item.getCover() == null) {
                mainhisIcon.setImageDrawable(null);
                mainhisIcon.setTag(R.id.show_img, null);
            } else if (!item.getCover().equals(mainhisIcon.getTag(R.id.show_img))) {
                getBitmapTwo(mainhisIcon, item.getCover(), 13, imageWidth, imageHeight, true);
                mainhisIcon.setTag(R.id.show_img, item.getCover());
            }

            mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClickListner(helper.getRootView(), position);
                    }
                }
            });
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }


    /**
     * Reports Integer.MAX_VALUE items regardless of the data size, so the list has no reachable
     * end; the item passed to convert is supplied by BaseRecyclerViewAllOtherAdapter.
     */
    @Override
    public int getItemCount() {
        return Integer.MAX_VALUE;
    }
}
