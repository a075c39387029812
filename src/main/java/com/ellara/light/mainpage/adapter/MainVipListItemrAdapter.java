/*
 * Binds PayMonthItem entries as cards whose status badge and subtitle depend on one of three modes
 * fixed at construction. The five-argument constructor sets the cover size and the freeMode and
 * limitedTimeMode flags. onBindItem checks freeMode first, then limitedTimeMode, and otherwise
 * shows the VIP-discount form. A click opens the item's detail page through AppUiHelper instead of
 * calling a listener.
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
import com.ellara.light.mainpage.bean.PayMonthItem;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.publicutils.DensityUtils;

import java.util.List;

import app.input.ViewSizeUtils;

public class MainVipListItemrAdapter extends BaseRecyclerViewAdapter<PayMonthItem> {
    int imageWidth = 0;
    int imageHeight = 0;
    boolean freeMode = false;
    boolean limitedTimeMode = false;

    /**
     * Leaves both sizes at 0 and both modes false, so rows keep the XML image size and always use
     * the VIP-discount form.
     */
    public MainVipListItemrAdapter(Context context, List<PayMonthItem> datas, int layoutResId) {
        super(context, datas, layoutResId);
    }

    public MainVipListItemrAdapter(Context context, List<PayMonthItem> datas, int layoutResId, boolean freeMode, boolean limitedTimeMode) {
        super(context, datas, layoutResId);

        // The height comes from ViewSizeUtils.getAnoHeigh with AppUiHelper.ITEM_W, ITEM_H and the
        // width. An exception here also skips storing the two mode flags, so both stay false.
        try {
            imageWidth = DensityUtils.dip2px(context, 116.0F);
            imageHeight = ViewSizeUtils.getAnoHeigh(AppUiHelper.ITEM_W, AppUiHelper.ITEM_H, imageWidth);
            this.freeMode = freeMode;
            this.limitedTimeMode = limitedTimeMode;
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }


    @Override
    protected void onBindItem(final BaseViewHolder holder, final PayMonthItem item, final int position) {
        try {
            RelativeLayout mainLayout = holder.getView(R.id.rl_show_his);
            RelativeLayout mainLayoutImg = holder.getView(R.id.rl_vip_img);
            ImageView mainhisIcon = holder.getView(R.id.iv_vip_img);
            TextView tvMainTitle = holder.getView(R.id.tv_update_name);
            TextView tvBookName = holder.getView(R.id.tv_book_name);
            TextView tvStatus = holder.getView(R.id.tv_status);
            TextView tvStatusTwo = holder.getView(R.id.tv_status_two);
            TextView tvLine = holder.getView(R.id.tv_one_line);
            if (item == null) {
                return;
            }

            // Only the first row shows the divider line.
            tvLine.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            tvBookName.setText(item.getName());
            AppUiHelper.setTextViewSize(tvStatus);
            // freeMode wins when both flags are true. Each branch sets the visibility of both
            // badges, so exactly one of them shows.
            if (freeMode) {

                tvStatusTwo.setVisibility(View.GONE);
                tvStatus.setVisibility(View.VISIBLE);

                tvMainTitle.setText("更新至" + item.getLatest_chapter_name());
                tvStatus.setText("免费");
                tvStatus.setBackgroundResource(R.color.bg_ff7755);

            } else if (limitedTimeMode) {
                tvStatusTwo.setVisibility(View.VISIBLE);
                tvStatus.setVisibility(View.GONE);

                // The subtitle shows the remaining days; for example, remain_day 3 gives "剩余3天".
                tvMainTitle.setText("剩余" + item.getRemain_day() + "天");
                AppUiHelper.setTextViewSize(tvStatusTwo);
                tvStatusTwo.setText("限时免费");
                tvStatusTwo.setBackgroundResource(R.color.bg_b60016);


            } else {
                tvStatusTwo.setVisibility(View.GONE);
                tvStatus.setVisibility(View.VISIBLE);

                tvMainTitle.setText("VIP省" + item.getVip_save() + "钻石");
                tvStatus.setText("8折");
                tvStatus.setBackgroundResource(R.color.bg_FF0000);

            }


            // The rl_vip_img container is resized rather than the icon itself. Its parent must be
            // a RelativeLayout, or the cast fails and is logged.
            try {
                if (imageWidth != 0 && imageHeight != 0) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayoutImg.getLayoutParams();
                    if (lp != null) {
                        lp.height = imageHeight;
                        lp.width = imageWidth;
                        mainLayoutImg.setLayoutParams(lp);
                    }
                }
            } catch (Exception e) {
                AppUiHelper.getException(e);
            }

            // Loads the cover only when it differs from the string tagged on the icon, so
            // rebinding the same item reuses the image already shown.
            if (!item.getCover().equals(mainhisIcon.getTag(R.id.show_img))) {
                getBitmap(mainhisIcon, item.getCover(), 0, imageWidth, imageHeight);
                mainhisIcon.setTag(R.id.show_img, item.getCover());
            }


            // Opens the detail page with the item's id as a string. The item is captured on each
            // bind, so a recycled holder opens the item it currently shows.
            mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        AppUiHelper.toCartoonDetailActivity(getContext(), item.getId() + "", false);
                    } catch (Exception e) {
                        AppUiHelper.getException(e);
                    }
                }
            });
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }


}
