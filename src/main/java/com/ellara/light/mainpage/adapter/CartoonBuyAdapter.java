/*
 * List adapter for the recharge tiers. getView binds each CartoonBuyItem and reads two values
 * shared by every row: checkedPosition, which picks the highlighted tile, and first, which shows
 * or hides the "首充" label. A tap is only passed to the listener. The adapter never changes the
 * selection by itself, so the listener must call changeState for the highlight to move.
 */
package com.ellara.light.mainpage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.base.BaseListAdapter2;
import com.ellara.light.mainpage.bean.CartoonBuyItem;

import java.util.List;

/**
 * 购买章节时的充值档位：钻石数和价格，选中的一格高亮，首充时显示"首充"
 */
public class CartoonBuyAdapter extends BaseListAdapter2<CartoonBuyItem> {

    /**
     * Called with the tapped item and its position in the list.
     */
    public interface ItemClickListener {
        void Click(CartoonBuyItem item, int position);
    }

    private ItemClickListener itemListener;
    /**
     * One flag for the whole list: when true, every tile shows "首充".
     */
    private boolean first = false;
    /**
     * Starts at 0, so the first tile is highlighted before any change.
     */
    private int checkedPosition = 0;

    public CartoonBuyAdapter(Context context, List<CartoonBuyItem> list) {
        super(context, list);
    }

    public void setItemListner(ItemClickListener listener) {
        itemListener = listener;
    }

    /**
     * 不刷新列表，下次绘制时生效
     */
    public void setFirst(boolean firstPay) {
        first = firstPay;
    }

    /**
     * Sets the selection and the flag together and redraws, unlike setFirst.
     */
    public void changeState(int position, boolean firstPay) {
        checkedPosition = position;
        first = firstPay;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused. Without a holder, the child views are looked up again on each
        // bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_buy_recharge, null);
        }
        RelativeLayout itemLayout = convertView.findViewById(R.id.ll_buy_item);
        TextView diamondText = convertView.findViewById(R.id.tv_buy_drill);
        TextView moneyText = convertView.findViewById(R.id.tv_show_money_number);
        TextView firstPayText = convertView.findViewById(R.id.tv_is_first_pay);
        final CartoonBuyItem item = getDaList().get(position);
        diamondText.setText(item.getDiamond() + "钻石");
        moneyText.setText(item.getRmb() + "元");
        // The label text is always set and only its visibility changes; INVISIBLE keeps its space,
        // so tiles keep the same size.
        firstPayText.setText("首充");
        firstPayText.setVisibility(first ? View.VISIBLE : View.INVISIBLE);
        itemLayout.setBackgroundResource(checkedPosition == position ? R.drawable.shape_buy_item_checked_bg : R.drawable.shape_buy_item_no_checked_bg);
        // The listener is set again on every bind, so a recycled row reports its current item and
        // position.
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, taps do nothing.
                if (itemListener != null) {
                    itemListener.Click(item, position);
                }
            }
        });
        return convertView;
    }
}
