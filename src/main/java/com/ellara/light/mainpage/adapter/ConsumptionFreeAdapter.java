/*
 * Binds ConsumptionFreeBean spending records into rows. Type 1 is a chapter purchase, showing the
 * cost with a unit chosen by cost_type, the chapter and comic names and a VIP badge. Type 2 shows
 * a gold-coin count and the note, and any other type hides the row's content. Rows are recycled,
 * so each branch sets the visibility of every view whose state it depends on.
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
import com.ellara.light.mainpage.bean.ConsumptionFreeBean;

import java.util.List;

import app.input.TimeUtils;

public class ConsumptionFreeAdapter extends BaseListAdapter2<ConsumptionFreeBean> {
    private ConsumptionFreeItemListener itemListener;

    public void setItemListner(ConsumptionFreeItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public ConsumptionFreeAdapter(Context context) {
        super(context);
    }

    public ConsumptionFreeAdapter(Context context, List<ConsumptionFreeBean> daList) {
        super(context, daList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConsumptionFreeHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_mine_show_conusmption_free, null);
        }
        holder = getHolder(convertView);
        // A null list or item returns the view unbound, leaving whatever a recycled row last
        // showed.
        if (getDaList() == null) {
            return convertView;
        }
        ConsumptionFreeBean model = getDaList().get(position);
        if (model == null) {
            return convertView;
        }

        // Restores the root first, since a recycled row may have been hidden by the last branch.
        holder.rootLayout.setVisibility(View.VISIBLE);
        if(model.getType() == 1){
            holder.emptyView.setVisibility(View.VISIBLE);
            holder.taskNameText.setVisibility(View.VISIBLE);
            // Here cost_type 0 means 钻石 and any other value 金币, e.g. cost_value 30 with cost_type
            // 0 shows "-30钻石".
            holder.coinText.setText("-" + model.getCost_value() + (model.getCost_type() == 0 ? "钻石" : "金币"));
            holder.taskTimeText.setText(TimeUtils.getShowTimes(model.getCreated_at()));
            // The chapter name is wrapped in full-width quotes after 购买.
            holder.taskNameText.setText("购买“" + model.getChapter_name() + "”");
            holder.comicNameText.setText(model.getComic_name());
            // The badge shows for any is_vip other than 0.
            holder.statusText.setVisibility(model.getIs_vip() == 0 ? View.GONE : View.VISIBLE);
        } else if(model.getType() == 2){
            // Type 2 always uses count, not cost_value, and always the 金币 unit, and it hides the
            // task name, the badge and the top empty view.
            holder.coinText.setText("-" + model.getCount() + "金币");
            holder.taskTimeText.setText(TimeUtils.getShowTimes(model.getCreated_at()));
            holder.taskNameText.setVisibility(View.GONE);
            holder.comicNameText.setText(model.getNote());
            holder.statusText.setVisibility(View.GONE);
            holder.emptyView.setVisibility(View.GONE);
        }else{
            // Unknown types hide only the root layout; the row stays in the list and keeps its old
            // texts.
            holder.rootLayout.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Reuses the holder stored in the view's tag, creating and storing it on first bind.
     */
    private ConsumptionFreeHolder getHolder(View view) {
        ConsumptionFreeHolder holder = (ConsumptionFreeHolder) view.getTag();
        if (holder == null) {
            holder = new ConsumptionFreeHolder(view);
            view.setTag(holder);
        }
        return holder;
    }

    private class ConsumptionFreeHolder {
        private TextView emptyView;
        private RelativeLayout rootLayout;
        private TextView coinText;
        private TextView taskTimeText;
        private TextView comicNameText;
        private TextView taskNameText;
        private TextView statusText;

        ConsumptionFreeHolder(View mView) {
            emptyView = (TextView) mView.findViewById(R.id.tv_show_top_empty);
            rootLayout = mView.findViewById(R.id.rl_all);
            coinText = (TextView) mView.findViewById(R.id.tv_show_coin_number);
            comicNameText = (TextView) mView.findViewById(R.id.tv_show_comic_name);
            statusText = (TextView) mView.findViewById(R.id.tv_show_status);
            taskNameText = (TextView) mView.findViewById(R.id.tv_show_task_name);
            taskTimeText = (TextView) mView.findViewById(R.id.tv_show_task_time);
        }
    }

    public interface ConsumptionFreeItemListener {
        void Click(int id);
    }
}
