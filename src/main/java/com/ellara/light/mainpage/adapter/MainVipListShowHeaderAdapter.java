/*
 * Binds VIP header cards in a RecyclerView, where each card shows an icon, title, description and
 * an action button. Taps on an enabled button go to the base adapter's item click listener with
 * the row's root view and position.
 */
package com.ellara.light.mainpage.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.base.BaseRecyclerViewAdapter;
import com.ellara.light.base.BaseViewHolder;
import com.ellara.light.mainpage.bean.VipHeaderBean;
import com.ellara.light.mainpage.view.OneSecondClickListener;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.publicutils.DensityUtils;

import java.util.List;

public class MainVipListShowHeaderAdapter extends BaseRecyclerViewAdapter<VipHeaderBean> {
    int imageWidth;
    int imageHeight;

    public MainVipListShowHeaderAdapter(Context context, List<VipHeaderBean> mData, int itemLayoutID) {
        super(context, mData, itemLayoutID);
        try {
            // The icon request size is fixed at 55dp square, converted to pixels once here.
            imageWidth = DensityUtils.dip2px(context, 55);
            imageHeight = DensityUtils.dip2px(context, 55);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    @Override
    protected void onBindItem(BaseViewHolder viewHolder, final VipHeaderBean bean, final int position) {
        try {
            ImageView ivImage = (ImageView) viewHolder.getView(R.id.iv_vip_head);
            TextView mBtn = (TextView) viewHolder.getView(R.id.tv_vip_head_btn);
            TextView mDesc = (TextView) viewHolder.getView(R.id.tv_vip_head_content);
            TextView mTitle = (TextView) viewHolder.getView(R.id.tv_vip_head_number);
            TextView tv_one_line = (TextView) viewHolder.getView(R.id.tv_one_line);
            if (bean == null) return;
            // The top line shows only on the first card.
            tv_one_line.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

            AppUiHelper.setTextViewSize(mTitle);
            mTitle.setText(bean.getTitle());
            mBtn.setText(bean.getBtn());
            mDesc.setText(bean.getDesc());
            // The icon URL is kept in the image's tag so a recycled view already showing the same
            // URL is not reloaded; a null icon URL throws here and the catch below skips the
            // remaining bindings.
            if (!bean.getIcon().equals(ivImage.getTag(R.id.show_img))) {
                getBitmap(ivImage, bean.getIcon(), 0, imageWidth, imageHeight);
                ivImage.setTag(R.id.show_img, bean.getIcon());
            }
            // A disabled button gets the grey background, and its taps are ignored in the handler
            // below.
            mBtn.setBackgroundResource(bean.isBtn_disable() ? R.drawable.shape_bg_dddddd_14 : R.drawable.shape_bg_ffd611_14);
            mBtn.setOnClickListener(new OneSecondClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if (bean.isBtn_disable()) return;
                    if (onItemClickListener != null)
                        onItemClickListener.onItemClickListner(viewHolder.getRootView(), position);
                }
            });
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }
}
