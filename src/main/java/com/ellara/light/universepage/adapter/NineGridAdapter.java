/*
 * Shows picked image paths as tiles whose height is a third of the given RecyclerView's width. An
 * empty path is an add tile; any other path is a picture with a delete badge. Taps become
 * OnAddPicturesListener calls: onAdd from the add tile and onRm from a delete badge.
 */
package com.ellara.light.universepage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellara.light.R;
import com.ellara.light.base.BaseRecyclerViewAdapter;
import com.ellara.light.base.BaseViewHolder;

import java.util.List;

/**
 * 发帖选的图片，三列九宫格。空字符串一格是"添加"，图片一格可删除。
 */
public class NineGridAdapter extends BaseRecyclerViewAdapter<String> {
    private final RecyclerView recyclerView;
    private OnAddPicturesListener listener;

    public NineGridAdapter(Context context, List<String> datas, RecyclerView recyclerView) {
        super(context, datas, R.layout.item_nine_grid);
        this.recyclerView = recyclerView;
        // "" is the add tile; an empty grid starts with it
        if (datas.isEmpty()) {
            datas.add("");
        }
    }

    public void setOnAddPicturesListener(OnAddPicturesListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onBindItem(final BaseViewHolder holder, String path, final int position) {
        // Before layout the RecyclerView's width is 0, so the height is left alone; once laid out,
        // a width of 900 px gives tiles 300 px tall.
        if (recyclerView.getWidth() > 0) {
            holder.getRootView().getLayoutParams().height = recyclerView.getWidth() / 3;
        }
        ImageView image = holder.getView(R.id.iv_img);
        ImageView del = holder.getView(R.id.iv_del);
        // TextUtils.isEmpty is also true for a null path, so a null path is drawn as an add tile
        // too.
        if (TextUtils.isEmpty(path)) {
            image.setImageResource(android.R.drawable.ic_input_add);
            del.setVisibility(View.GONE);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdd();
                    }
                }
            });
        } else {
            getBitmap(image, path, 0);
            del.setVisibility(View.VISIBLE);
            // Views are recycled, so a tile that was once the add tile must lose its add handler
            // here.
            image.setOnClickListener(null);
            del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The position is read at tap time, so it stays right after earlier tiles
                        // are removed; the delete view's id is passed as the tag.
                        listener.onRm(holder.getAdapterPosition(), v.getId(), v);
                    }
                }
            });
        }
    }
}
