/*
 * Shows purchasable chapter options as tiles labelled with title and price, with single selection:
 * tapping a tile marks only that item chosen, tells the OnChooseListener, and redraws the list so
 * each tile's background follows its isChoose flag.
 */
package com.ellara.light.mainpage.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.base.BaseListAdapter2;
import com.ellara.light.mainpage.bean.BuyChapterBean;

import java.util.List;

public class BuyChapterAdapter extends BaseListAdapter2<BuyChapterBean> {
    private OnChooseListener itemListener;

    public void setItemListner(OnChooseListener itemListener) {
        this.itemListener = itemListener;
    }

    public interface OnChooseListener {
        void onClick(BuyChapterBean bean);
    }

    public BuyChapterAdapter(Context context, Handler handler) {
        super(context, handler);
    }

    public BuyChapterAdapter(Context c) {
        super(c);
    }

    public BuyChapterAdapter(Context c, List<BuyChapterBean> datas) {
        super(c, datas);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_all_number_buy_chapter, null);
        }
        BuyChapterHolder holder = getViewHolder(view);
        if (getDaList() == null) return view;
        // 当前的数据
        final BuyChapterBean bean = getDaList().get(position);
        if (bean == null) return view;
        // Title and price are stacked on two lines in one TextView.
        holder.titleView.setText(bean.getTitle() + "\n" + bean.getPrice());

        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection is updated before the listener runs, so the bean it receives already
                // reports chosen; notifyDataSetChanged then rebinds every row to repaint
                // backgrounds. The listener has no null check, so setItemListner must be called
                // first.
                selectItem(position);
                itemListener.onClick(bean);
                notifyDataSetChanged();
            }
        });
        holder.titleView.setBackgroundResource(bean.isChoose() ? R.drawable.shape_bg_fffceb_8 : R.drawable.shape_bg_f5f5f5_8);

        return view;
    }

    //选择改变
    private void selectItem(int position) {
        // Sets isChoose true for the item at position and false for every other non-null item;
        // null entries are skipped, and a position outside the list leaves nothing chosen.
        if (getDaList() != null && getDaList().size() > 0) {
            for (int i = 0; i < getDaList().size(); i++) {
                BuyChapterBean bean = getDaList().get(i);
                if (bean != null) {
                    if (i == position) {
                        bean.setChoose(true);
                    } else {
                        bean.setChoose(false);
                    }
                }
            }
        }
    }

    /***
     * 获取Holder
     * ***/
    private BuyChapterHolder getViewHolder(View view) {
        // The holder is kept in the view tag so view lookups run once per inflated view.
        BuyChapterHolder holder = (BuyChapterHolder) view.getTag();
        if (holder == null) {
            holder = new BuyChapterHolder(view);
            view.setTag(holder);
        }
        return holder;
    }

    private class BuyChapterHolder {
        private TextView titleView;

        BuyChapterHolder(View v) {
            titleView = (TextView) v.findViewById(R.id.tv_show_content);
        }
    }
}
