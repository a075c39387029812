/*
 * Binds system messages into rows showing a name, a digest and a formatted time, with the divider
 * hidden on the first row. Taps on the row and on the look text both call the same listener with
 * the row's message. The Context-only constructor also computes a screen width and a height
 * derived from it. With the list constructor both of those stay 0.
 */
package com.ellara.light.mainpage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.base.BaseListAdapter2;
import com.ellara.light.mainpage.bean.SystemMessageBean;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.publicutils.ScreenUtils;

import app.input.TimeUtils;
import app.input.ViewSizeUtils;

import java.util.List;

/**
 * 系统消息
 *
 */

public class SystemMessageAdapter extends BaseListAdapter2<SystemMessageBean> {
    /**
     * Both tap handlers call this without a null check, so it must be set before rows can be
     * tapped.
     */
    private SystemMessageClickListener listener;
    /**
     * Set only by the Context-only constructor; left at 0 when that computation throws or when the
     * list constructor is used.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;

    public interface SystemMessageClickListener {
        public void onClick(SystemMessageBean bean);
    }

    public SystemMessageAdapter(Context ctx) {
        super(ctx);
        // A failure while measuring is reported through AppUiHelper.getException and leaves both
        // sizes at 0.
        try {
            screenWidth = ScreenUtils.getScreenWidth(ctx);
            screenHeight = ViewSizeUtils.getAnoHeigh(1500, 880, screenWidth);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    public SystemMessageAdapter(Context ctx, List<SystemMessageBean> list) {
        super(ctx, list);
    }

    public void setItemListner(SystemMessageClickListener listner) {
        this.listener = listner;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent only when no recycled view is supplied.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_mine_system_message, null);
        }
        SystemMessageViewHolder holder = getHolder(convertView);
        if (getDaList() == null) {
            return convertView;
        }
        final SystemMessageBean bean = getDaList().get(position);
        // A null message returns the view untouched, with the previous bind's content.
        if (bean == null) {
            return convertView;
        }
        // The first row has no divider; every other row shows it, which also resets recycled views
        // that were previously at position 0.
        holder.lineView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        // Handlers are replaced on each bind because a recycled view may now show another message.
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(bean);
            }
        });
        // The look text sends the same message to the same callback as a row tap.
        holder.lookText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(bean);
            }
        });
        // Unlike the relative delta used elsewhere, creation time here is formatted by
        // prettySystemTime after conversion by getNowMillisecondNumber.
        holder.timeText.setText(TimeUtils.prettySystemTime(TimeUtils.getNowMillisecondNumber(bean.getCreated_at())));
        holder.contentText.setText(bean.getDigest());
        holder.nameText.setText(bean.getName());
        return convertView;
    }

    /**
     * Creates the holder once per inflated view and stores it in the view tag.
     */
    private SystemMessageViewHolder getHolder(View convertView) {
        SystemMessageViewHolder holder = (SystemMessageViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new SystemMessageViewHolder(convertView);
            convertView.setTag(holder);
        }
        return holder;
    }

    /**
     * Caches the row's child views from item_mine_system_message; the divider is the TextView with
     * the tv_show_line id.
     */
    private class SystemMessageViewHolder {
        LinearLayout mainLayout;
        TextView lineView;
        TextView nameText;
        TextView contentText;
        TextView lookText;
        TextView timeText;

        SystemMessageViewHolder(View convertView) {
            mainLayout = convertView.findViewById(R.id.ll_main);
            lineView = convertView.findViewById(R.id.tv_show_line);
            nameText = convertView.findViewById(R.id.tv_system_message_name);
            contentText = convertView.findViewById(R.id.tv_system_content);
            lookText = convertView.findViewById(R.id.tv_system_message_look);
            timeText = convertView.findViewById(R.id.tv_system_message_time);

        }
    }
}
