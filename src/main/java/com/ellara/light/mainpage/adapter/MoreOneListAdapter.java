/*
 * Shows a single column of items as full screen-width covers, each with its name and a tag line
 * beneath it. A tap on a row reports the item through MoreOneItemListener. The cover size is
 * computed once in the one-argument constructor, applied when each holder is created, and passed
 * to getBitmap on every load.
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
import com.ellara.light.publicutils.ScreenUtils;
import app.input.ViewSizeUtils;

import java.util.List;

/**
 * 单列大图列表适配器，图片宽度为屏幕宽度
 */

public class MoreOneListAdapter extends BaseListAdapter2<AutomaticBuyBean> {
    private MoreOneItemListener listener;
    int screenWidth = 0;
    int coverHeight = 0;
    public MoreOneListAdapter(Context context) {
        super(context);
        try {
           // The height comes from getAnoHeigh with 720 and 404 and the screen width. Both stay 0
           // if this throws, and with the list-taking constructor, which skips this step.
           screenWidth = ScreenUtils.getScreenWidth(context);
            coverHeight = ViewSizeUtils.getAnoHeigh(720, 404, screenWidth);


        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    public MoreOneListAdapter(Context context, List<AutomaticBuyBean> data) {
        super(context, data);
    }

    public void setItemListner(MoreOneItemListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup group) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_main_more_one_list, null);
        }
        MoreOneViewHolder holder = getViewHolder(convertView);
        if (getDaList() == null) {
            return convertView;
        }
        final AutomaticBuyBean data = getDaList().get(position);
        if (data == null) {
            return convertView;
        }
        holder.nameText.setText(data.getName());
        AppUiHelper.setTextViewSize(holder.nameText);

        // Reloads only when the cover differs from the URL stored under R.id.show_img on the
        // reused view. The URL is passed with the computed width and height.
        if(!data.getCover().equals(holder.cover.getTag(R.id.show_img))){
            getBitmap(holder.cover,data.getCover(),0,0,screenWidth,coverHeight);
            holder.cover.setTag(R.id.show_img,data.getCover());
        }

        List<ComicTag>  datas= data.getTags();
        String  str="";
        if (datas!=null&&datas.size()>0)
        {
            // Tag names are joined with three spaces after each one, trailing spaces included. For
            // example, "热血" and "冒险" give "热血   冒险   ". No tags gives an empty line.
            for (int i=0;i<datas.size();i++)
            {
                str=str+datas.get(i).getName()+"   ";
            }
        }
        holder.statusText.setText(str);

        holder.layoutMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until a listener is set.
                if (listener != null&& data!= null) {
                    listener.Click(data);
                }
            }
        });

        return convertView;
    }


    /**
     * 获得MoreOneViewHolder
     */
    private MoreOneViewHolder getViewHolder(View convertView) {
        MoreOneViewHolder holder = (MoreOneViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new MoreOneViewHolder(convertView);
            convertView.setTag(holder);
            // Sizing is done once per inflated row, since every row uses the same width and
            // height. It is skipped when either value is 0.
            try {
                if (screenWidth != 0 && coverHeight != 0) {
                    LinearLayout.LayoutParams pms = (LinearLayout.LayoutParams) holder.cover.getLayoutParams();
                    if (pms != null) {
                        pms.height = coverHeight;
                        pms.width = screenWidth;
                        holder.cover.setLayoutParams(pms);
                    }
                }
            } catch (Exception e) {
               AppUiHelper.getException(e);
            }
        }

        return holder;
    }

    private class MoreOneViewHolder {
        private TextView statusText;
        private TextView nameText;
        private ImageView cover;
        private LinearLayout layoutMain;


        MoreOneViewHolder(View convertView) {

            statusText=(TextView)convertView.findViewById(R.id.tv_show_status);
            nameText=(TextView)convertView.findViewById(R.id.tv_ranking_book_name);
            cover=(ImageView)convertView.findViewById(R.id.iv_ranking_img);
            layoutMain=(LinearLayout)convertView.findViewById(R.id.layout_main);

        }
    }

    public interface MoreOneItemListener {
        void Click(AutomaticBuyBean data);
    }


}
