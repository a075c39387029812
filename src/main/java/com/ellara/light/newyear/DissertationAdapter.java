/*
 * Binds each item of getDaList to a reused row that shows its name and cover. Row taps go to the
 * listener set with setItemListner. The theme number from setType only picks the name colour.
 */
package com.ellara.light.newyear;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.base.BaseListAdapter2;

/**
 * 专题页的漫画列表：封面和名字。type 为专题的主题(1..5)，深色底(1、4)上名字用白色。
 */
public class DissertationAdapter extends BaseListAdapter2<DissertationItem> {

    public interface OnItemClickListener {
        void onClick(DissertationItem item);
    }

    private OnItemClickListener listener;
    private int type;

    public DissertationAdapter(Context context) {
        super(context);
    }

    public void setItemListner(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when the list has none to reuse.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_dissertation, null);
        }
        final DissertationItem item = getDaList().get(position);
        ImageView cover = convertView.findViewById(R.id.iv_cover);
        TextView name = convertView.findViewById(R.id.tv_name);
        name.setText(item.getName());
        // Themes 1 and 4 get white names. All others, including the unset 0, get black.
        name.setTextColor(type == 1 || type == 4 ? Color.WHITE : Color.BLACK);
        getBitmap(cover, item.getCover(), 0, 0, 0);
        // Each bind replaces the click handler and the listener is read at click time, so a reused
        // row reports its current item and a listener set later still applies.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(item);
                }
            }
        });
        return convertView;
    }
}
