/*
 * RecyclerView adapter for the complaint-reason cells, with one layout and one view type. Each
 * cell shows the reason title and uses its background to show whether isChoose is set. Taps go to
 * an OnItemClickListener with the bound position and bean, and it falls to the listener to change
 * the selection and refresh. The activity passes in its own list, so setDate does not redraw
 * anything by itself.
 */
package com.ellara.light.mainpage.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellara.light.R;
import com.ellara.light.mainpage.bean.MessageTsBean;
import com.ellara.light.publicutils.CommonUtils;
import com.ellara.light.publicutils.DensityUtils;
import com.ellara.light.publicutils.ScreenUtils;

import java.util.List;

/**
 * 投诉原因列表
 */
public class MessageTsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {

    private List<MessageTsBean> dataList;
    /**
     * The only view type; getItemViewType is not overridden, so every position uses it.
     */
    private static final int VIEW_TYPE_ITEM = 0;
    int columnWidth = 0;
    int padding = 0 ;
    Activity activity;

    public MessageTsListAdapter(Activity activity, List<MessageTsBean> dataList) {
        this.activity = activity;
        this.columnWidth = (ScreenUtils.getScreenWidth(this.activity)- DensityUtils.dip2px(this.activity,50))/3;
        this.dataList = dataList;
    }

    /**
     * Only swaps the reference and does not notify; the caller must call notifyDataSetChanged.
     */
    public void setDate(List<MessageTsBean> dataList){
        this.dataList = dataList ;
    }

    public List<MessageTsBean> getDaList() {
        return dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        // Any other view type would yield a null holder.
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_ts, parent, false);
            vh = new MessageTsListAdapter.TitleViewHolder(view);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            // Reads the current list directly; an out-of-range position or a null list throws, and
            // the exception is only printed.
            final MessageTsBean item = getDaList().get(position);
            if (item == null) {
                return;
            }
            if (holder instanceof MessageTsListAdapter.TitleViewHolder) {
                MessageTsListAdapter.TitleViewHolder holderItem = (MessageTsListAdapter.TitleViewHolder) holder;
                holderItem.titleView.setText(item.getTitle());
                // Reflects the selection flag at bind time, so a change of selection needs a
                // rebind to show.
                holderItem.titleView.setBackgroundResource(item.isChoose() ? R.drawable.btn_background_ffd611_17 : R.drawable.btn_background_eeeeee_17);
                // The listener is re-attached on every bind with the position and bean captured
                // then.
                holderItem.titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onClick(position, item);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows zero cells.
        return getDaList() == null ? 0 : getDaList().size();
    }

    public void setItemListner(MessageTsListAdapter.OnItemClickListener onItemClickListener) {
        itemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        /**
         * 点击投诉原因
         *
         * @param position
         * @param itemData
         */
        void onClick(int position, MessageTsBean itemData);
    }
    /**
     * Null until setItemListner is called; taps are ignored while it is null.
     */
    private OnItemClickListener itemClickListener;

    private class TitleViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        public TitleViewHolder(View itemView) {
            super(itemView);
            try {
                titleView = (TextView) itemView.findViewById(R.id.tv_title);
                // Tags the item view with itself under Tag_RECOMMEND.
                itemView.setTag(R.id.Tag_RECOMMEND, itemView);
            } catch (Exception e) {
                CommonUtils.getException(e);
            }

        }
    }
}
