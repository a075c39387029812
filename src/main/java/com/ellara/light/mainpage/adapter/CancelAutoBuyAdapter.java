/*
 * Binds auto-purchase entries into rows showing the title, cover, author nickname and latest
 * chapter. A tap on the row goes to Click, and a tap on the cancel text goes to CancelAutomatic.
 * All rows share one listener set through setItemListner, and taps are dropped while that listener
 * is null. Views are recycled through a holder kept in each view's tag.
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
import com.ellara.light.mainpage.bean.AuthorInfo;
import com.ellara.light.mainpage.bean.AutomaticBuyBean;

import java.util.List;

/**
 * 取消自动购买漫画
 *
 */

public class CancelAutoBuyAdapter extends BaseListAdapter2<AutomaticBuyBean> {
    /**
     * Shared by all rows; null until setItemListner is called, and both tap handlers check it
     * first.
     */
    private CancelAutoBuyClickListener listener;

    /**
     * Click opens an entry, and CancelAutomatic asks to stop its automatic purchase.
     */
    public interface CancelAutoBuyClickListener {
        public void Click(AutomaticBuyBean bean);

        public void CancelAutomatic(AutomaticBuyBean bean);
    }

    public void setItemListner(CancelAutoBuyClickListener listner) {
        this.listener = listner;
    }

    public CancelAutoBuyAdapter(Context ctx) {
        super(ctx);
    }

    public CancelAutoBuyAdapter(Context ctx, List<AutomaticBuyBean> list) {
        super(ctx, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent only when no recycled view is supplied.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_mine_cancel_automatic_buy_cartoon, null);
        }
        CancelAutoBuyViewHolder holder = getHolder(convertView);
        if (getDaList() == null) {
            return convertView;
        }
        final AutomaticBuyBean buyBean = getDaList().get(position);
        // A null entry returns the view untouched, so it still shows whatever the previous bind
        // put there.
        if (buyBean == null) {
            return convertView;
        }
        holder.bookNameText.setText(buyBean.getName());
        // Any exception here, including a null cover URL reaching equals, clears the image and its
        // tag, so the next bind for this view tries the load again.
        try {
            // The cover is loaded only when its URL differs from the one remembered under show_img
            // on this view.
            if (!buyBean.getCover().equals(holder.coverImage.getTag(R.id.show_img))) {
                getBitmap(holder.coverImage, buyBean.getCover(), 0, 0, 0);
                holder.coverImage.setTag(R.id.show_img, buyBean.getCover());
            }
        } catch (Exception e) {
            e.printStackTrace();
            holder.coverImage.setImageDrawable(null);
            holder.coverImage.setTag(R.id.show_img, null);
        }

        AuthorInfo authorInfo = buyBean.getAuthor();
        // Without author info the text view is cleared.
        if (authorInfo != null) {
            holder.userNameText.setText(authorInfo.getNickname());
        } else {
            holder.userNameText.setText("");
        }
        // The chapter name follows fixed text; string concatenation turns a null name into the
        // text "null".
        holder.updateText.setText("更新至" + buyBean.getLatest_chapter_name());
        // Handlers are attached again on every bind because a recycled view's old handlers would
        // still hold the previous entry.
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && buyBean != null) {
                    listener.Click(buyBean);
                }
            }
        });
        holder.cancelAutoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && buyBean != null) {
                    listener.CancelAutomatic(buyBean);
                }
            }
        });
        return convertView;
    }

    /**
     * Looks up the holder stored in the view tag and creates it on first use, so findViewById runs
     * once per inflated view.
     */
    private CancelAutoBuyViewHolder getHolder(View convertView) {
        CancelAutoBuyViewHolder holder = (CancelAutoBuyViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new CancelAutoBuyViewHolder(convertView);
            convertView.setTag(holder);
        }
        return holder;
    }

    /**
     * Caches the row's child views from item_mine_cancel_automatic_buy_cartoon.
     */
    private class CancelAutoBuyViewHolder {
        private TextView bookNameText;
        private TextView userNameText;
        private TextView updateText;
        private TextView cancelAutoText;
        private ImageView coverImage;

        private LinearLayout mainLayout;

        CancelAutoBuyViewHolder(View convertView) {
            bookNameText = convertView.findViewById(R.id.tv_ranking_book_name);
            userNameText = convertView.findViewById(R.id.tv_ranking_user_name);
            updateText = convertView.findViewById(R.id.tv_ranking_update_name);
            cancelAutoText = convertView.findViewById(R.id.tv_cancel_automatic);
            coverImage = convertView.findViewById(R.id.iv_ranking_img);
            mainLayout = convertView.findViewById(R.id.layout_main);
        }
    }
}
