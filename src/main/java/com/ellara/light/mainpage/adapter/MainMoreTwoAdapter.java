/*
 * Binds AutomaticBuyBean items to list rows. Each row shows a cover, the name, and a second line
 * holding either the author's nickname for "album" items or the tag names. The one-argument
 * constructor computes itemWidth and itemHeight. getViewHolder applies these sizes to the cover
 * when a row is first set up, and getView passes them to getBitmap. Each row caches its ViewHolder
 * in its tag, and row clicks go to the listener given to setItemListner.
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

public class MainMoreTwoAdapter extends BaseListAdapter2<AutomaticBuyBean> {
private ItemClickListener listener;
    public MainMoreTwoAdapter(Context context) {
        super(context);
        try {
        // Two columns share the screen width minus 11dp. For a 1080-pixel screen where 11dp is 33
        // pixels, the width is (1080 - 33) / 2 = 523 with integer division. If anything here
        // throws, both sizes stay at 0.
        itemWidth = (ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context,11))/2;
        itemHeight = ViewSizeUtils.getAnoHeigh(720, 404, itemWidth);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }
    /**
     * Both sizes stay 0 here, so getViewHolder leaves the cover at its layout size.
     */
    public MainMoreTwoAdapter(Context context, List<AutomaticBuyBean> daList) {
        super(context, daList);
    }
    /**
     * Field initializers run before the constructor body, so these zeros do not reset the sizes
     * computed above.
     */
    int itemWidth = 0;
    int itemHeight = 0;
    public interface ItemClickListener{
        void Click(AutomaticBuyBean autoBuyBean);
    }
    public void setItemListner(ItemClickListener listener){
        this.listener=listener;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext())
                    .inflate(R.layout.item_main_more_two_list, null);
        }
        ViewHolder viewHolder = getViewHolder(convertView);
        if (getDaList() == null) {
            return convertView;
        }
        final AutomaticBuyBean bean = getDaList().get(i);
        if (bean == null) {
            return convertView;
        }
        viewHolder.nameView.setText(bean.getName());
        AppUiHelper.setTextViewSize(viewHolder.nameView);
        String tagStr = "";

        // A fresh cover view has no tag, so the first bind always loads the image. A recycled row
        // reloads only when the cover string changes. getCover() must be non-null, since equals is
        // called on it.
        if (! bean.getCover().equals(viewHolder.coverView.getTag(R.id.show_img))) {
            getBitmap(viewHolder.coverView, bean.getCover(),0,0,itemWidth,itemHeight);
            viewHolder.coverView.setTag(R.id.show_img, bean.getCover());
        }
        if ("album".equals(bean.getType())){
            if (bean.getAuthor()!=null) {
                tagStr=bean.getAuthor().getNickname();
            }
        }else{
            List<ComicTag> tagList = bean.getTags();
            if (tagList != null && tagList.size() > 0) {
                // Each name is followed by three spaces, so tags A and B give "A   B   ". With no
                // tags, or an album without an author, the text is empty, which clears what a
                // recycled row showed before.
                for (int j = 0; j < tagList.size(); j++) {
                    tagStr += tagList.get(j).getName() + "   ";
                }
            }
        }

        viewHolder.statusView.setText(tagStr);
        // The click listener is rebuilt on every bind so it holds this position's bean. The
        // adapter's listener field is read at click time.
        viewHolder.layoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null&& bean!=null){
                    listener.Click(bean);
                }
            }
        });
        return convertView;
    }
    private class ViewHolder {
        private LinearLayout layoutView;//整个view
        private ImageView coverView;//封面
        private TextView nameView;//名字
        private TextView statusView;//类型
        ViewHolder(View convertView) {
            statusView = (TextView) convertView.findViewById(R.id.tv_show_status);
            nameView = (TextView) convertView.findViewById(R.id.tv_ranking_book_name);
            coverView = (ImageView) convertView.findViewById(R.id.iv_ranking_img);
            layoutView = (LinearLayout) convertView.findViewById(R.id.layout_main);
        }
    }
    private ViewHolder getViewHolder(View rootView) {
        ViewHolder viewHolder = (ViewHolder) rootView.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder(rootView);
            try {
                if (itemWidth != 0&&itemHeight != 0) {
                    // If the cover's parent is not a LinearLayout, this cast throws. The exception
                    // is reported and the holder is still stored, without resizing.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.coverView.getLayoutParams();
                    if (layoutParams != null) {
                        layoutParams.height = itemHeight;
                        layoutParams.width = itemWidth;
                        viewHolder.coverView.setLayoutParams(layoutParams);
                    }
                }
            } catch (Exception e) {
                AppUiHelper.getException(e);
            }
            rootView.setTag(viewHolder);
        }
        return viewHolder;
    }
}
