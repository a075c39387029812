/*
 * Binds a list of CoinRecord entries to rows of the shared item_mine_show_money layout for a
 * diamond balance list. Row 0 acts as a header that shows the record's count as the remaining
 * balance. Every later row shows a signed amount, a note and a formatted time. Each row's views
 * are found once and cached in a ViewHolder stored as the row's tag, and the ClickListener set
 * through setItemListner receives taps on the header's rules text.
 */
package com.ellara.light.mainpage.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.base.BaseListAdapter2;
import com.ellara.light.mainpage.bean.CoinRecord;
import com.ellara.light.publicutils.AppUiHelper;

import app.input.TimeUtils;

import java.util.List;

public class DiamondAdapter extends BaseListAdapter2<CoinRecord> {

    public void setItemListner(ClickListener listener) {
        this.listener = listener;
    }

    /**
     * Must be set through setItemListner before a row's rules text is tapped, because the click
     * handler calls it directly.
     */
    private ClickListener listener;

    public interface ClickListener {
        void Click();
    }

    public DiamondAdapter(Context context) {
        super(context);
    }

    public DiamondAdapter(Context context, List<CoinRecord> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Only a fresh row inflates the layout, with no parent passed; recycled rows arrive with
        // convertView already set.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_mine_show_money, null);
        }
        // The holder is fetched before the data checks, so even a row returned early carries its
        // cached ViewHolder tag.
        final ViewHolder holder = getHolder(convertView);
        if (getDaList() == null) {
            return convertView;
        }
        final CoinRecord bean = getDaList().get(position);
        if (bean == null) {
            return convertView;
        }
        // The rules text is made invisible for every row. Position 0 still fills in its text and
        // title, and the listener below is attached on every row.
        holder.contentView.setVisibility(View.INVISIBLE);
        // Both branches set the head, coin and line visibility, so a recycled view switching
        // between header and entry rows never keeps the other kind's layout.
        if (position == 0) {
            holder.headLayout.setVisibility(View.VISIBLE);
            holder.coinLayout.setVisibility(View.GONE);
            holder.lineView.setVisibility(View.GONE);
            holder.contentView.setText("查看钻石规则");
            holder.titleView.setText("剩余钻石");

            holder.numberView.setText(bean.getCount() + "");
        } else {
            holder.headLayout.setVisibility(View.GONE);
            holder.coinLayout.setVisibility(View.VISIBLE);
            holder.lineView.setVisibility(View.VISIBLE);
        }

        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.Click();
            }
        });

        // This adapter never shows the expired badge, for any row.
        holder.expiredView.setVisibility(View.GONE);

        holder.coinThreeView.setBackgroundResource(R.drawable.icon_zuan_shi);

        // isLeft marks a positive amount. A count of 5 reads "+5" in the
        // login_verification_code_text color. A count of -3 reads "-3" and a count of 0 reads "0",
        // both in bg_666666.
        boolean isLeft = true;
        if (bean.getCount() <= 0) {
            isLeft = false;
        }


        // 正数前加上 "+"
        holder.coinOneView.setText((isLeft?
                "+":"")+ bean.getCount() + "");
        // A missing color resource is only logged through AppUiHelper.getException, and the text
        // keeps its previous color.
        try {
            if (isLeft) {
                holder.coinOneView.setTextColor(getContext().getResources().getColor(R.color.login_verification_code_text));
            } else {
                holder.coinOneView.setTextColor(getContext().getResources().getColor(R.color.bg_666666));
            }
        } catch (Resources.NotFoundException e) {
            AppUiHelper.getException(e);
        }
        // The same layout shows a "/total" part in MineCoinAdapter; here that slot is always
        // emptied.
        holder.coinTwoView.setText("");

        holder.noteView.setText(bean.getNote());
        AppUiHelper.setTextViewSize( holder.noteView);
        holder.timeView.setText(TimeUtils.getShowTimes(bean.getCreated_at()));
        return convertView;
    }

    private class ViewHolder {
        private TextView coinThreeView;

        TextView numberView;
        TextView titleView;

        private TextView coinOneView;
        private TextView coinTwoView;
        private TextView noteView;
        private TextView timeView;
        private TextView expiredView;
        TextView contentView;
        TextView lineView;
        RelativeLayout headLayout;
        LinearLayout coinLayout;

        ViewHolder(View root) {
            contentView = (TextView) root.findViewById(R.id.tv_has_number_content);
            numberView = (TextView) root.findViewById(R.id.tv_has_number);
            titleView = (TextView) root.findViewById(R.id.tv_has_number_title);


            coinThreeView = (TextView) root.findViewById(R.id.tv_mine_coin_three);
            coinOneView = (TextView) root.findViewById(R.id.tv_mine_coin_one);
            coinTwoView = (TextView) root.findViewById(R.id.tv_mine_coin_two);

            noteView = (TextView) root.findViewById(R.id.tv_mine_coin_note);
            timeView = (TextView) root.findViewById(R.id.tv_mine_coin_time);
            expiredView = (TextView) root.findViewById(R.id.tv_mine_coin_expired);

            lineView = (TextView) root.findViewById(R.id.tv_mine_coin_line);
            headLayout = (RelativeLayout) root.findViewById(R.id.rl_cartoon_detail_head);
            coinLayout = (LinearLayout) root.findViewById(R.id.ll_mine_coin);


        }
    }

    /**
     * Builds the ViewHolder on the first bind of a view and stores it as the view's plain tag;
     * later binds of the recycled view reuse it.
     */
    private ViewHolder getHolder(View convertView) {
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        return viewHolder;
    }
}
