/*
 * Binds CoinRecord entries to the shared item_mine_show_money layout for a coin or reading-voucher
 * balance list. Row 0 is a header whose labels and click result depend on whether the record's
 * left value equals 1. Later rows show left over total, an expired badge, a note and a time.
 * ViewHolders are cached as each row's tag, and the ClickListener set by setItemListner receives 1
 * or 0 when the header's rules text is tapped.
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

public class MineCoinAdapter extends BaseListAdapter2<CoinRecord> {

    public void setItemListner(ClickListener listener) {
        this.listener = listener;
    }

    /**
     * Must be set through setItemListner before the rules text is tapped, since the click handler
     * calls it directly.
     */
    private ClickListener listener;

    public interface ClickListener {
        void Click( int isCoin);
    }

    public MineCoinAdapter(Context context) {
        super(context);
    }

    public MineCoinAdapter(Context context, List<CoinRecord> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_mine_show_money, null);
        }
        final ViewHolder holder = getHolder(convertView);
        if (getDaList() == null) {
            return convertView;
        }
        final CoinRecord bean = getDaList().get(position);
        if (bean == null) {
            return convertView;
        }
        // The rules text is hidden for every row. The header still fills in its text, and the
        // listener is attached on each row.
        holder.contentView.setVisibility(View.INVISIBLE);
        if (position == 0) {
            holder.headLayout.setVisibility(View.VISIBLE);
            holder.coinLayout.setVisibility(View.GONE);
            holder.lineView.setVisibility(View.GONE);
            // Both branches set the expired badge's visibility, so a recycled header row does not
            // show it and an entry row always does.
            holder.expiredView.setVisibility(View.GONE);

            // In the header getLeft() acts as a selector: 1 picks the coin labels, and any other
            // value picks the reading-voucher labels.
            if(bean.getLeft()==1){
                holder.contentView.setText("查看金币规则");
            }else {
                holder.contentView.setText("查看阅读卷规则");
            }
            holder.titleView.setText(bean.getLeft() == 1 ? "剩余金币" : "剩余阅读卷");

            holder.numberView.setText(bean.getCount() + "");
        } else {
            holder.headLayout.setVisibility(View.GONE);
            holder.coinLayout.setVisibility(View.VISIBLE);
            holder.lineView.setVisibility(View.VISIBLE);
            holder.expiredView.setVisibility(View.VISIBLE);
        }

        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Maps the record's left value to the flag the listener gets: 1 stays 1, and
                // anything else, such as 0 or 2, becomes 0.
                listener.Click(bean.getLeft()==1?1:0);
            }
        });

        // A resource id of 0 removes the background, so a non-expired record bound into a view
        // recycled from an expired one loses the badge image.
        holder.expiredView.setBackgroundResource(
                (bean.isExpired() ? R.drawable.icon_expired : 0));
        // The coin icon is greyed when the record has expired or nothing is left, matching the
        // muted text color chosen below.
        holder.coinThreeView.setBackgroundResource(
                (bean.isExpired() || bean.getLeft() == 0
                        ? R.drawable.icon_no_has_jin_bi : R.drawable.icon_jin_bi));
        // In entry rows getLeft() is shown as a number. With left 30 and total 50 the row reads
        // "30" then "/50", in the normal color unless expired or zero.
        holder.coinOneView.setText(bean.getLeft() + "");
        try {
            if (bean.isExpired() || bean.getLeft() == 0) {
                holder.coinOneView.setTextColor(getContext().getResources().getColor(R.color.main_button_no_checked));
            } else {
                holder.coinOneView.setTextColor(getContext().getResources().getColor(R.color.login_verification_code_text));
            }
        } catch (Resources.NotFoundException e) {
            AppUiHelper.getException(e);
        }
        holder.coinTwoView.setText("/" + bean.getTotal());

        holder.noteView.setText(bean.getNote());
        AppUiHelper.setTextViewSize( holder.noteView);
        holder.timeView.setText(TimeUtils.getShowTime(bean.getCreated_at()));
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
     * Creates the ViewHolder on a view's first bind and stores it as the plain tag; recycled views
     * hand back the same holder.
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
