/*
 * Fills list rows from AutomaticBuyBean entries held by BaseListAdapter2 and forwards taps to a
 * PurchasedClickListener. getView inflates a row or reuses one and takes its PurchasedViewHolder
 * from the view tag. It then writes the name, cover, purchased-chapter count and latest chapter
 * name, and attaches a row-tap handler and a cancel-tap handler. The listener is read only when a
 * tap happens, so setting it after rows are bound still takes effect, and a null listener makes
 * taps do nothing.
 */
package com.ellara.light.mainpage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.base.BaseListAdapter2;
import com.ellara.light.mainpage.bean.AutomaticBuyBean;

import java.util.List;

public class PurchasedAdapter extends BaseListAdapter2<AutomaticBuyBean>{

    /**
     * Click fires for a tap on the row body and CancelAutomatic for a tap on the cancel text; both
     * receive the entry bound to that row.
     */
    public interface PurchasedClickListener {
        void Click(AutomaticBuyBean task);
        void CancelAutomatic(AutomaticBuyBean task);
    }
    private PurchasedClickListener listener;
    public void setItemListner(PurchasedClickListener listner) {
        this.listener =listner;
    }
    public PurchasedAdapter(Context context) {
        super(context);
    }

    public PurchasedAdapter(Context context, List<AutomaticBuyBean> data) {
        super(context, data);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_mine__buy_cartoon_list, null);
        }
        // The holder is cached in the view's tag, so findViewById runs only once per inflated row
        // and reused rows skip the lookup.
        PurchasedViewHolder holder = getHolder(convertView);
        // With no list or a null entry the row is returned without binding, so a reused row keeps
        // whatever it showed before.
        if (getDaList() == null) {
            return convertView;
        }
        final AutomaticBuyBean item = getDaList().get(position);
        if (item==null){
            return convertView;
        }
        holder.bookNameText.setText(item.getName());


        try {
            // The tag keyed by R.id.show_img records the last cover URL loaded into this
            // ImageView, so a reused row with the same cover skips the reload. A null cover throws
            // here, is caught below, and leaves the image untouched.
            if (!item.getCover().equals(holder.coverImg.getTag(R.id.show_img))) {
                getBitmap(holder.coverImg, item.getCover(), 0, 0, 0);
                holder.coverImg.setTag(R.id.show_img, item.getCover());
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

        holder.userNameText.setText("已购买"+item.getChap_cnt()+"话");
        holder.updateText.setText("更新至"+item.getLatest_chapter_name());
        // Handlers are set on every bind, so each captures the entry now in this row rather than
        // the one a reused view held earlier.
        holder.layoutMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null && item != null) {
                    listener.Click(item);
                }
            }
        });

        holder.cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null && item != null) {
                    listener.CancelAutomatic(item);
                }

            }
        });
        return convertView;
    }



    private class PurchasedViewHolder {
        private TextView bookNameText;
        private TextView userNameText;
        private TextView updateText;
        private TextView cancelText;
        private ImageView coverImg;
        private LinearLayout layoutMain;
        PurchasedViewHolder(View tag) {
            bookNameText = tag.findViewById(R.id.tv_ranking_book_name);
            userNameText = tag.findViewById(R.id.tv_ranking_user_name);
            updateText = tag.findViewById(R.id.tv_ranking_update_name);
            cancelText = tag.findViewById(R.id.tv_cancel_automatic);
            coverImg = tag.findViewById(R.id.iv_ranking_img);
            layoutMain = tag.findViewById(R.id.layout_main);
        }
    }

    private PurchasedViewHolder getHolder(View convertView) {
        PurchasedViewHolder holder = (PurchasedViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new PurchasedViewHolder(convertView);
            convertView.setTag(holder);
        }
        return holder;
    }

}
