/*
 * Shows a row of reading-color choices; each ReadColorBean carries day, light and non-VIP images
 * plus a chosen flag. dayMode picks between the day and light images. When vipMode is false, rows
 * show the non-VIP image and clicks are ignored. A click makes the tapped item the only chosen one
 * and then notifies the listener.
 */
package com.ellara.light.mainpage.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.base.BaseRecyclerViewAdapter;
import com.ellara.light.base.BaseViewHolder;
import com.ellara.light.mainpage.bean.ReadColorBean;

import java.util.List;

public class MainCartoonReadColorListAdapter extends BaseRecyclerViewAdapter<ReadColorBean> {
    boolean dayMode = true;
    boolean vipMode = true;

    public MainCartoonReadColorListAdapter(Context context, List<ReadColorBean> datas, int layoutResId) {
        super(context, datas, layoutResId);
    }

    public boolean isDay() {
        return dayMode;
    }

    /**
     * Takes effect on the next bind; no refresh is triggered here.
     */
    public void setDay(boolean dayMode) {
        this.dayMode = dayMode;
    }


    public boolean isVip() {
        return vipMode;
    }

    public void setVip(boolean vipMode) {
        // Does nothing; vipMode keeps its initial value.
    }


    @Override
    protected void onBindItem(final BaseViewHolder holder, final ReadColorBean item, final int position) {
        RelativeLayout mainLayoutBg = holder.getView(R.id.rl_all);
        TextView tvImgOne = holder.getView(R.id.tv_img_one);
        TextView tvImgTwo = holder.getView(R.id.tv_img_two);
        if (item == null) {
            return;
        }
        // Clicks do nothing while vipMode is false, and the selection changes only when a listener
        // is set. refreshDatas runs first, so the listener already sees the new choice.
        mainLayoutBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!vipMode) {
                    return;
                }
                if (onItemClickListener != null) {
                    refreshDatas(position);
                    onItemClickListener.onItemClickListner(holder.getRootView(), position);
                }
            }
        });

        if (vipMode) {
            tvImgOne.setBackgroundResource(dayMode ? item.getDayImg() : item.getLightImg());
        } else {
            tvImgOne.setBackgroundResource(item.getNoVipImg());
        }
        // tvImgTwo appears only on the chosen entry and is hidden on all others.
        tvImgTwo.setVisibility(item.isChoose() ? View.VISIBLE : View.GONE);


    }


    /**
     * Keeps a single selection: only the entry at position is marked chosen and every other
     * non-null entry is cleared, then all rows rebind. A position outside the list clears every
     * entry; null entries are skipped.
     */
    public void refreshDatas(int position) {
        if (getDatas() != null && getDatas().size() > 0) {
            for (int i = 0; i < getDatas().size(); i++) {
                ReadColorBean item = getDatas().get(i);
                if (item != null) {
                    if (i == position) {
                        item.setChoose(true);
                    } else {
                        item.setChoose(false);

                    }
                }
            }

        }

        notifyDataSetChanged();

    }


}
