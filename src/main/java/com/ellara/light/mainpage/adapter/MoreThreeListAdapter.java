/*
 * Shows items in rows of three-column cells, each with a cover, a name and a subtitle. A tap
 * reports the item through MoreThreeItemListener. The cell width and cover height are computed
 * once in the one-argument constructor, applied to each new holder, and passed to getBitmap on
 * every load.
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
import com.ellara.light.mainpage.bean.ComicTag;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.publicutils.DensityUtils;
import com.ellara.light.publicutils.ScreenUtils;
import app.input.ViewSizeUtils;

import java.util.List;

/**
 * 三列图片列表适配器
 */

public class MoreThreeListAdapter extends BaseListAdapter2<AutomaticBuyBean> {
    private MoreThreeItemListener listener;
    int columnWidth = 0;
    int coverHeight = 0;
    public MoreThreeListAdapter(Context context) {
        super(context);
        try {
           // 18dp is taken from the screen width before it is split into three with integer
           // division. For example, if the screen is 1080px and dip2px returns 54, each column is
           // 1026 / 3 = 342px.
           int screenWidth = ScreenUtils.getScreenWidth(context)-DensityUtils.dip2px(context,18);
            columnWidth = (screenWidth) / 3;
            // Both values stay 0 if this throws, and with the list-taking constructor, which skips
            // this step. Either way, holder sizing is skipped.
            coverHeight = ViewSizeUtils.getAnoHeigh(AppUiHelper.ITEM_W, AppUiHelper.ITEM_H, columnWidth);

        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    public MoreThreeListAdapter(Context context, List<AutomaticBuyBean> data) {
        super(context, data);
    }

    public void setItemListner(MoreThreeItemListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup group) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_main_more_three_list, null);
        }
        MoreThreeViewHolder holder = getViewHolder(convertView);
        if (getDaList() == null) {
            return convertView;
        }
        final AutomaticBuyBean data = getDaList().get(position);
        if (data == null) {
            return convertView;
        }
        holder.nameText.setText(data.getName());
        AppUiHelper.setTextViewSize(holder.nameText);
        // The URL stored under R.id.show_img avoids reloading the same cover into a recycled cell.
        if(!data.getCover().equals(holder.cover.getTag(R.id.show_img))){
            getBitmap(holder.cover,data.getCover(),0,0,columnWidth,coverHeight);
            holder.cover.setTag(R.id.show_img,data.getCover());
        }
        String  str="";

        // Items of type "album" show the author's nickname, or an empty line if there is no
        // author. Every other type shows its tag names, each followed by three spaces.
        if ("album".equals(data.getType()))
        {
            if (data.getAuthor()!=null)
            {
                str =data.getAuthor().getNickname();
            }
        }
        else
        {
            List<ComicTag> datas = data.getTags();
            if (datas != null && datas.size() > 0) {
                for (int i = 0; i < datas.size(); i++) {
                    str = str + datas.get(i).getName() + "   ";
                }
            }
        }
        holder.statusText.setText(str);

        holder.layoutMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until setItemListner has been called.
                if (listener != null&& data!= null) {
                    listener.Click(data);
                }
            }
        });

        return convertView;
    }


    /**
     * 获得MoreThreeViewHolder
     */
    private MoreThreeViewHolder getViewHolder(View convertView) {
        MoreThreeViewHolder holder = (MoreThreeViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new MoreThreeViewHolder(convertView);
            convertView.setTag(holder);
            try {
                // Runs only for a newly created holder, so each inflated cell is sized once and
                // keeps that size when it is reused.
                if (columnWidth != 0 && coverHeight != 0) {
                    LinearLayout.LayoutParams pms = (LinearLayout.LayoutParams) holder.cover.getLayoutParams();
                    if (pms != null) {
                        pms.height = coverHeight;
                        pms.width = columnWidth;
                        holder.cover.setLayoutParams(pms);
                    }
                }
            } catch (Exception e) {
                AppUiHelper.getException(e);
            }
        }

        return holder;
    }

    private class MoreThreeViewHolder {
        private TextView statusText;
        private TextView nameText;
        private ImageView cover;
        private LinearLayout layoutMain;


        MoreThreeViewHolder(View convertView) {

            statusText=(TextView)convertView.findViewById(R.id.tv_show_status);
            nameText=(TextView)convertView.findViewById(R.id.tv_ranking_book_name);
            cover=(ImageView)convertView.findViewById(R.id.iv_ranking_img);
            layoutMain=(LinearLayout)convertView.findViewById(R.id.layout_main);

        }
    }

    public interface MoreThreeItemListener {
        void Click(AutomaticBuyBean data);
    }


}
