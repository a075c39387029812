/*
 * Binds each medal icon URL to the image view of its grid cell through the base adapter's
 * getBitmap. A tap on the cell goes to the base adapter's item-click listener, if one is set,
 * together with the cell's position.
 */
package com.ellara.light.universepage.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.ellara.light.R;
import com.ellara.light.base.BaseRecyclerViewAdapter;
import com.ellara.light.base.BaseViewHolder;

import java.util.List;

/**
 * 宇宙主页的勋章图标，一格一个图片地址
 */
public class MineUniverseXZListAdapter extends BaseRecyclerViewAdapter<String> {

    public MineUniverseXZListAdapter(Context context, List<String> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    protected void onBindItem(BaseViewHolder holder, String url, final int position) {
        ImageView icon = holder.getView(R.id.iv_xz);
        getBitmap(icon, url, 0);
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
