/*
 * Binds ConsumptionBean records into list rows, each showing the note, the formatted creation time
 * and the amount as a gain. Holders are cached in view tags so recycled rows skip findViewById.
 */
package com.ellara.light.mainpage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.base.BaseListAdapter2;
import com.ellara.light.mainpage.bean.ConsumptionBean;

import java.util.List;

import app.input.TimeUtils;

public class ConsumptionAllAdapter extends BaseListAdapter2<ConsumptionBean> {
    private ConsumptionAllItemListener itemListener;

    public void setItemListner(ConsumptionAllItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public ConsumptionAllAdapter(Context context) {
        super(context);
    }

    public ConsumptionAllAdapter(Context context, List<ConsumptionBean> daList) {
        super(context, daList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConsumptionAllHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_mine_show_conusmption_all, null);
        }
        holder = getHolder(convertView);
        // A null list or item returns the view without binding it, so a recycled row keeps its
        // previous texts.
        if (getDaList() == null) {
            return convertView;
        }
        ConsumptionBean model = getDaList().get(position);
        if (model == null) {
            return convertView;
        }

        holder.noteText.setText(model.getNote());
        holder.timeText.setText(TimeUtils.getShowTimes(model.getCreated_at()));
        // Type 1 gives the 钻石 unit and any other type gives 金币, e.g. count 5 with type 1 shows
        // "+5钻石".
        holder.coinText.setText("+" + model.getCount() + (model.getType() == 1 ? "钻石" : "金币"));

        return convertView;
    }

    /**
     * Reuses the holder stored in the view's tag, or creates one and stores it on first use.
     */
    private ConsumptionAllHolder getHolder(View view) {
        ConsumptionAllHolder holder = (ConsumptionAllHolder) view.getTag();
        if (holder == null) {
            holder = new ConsumptionAllHolder(view);
            view.setTag(holder);
        }
        return holder;
    }

    private class ConsumptionAllHolder {
        private TextView coinText;
        private TextView timeText;
        private TextView noteText;

        ConsumptionAllHolder(View mView) {
            coinText = (TextView) mView.findViewById(R.id.tv_show_coin_number);
            noteText = (TextView) mView.findViewById(R.id.tv_show_task_name);
            timeText = (TextView) mView.findViewById(R.id.tv_show_task_time);
        }
    }

    public interface ConsumptionAllItemListener {
        void Click(int id);
    }
}
