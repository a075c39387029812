/*
 * Binds each MedalItem row. The top image is fetched only when the item's URL differs from the one
 * cached in the view's tag, and the medal container is emptied and refilled by
 * CommonUtils.mFourMedalModelItem from the item's list, using the stored activity.
 */
package com.ellara.light.mainpage.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ellara.light.R;
import com.ellara.light.base.BaseRecyclerViewAdapter;
import com.ellara.light.base.BaseViewHolder;
import com.ellara.light.mainpage.bean.MedalItem;
import com.ellara.light.publicutils.CommonUtils;

import java.util.List;

public class OtherMedalListAdapter extends BaseRecyclerViewAdapter<MedalItem> {
    Activity activity;

    public OtherMedalListAdapter(Context context, List<MedalItem> data, int layoutId, Activity activity) {
        super(context, data, layoutId);
        this.activity = activity;
    }

    /**
     * Leaves activity null, and that null is what bindItemView passes to mFourMedalModelItem.
     */
    public OtherMedalListAdapter(Context context, List<MedalItem> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    protected void bindItemView(BaseViewHolder holder, MedalItem item, int position) {
        try {
            ImageView iv_top_img = (ImageView) holder.getView(R.id.iv_top_img);
            LinearLayout ll_add_list = (LinearLayout) holder.getView(R.id.ll_add_list);
            // A null item returns before touching the views, so a recycled row keeps what it last
            // showed.
            if (item == null) {
                return;
            }

            if (item.getUrl() == null) {
                iv_top_img.setImageDrawable(null);
                iv_top_img.setTag(R.id.show_img, null);
            } else if (!item.getUrl().equals(iv_top_img.getTag(R.id.show_img))) {
                // Reached only when the URL differs from the one cached under R.id.show_img, so
                // rebinding a recycled row to the same URL skips the reload. A null URL clears
                // both image and tag above.
                getBitmap(iv_top_img, item.getUrl(), 0);
                iv_top_img.setTag(R.id.show_img, item.getUrl());
            }

            // Recycled rows still hold the previous item's medal views.
            ll_add_list.removeAllViews();
            CommonUtils.mFourMedalModelItem(ll_add_list, item.getList(), activity);

        } catch (Exception e) {
            Log.e("OtherMedalListAdapter", "bindItemView failed at position " + position, e);
        }
    }
}
