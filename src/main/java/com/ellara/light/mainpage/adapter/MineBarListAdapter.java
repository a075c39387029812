/*
 * Binds a grid of bar images, three columns wide, each sized from the screen width. It loads the
 * image only when its URL changes, hides items whose isShow is false, and forwards taps to
 * ItemClickListener.
 */
package com.ellara.light.mainpage.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ellara.light.R;
import com.ellara.light.base.BaseRecyclerViewAdapter;
import com.ellara.light.base.BaseViewHolder;
import com.ellara.light.mainpage.bean.MineBarBean;
import com.ellara.light.publicutils.CommonUtils;
import com.ellara.light.publicutils.DensityUtils;
import com.ellara.light.publicutils.ScreenUtils;

import java.util.List;

import utils.ImageSizeUtils;

public class MineBarListAdapter extends BaseRecyclerViewAdapter<MineBarBean> {

    /**
     * Must be set before any image is tapped, because the click handler calls it without a null
     * check.
     */
    private MineBarListAdapter.ItemClickListener clickListener;
    private  int itemWidth = 0;
    private  int itemHeight = 0 ;
    public MineBarListAdapter(Context context, List<MineBarBean> mDataList, int resLayout) {
        super(context, mDataList, resLayout);
        try{
            // Example: on a 1080px-wide screen where 21dp converts to 63px, each item is (1080 -
            // 63) / 3 = 339px wide.
            itemWidth =(ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context,21))/3;
            // The height is derived from itemWidth by ImageSizeUtils using 118 and 60. If sizing
            // throws, both values stay 0 and binding keeps the layout's own size.
            itemHeight = ImageSizeUtils.getAnoHeigh(118,60,itemWidth);
        }catch (Exception e){
            CommonUtils.getException(e);
        }
    }

    public void setItemListner(MineBarListAdapter.ItemClickListener clickListener){
        this.clickListener = clickListener;
    }


    @Override
    protected void bindData(BaseViewHolder viewHolder, final MineBarBean item,final int position) {
        final ImageView iv_bar = (ImageView)viewHolder.getView(R.id.iv_bar);
        if(item == null){
            return;
        }
        try {
        // Resizes only when both dimensions were computed; the cast requires a RelativeLayout
        // parent, and a failure is reported.
        if(itemWidth != 0 && itemHeight!=0){
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)iv_bar.getLayoutParams();
            if (layoutParams != null){
                layoutParams.height = this.itemHeight;
                layoutParams.width = this.itemWidth;
                iv_bar.setLayoutParams(layoutParams);
            }
        }
        }catch (Exception e){
            CommonUtils.getException(e);
        }
        // The tag holds the last loaded URL, so rebinding the same item does not reload its image.
        if(!item.getImg().equals(iv_bar.getTag(R.id.show_img))) {
            getBitmap(iv_bar,item.getImg(),0,itemWidth,itemHeight);
            iv_bar.setTag(R.id.show_img, item.getImg());
        }
        // A hidden item is still fully bound, so showing it later needs only a rebind.
        iv_bar.setVisibility(item.isShow() ? View.VISIBLE :View.GONE);
        iv_bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.Click(item);
            }
        });
    }

    public interface ItemClickListener{
        public void Click(MineBarBean item);
    }
}
