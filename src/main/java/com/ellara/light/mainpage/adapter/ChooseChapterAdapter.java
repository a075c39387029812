/*
 * Shows chapters as selectable tiles for choosing what to download, marking each with a status
 * icon and a background for selectable, selected or unavailable. A chapter counts as bought when
 * it is free or already purchased, or when the comic is VIP-charged and the user is VIP. The host
 * sets those two flags before binding. Tiles whose status is 2 or 4 cannot be toggled. Any other
 * tile flips its bean's locked flag on tap, which marks it selected, and reports the bean to the
 * ChapterClickListener.
 */
package com.ellara.light.mainpage.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.base.BaseListAdapter;
import com.ellara.light.mainpage.bean.ChapterBean;
import com.ellara.light.publicutils.AppUiHelper;

public class ChooseChapterAdapter extends BaseListAdapter<ChapterBean> {

    private ChapterClickListener itemListener;
    /**
     * 是不是vip
     */
    private boolean isVip = false;
    /**
     * 漫画是不是收费的 ，true为漫画收费
     */
    private boolean belongVip = false;

    public ChooseChapterAdapter(Context context) {
        super(context);
    }

    public ChooseChapterAdapter(Context context, Handler handler) {
        super(context, handler);
    }

    public boolean isBelong_vip() {
        return belongVip;
    }

    public void setBelong_vip(boolean belong_vip) {
        this.belongVip = belong_vip;
    }

    public boolean isIs_vip() {
        return isVip;
    }

    public void setIs_vip(boolean is_vip) {
        this.isVip = is_vip;
    }

    public void setItemListner(ChapterClickListener itemListener2) {
        this.itemListener = itemListener2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.item_down_choose_chapter, null);
        }
        final ChooseChapterViewHolder holder = getViewHolder(convertView);

        if (getDaList() == null) {
            return convertView;
        }
        final ChapterBean item = getDaList().get(position);

        holder.nameText.setText(item.getName());
        final ChapterBean chapter = item;
        // The toggle does not consult isBuy. Only the background is switched here, and the text
        // color catches up on the next bind.
        View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (chapter.getPrice() > 0 && chapter.getPurchased() != 1 && isBelong_vip()) {
                    isIs_vip();
                }
                if(chapter.getStatus()==4||chapter.getStatus()==2){

                }else{
                    if (chapter.isLocked()) {
                        holder.mainLayout
                                .setBackgroundResource(R.drawable.shape_choose_down_chapter_button_no_checked_bg);
                        chapter.setLocked(false);
                    } else {
                        holder.mainLayout
                                .setBackgroundResource(R.drawable.shape_choose_down_chapter_button_checked_bg);
                        chapter.setLocked(true);
                    }
                    itemListener.Click(chapter);
                }
            }

        };
        // isBuy is false only for a priced, unpurchased chapter when the comic is not VIP-charged
        // or the user is not VIP. For price 5 and purchased 0, belongVip true with isVip true
        // gives isBuy true, while belongVip false gives false.
        boolean isBuy;
        if (item.getPrice() > 0 && item.getPurchased() != 1
                && (!isBelong_vip() || !isIs_vip())) {
            isBuy = false;
        } else {
            isBuy = true;
        }
        // Status 4 and 2 take their own icons ahead of the purchase check. Other statuses show the
        // lock icon only when isBuy is false, and otherwise clear the icon with resource 0.
        if(item.getStatus()==4) {
            holder.statusIcon
                    .setImageResource(R.drawable.icon_down_end);
        }else if(item.getStatus()==2){
            holder.statusIcon
                    .setImageResource(R.drawable.icon_downloading);
        }else{
            if(!isBuy){
                holder.statusIcon
                        .setImageResource(R.drawable.icon_show_chapter_down_locked);
            }
            else{
                holder.statusIcon.setImageResource(0);
            }
        }
        // Status 2 or 4 is drawn as not selectable with color type 1. A selected bean gets the
        // checked background and type 2, and every other bean gets the unchecked background and
        // type 3.
        if(item.getStatus()==4||item.getStatus()==2){
                holder.mainLayout
                        .setBackgroundResource(R.drawable.shape_choose_down_chapter_button_no_can_checked_bg);
                holder.nameText.setTextColor(getTextColor(1));

        }else{
        if (!item.isLocked()&&!isBuy) {
            holder.mainLayout
                    .setBackgroundResource(R.drawable.shape_choose_down_chapter_button_no_checked_bg);

            holder.nameText.setTextColor(getTextColor(3));
        } else {
            if(item.isLocked()){
                holder.mainLayout
                        .setBackgroundResource(R.drawable.shape_choose_down_chapter_button_checked_bg);
                holder.nameText.setTextColor(getTextColor(2));
            }else{
                holder.mainLayout
                        .setBackgroundResource(R.drawable.shape_choose_down_chapter_button_no_checked_bg);

                holder.nameText.setTextColor(getTextColor(3));
            }
        }
        }

        holder.mainLayout.setOnClickListener(onClickListener);

        return convertView;
    }

    /**
     * Types 2 and 3 both resolve to bg_666666 and every other type to main_button_no_checked. The
     * color is read from the context's resources.
     */
    private int getTextColor(int type) {
        int showColor = R.color.main_button_no_checked;
        try {
            Context context = getContext();
            if (context != null) {
                switch (type) {
                case 2:
                case 3:
                    showColor = R.color.bg_666666;
                    break;
                }
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
        return getContext().getResources().getColor(showColor);
    }

    private ChooseChapterViewHolder getViewHolder(View convertView) {
        ChooseChapterViewHolder viewHolder = (ChooseChapterViewHolder) convertView
                .getTag();
        if (viewHolder == null) {
            viewHolder = new ChooseChapterViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        return viewHolder;
    }

    private class ChooseChapterViewHolder {
        private TextView nameText;
        private ImageView statusIcon;
        private RelativeLayout mainLayout;

        ChooseChapterViewHolder(View view) {
            nameText = (TextView) view
                    .findViewById(R.id.iv_cartoon_choose_item_name);
            statusIcon = (ImageView) view
                    .findViewById(R.id.iv_cartoon_choose_item_status);
            mainLayout = (RelativeLayout) view.findViewById(R.id.layout_main);
        }

    }

    public interface ChapterClickListener {
        void Click(ChapterBean lock);

    }
}
