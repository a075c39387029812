/*
 * Lists chapters as rows headed by their sequence number and title, with a lock icon, highlighting
 * the chapter whose id equals selectedId through the title's text color. getView reuses a recycled
 * row and takes its ViewHolder from the row tag. It writes the numbered title and calls
 * updateLockIcon, which combines the VIP flags with the chapter's price and purchased values. It
 * then sets the title color from dayMode and the selection. The listener and the VIP flags are
 * read at bind and tap time, so they need to be set before the list is shown. Exceptions in
 * getView or updateLockIcon go to AppUiHelper.getException.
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
import com.ellara.light.mainpage.bean.ChapterBean;
import com.ellara.light.publicutils.AppUiHelper;

import java.util.List;

public class ChapterSequenceAdapter extends BaseListAdapter2<ChapterBean> {

    private ItemClickListener listener;
    /**
     * This is compared with chapter ids; 0 is kept unless the three-argument constructor supplies
     * another.
     */
    int selectedId = 0;
    private boolean belongVip = false;
    private boolean isVip;
    /**
     * This stays false except through the three-argument constructor, which gives the night colors
     * for unselected rows.
     */
    boolean dayMode;

    public ChapterSequenceAdapter(Context context) {
        super(context);
    }

    public ChapterSequenceAdapter(Context context,int selectedId,boolean dayMode) {
        super(context);
        this.selectedId = selectedId;
        this.dayMode = dayMode;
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

    public void setItemListner(ItemClickListener listener) {
        this.listener = listener;
    }

    public ChapterSequenceAdapter(Context context, List<ChapterBean> daList) {
        super(context, daList);
    }

    public  interface  ItemClickListener{
        void Click(ChapterBean response,int position);
    }


    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        try {
            if (v == null)
                v = LayoutInflater.from(getContext()).inflate(R.layout.item_cartoon_list_choose, null);//先取layout
            ViewHolder viewHolder = getViewHolder(v); //取holder
            if (getDaList() == null)
                return v;
            // A null list returns the bare row above, and a null entry returns it without
            // rebinding.
            final ChapterBean item = getDaList().get(position);
            if (item == null)
                return v;
            // Sequence 3 with title Intro is shown as 3-Intro.
            viewHolder.titleView.setText(item.getSequence()+"-"+item.getTitle());
            updateLockIcon(viewHolder,item);
            // A new listener per bind keeps the captured chapter and position in step with the
            // recycled row. onClick calls the listener directly, so it must have been set.
            viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        listener.Click(item,position);
                }
            });
            // This base color is always replaced by the selection block below, which sets the
            // final color for every row.
            viewHolder.titleView.setTextColor(dayMode?getContext().getResources().getColor(R.color.bg_333333):getContext().getResources().getColor(R.color.comm_gray_lower));

            // The selected chapter's title uses his_text in both modes. Other titles use bg_333333
            // by day and comm_gray_lower at night.
            if(selectedId ==item.getId()){
               if(dayMode) {
                   viewHolder.titleView.setTextColor(getContext().getResources().getColor(R.color.his_text));
               }else {
                   viewHolder.titleView.setTextColor(getContext().getResources().getColor(R.color.his_text));
               }
            }else {
                if(dayMode) {
                    viewHolder.titleView.setTextColor(getContext().getResources().getColor(R.color.bg_333333));

                }else {
                    viewHolder.titleView.setTextColor(getContext().getResources().getColor(R.color.comm_gray_lower));
                }
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }

        return v;
    }


    /**
     * Example: price 2, belongVip true and isVip true show icon_chapter_no_locked whether or not
     * the chapter is selected. With isVip false and purchased 0 the chapter gets
     * icon_chapter_locked_hide.
     */
    private void updateLockIcon(ViewHolder viewHolder, ChapterBean chapterBean) {
        try {
            // A price of 0 marks a free chapter; resource 0 removes any icon a recycled row still
            // carries.
            if(chapterBean.getPrice()==0){
                viewHolder.lockView.setBackgroundResource(0);
            }else {
                // Unlocked means both VIP flags are true, or the chapter's purchased value is
                // exactly 1.
                if ((isBelong_vip() && isIs_vip())|| chapterBean.getPurchased()==1) {
                    if (selectedId ==chapterBean.getId()) {
                        viewHolder.lockView.setBackgroundResource(R.drawable.icon_chapter_no_locked);
                    } else {
                        if(dayMode) {
                            viewHolder.lockView.setBackgroundResource(R.drawable.icon_chapter_no_locked);
                        }else {
                            viewHolder.lockView.setBackgroundResource(R.drawable.icon_chapter_no_locked);
                        }
                    }
                } else {
                    if(dayMode) {
                        viewHolder.lockView.setBackgroundResource(R.drawable.icon_chapter_locked_hide);
                    }else {
                        viewHolder.lockView.setBackgroundResource(R.drawable.icon_chapter_locked_hide);
                    }
                }
            }

        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    private class ViewHolder {
        private TextView titleView;
        private TextView lockView;
        private RelativeLayout itemLayout;
        ViewHolder(View view) {
            itemLayout = (RelativeLayout) view.findViewById(R.id.ll_cartoon_choose_item);
            titleView = (TextView) view.findViewById(R.id.tv_show_chapter_name);
            lockView = (TextView) view.findViewById(R.id.tv_cartoon_choose_chapter_no_locked);
        }
    }

    /**
     * Looks up the holder in the row's tag and builds and stores one only on the first bind of
     * that view.
     */
    private ViewHolder getViewHolder(View view) {
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = new ViewHolder(view);
            view.setTag(holder);

        }
        return holder;
    }



}
