/*
 * Fills each penalty row with the record's note and its creation time. A tap on the row goes to
 * the item-click listener of BaseRecyclerViewAdapter, if one is set, together with the position
 * the row was bound at.
 */
package com.ellara.light.universepage.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.base.BaseRecyclerViewAdapter;
import com.ellara.light.base.BaseViewHolder;

import java.util.List;

import bean.UniverseXHWHistoryBean;

/**
 * 小黑屋的处罚记录：处罚说明和时间
 */
public class MineXHWHistoryListAdapter extends BaseRecyclerViewAdapter<UniverseXHWHistoryBean> {

    public MineXHWHistoryListAdapter(Context context, List<UniverseXHWHistoryBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    protected void onBindItem(BaseViewHolder holder, UniverseXHWHistoryBean bean, final int position) {
        ((TextView) holder.getView(R.id.tv_xhw_name)).setText(bean.getBeizhu());
        ((TextView) holder.getView(R.id.tv_xhw_time)).setText(bean.getCreated_at());
        holder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is looked up at tap time, so one that is set after binding still
                // gets the tap.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClickListner(v, position);
                }
            }
        });
    }
}
