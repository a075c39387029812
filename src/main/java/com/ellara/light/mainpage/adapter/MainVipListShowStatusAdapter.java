/*
 * Binds VIP status rows in a RecyclerView, each with a title and an image loaded through the base
 * adapter.
 */
package com.ellara.light.mainpage.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.base.BaseRecyclerViewAdapter;
import com.ellara.light.base.BaseViewHolder;
import com.ellara.light.mainpage.bean.VipPhotoBean;
import com.ellara.light.publicutils.AppUiHelper;

import java.util.List;

public class MainVipListShowStatusAdapter extends BaseRecyclerViewAdapter<VipPhotoBean> {
    public MainVipListShowStatusAdapter(Context context, List<VipPhotoBean> mData, int itemLayoutID) {
        super(context, mData, itemLayoutID);
    }

    @Override
    protected void onBindItem(BaseViewHolder viewHolder, VipPhotoBean vipPhotoBean, int position) {
        try {
            ImageView ivImage = (ImageView) viewHolder.getView(R.id.iv_vip_head);
            TextView tvVipTit = (TextView) viewHolder.getView(R.id.tv_vip_title);
            // Views are looked up before this check, so a null item leaves the recycled view
            // showing its previous contents.
            if (vipPhotoBean == null) return;

            tvVipTit.setText(vipPhotoBean.getTitle());
            // The image URL stored in the tag skips a reload when a recycled view already shows
            // this URL.
            if (!vipPhotoBean.getImg().equals(ivImage.getTag(R.id.show_img))) {
                getBitmap(ivImage, vipPhotoBean.getImg(), 0);
                ivImage.setTag(R.id.show_img, vipPhotoBean.getImg());
            }

        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }
}
