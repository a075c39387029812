package com.ellara.light.mainpage.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.base.BaseRecyclerViewAdapter;
import com.ellara.light.base.BaseViewHolder;
import com.ellara.light.mainpage.bean.MedalItem;
import com.ellara.light.publicutils.CommonUtils;

import java.util.List;

/**
 * Adapter for the two-level medal list; each row shows a header image and a container that is
 * refilled with the item's sub-list on every bind.
 */
public class MineMedalTwoListAdapter extends BaseRecyclerViewAdapter<MedalItem> {
    Activity activity;

    public MineMedalTwoListAdapter(Context context, List<MedalItem> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    public MineMedalTwoListAdapter(Context context, List<MedalItem> datas, int layoutId,Activity activity) {
        super(context, datas, layoutId);
        this.activity=activity;
    }
    @Override
    protected void convert(BaseViewHolder holder, MedalItem item, final int position) {
        try {
            ImageView iv_top_img= (ImageView) holder.getView(R.id.iv_top_img);
            LinearLayout ll_add_list=(LinearLayout)holder.getView(R.id.ll_add_list);
            TextView tv_top_content=(TextView) holder.getView(R.id.tv_top_content);
            if(item==null)return;
            CommonUtils.setTextViewSize(tv_top_content);
            // Clear first so a recycled row does not keep the medal views of the item it showed
            // before.
            ll_add_list.removeAllViews();

            // The URL is kept as a view tag so a recycled row showing the same image is not
            // reloaded.
            if (item.getUrl() == null) {
                iv_top_img.setImageDrawable(null);
                iv_top_img.setTag(R.id.show_img, null);
            } else if (!item.getUrl().equals(iv_top_img.getTag(R.id.show_img))) {
                getBitmap(iv_top_img, item.getUrl(), 0);
                iv_top_img.setTag(R.id.show_img, item.getUrl());
            }

            CommonUtils.mFourOtherMedalModelItem(ll_add_list, item.getList(),activity);
        }catch (Exception e){
            Log.e("MineMedalTwoListAdapter", "convert failed at position " + position, e);
        }


    }
}
