/*
 * Binds book entries to list rows: each row shows a cover image, a name, a count line and a lock
 * marker, and a tap passes the row's entry to the listener set with setItemListner. getView reuses
 * a recycled row when one is passed in and gets that row's ViewHolder from the view's plain tag
 * through getViewHolder. It then fills the holder from the entry at that position. The last cover
 * path is kept under a separate keyed tag on the cover view, so it never displaces the holder.
 */
package com.ellara.light.mainpage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.base.BaseListAdapter2;
import com.ellara.light.mainpage.bean.BookListItem;
import com.ellara.light.publicutils.AppUiHelper;

import java.util.List;

public class BookListAdapter extends BaseListAdapter2<BookListItem> {

    private ItemClickListener listener;
    public void setItemListner(BookListAdapter.ItemClickListener listener) {
        this.listener = listener;
    }
    public  interface  ItemClickListener{
        void Click(BookListItem response);
    }

    public BookListAdapter(Context context) {
        super(context);
    }

    public BookListAdapter(Context context, List<BookListItem> daList) {
        super(context, daList);
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        // A row is inflated only when no recycled view is offered; passing a null parent means the
        // layout root's own layout params are not applied.
        if (v == null)
            v = LayoutInflater.from(getContext()).inflate(R.layout.item_cartoon_cartoon_details_book_list, null);//先取layout
        ViewHolder viewHolder = getViewHolder(v); //取holder
        if (getDaList() == null)
            return v;
        final BookListItem item = getDaList().get(position);
        if (item == null)
            return v;
        // The keyed tag records which cover a recycled row already shows. A null cover clears both
        // the image and the tag, so a later entry with a cover reloads it. A path equal to the
        // stored one skips getBitmap entirely.
        if (item.getCover() == null) {
            viewHolder.coverView.setImageDrawable(null);
            viewHolder.coverView.setTag(R.id.show_img, null);
        } else if (!item.getCover().equals(viewHolder.coverView.getTag(
                R.id.show_img))) {
            getBitmap(viewHolder.coverView, item.getCover(), 0, 0, 0);
            viewHolder.coverView.setTag(R.id.show_img,
                    item.getCover());
        }
        viewHolder.nameView.setText(item.getName());
        // A count of 12 is shown as 共12部.
        viewHolder.numberView.setText("共"+item.getCount()+"部");
        AppUiHelper.setTextViewSize(viewHolder.nameView);
        // A fresh click listener is made on every bind so that it captures this row's entry rather
        // than the entry a recycled view last held. setItemListner must be called before any tap,
        // because onClick calls the listener directly.
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.Click(item);
            }
        });
        // Only an is_public value of 1 hides the lock marker; 0 or any other value shows it.
        viewHolder.lockedView.setVisibility(item.getIs_public()==1?View.GONE :View.VISIBLE);
        return v;
    }



    private class ViewHolder {
        private TextView lockedView;
        private TextView numberView;
        private TextView nameView;
        private ImageView coverView;
        RelativeLayout itemLayout;
        ViewHolder(View view) {
            lockedView = (TextView) view.findViewById(R.id.tv_locked);
            numberView = (TextView) view.findViewById(R.id.tv_number);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            coverView = (ImageView) view.findViewById(R.id.iv_img);
            itemLayout = view.findViewById(R.id.ll_item);
        }
    }

    /**
     * Builds the holder once per inflated row and caches it as the view's plain tag, so later
     * binds of the same recycled view skip the findViewById lookups.
     */
    private ViewHolder getViewHolder(View view) {
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = new ViewHolder(view);
            view.setTag(holder);

        }
        return holder;
    }



}
