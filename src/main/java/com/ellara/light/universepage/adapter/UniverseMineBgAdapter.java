/*
 * Adapts the background list held by BaseListAdapter to an AdapterView. Each row is the inflated
 * item layout, used directly as an ImageView and loaded from the bean's URL. A tap hands that
 * row's bean to the ItemClickListener set through setItemListner.
 */
package com.ellara.light.universepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ellara.light.R;
import com.ellara.light.base.BaseListAdapter;

import bean.UniverseMineBgBean;

/**
 * 可选的宇宙主页背景，点一张打开预览
 */
public class UniverseMineBgAdapter extends BaseListAdapter<UniverseMineBgBean> {

    public interface ItemClickListener {
        void Click(UniverseMineBgBean bean);
    }

    private ItemClickListener listener;

    public UniverseMineBgAdapter(Context context) {
        super(context);
    }

    public void setItemListner(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are; only a missing row is inflated, with no parent.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_universe_mine_bg, null);
        }
        final UniverseMineBgBean bean = getDaList().get(position);
        getBitmap((ImageView) convertView, bean.getUrl(), 0);
        // The click handler is replaced on every bind, so a recycled row reports the bean it shows
        // now.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.Click(bean);
                }
            }
        });
        return convertView;
    }
}
