/*
 * Adapts a list of chapters into selectable rows that show the title, a lock icon and a highlight
 * for the chapter whose id matches selectedId. getView reuses recycled rows and reads the cached
 * ViewHolder from the row's tag. It sets the title, then has updateLockIcon choose the icon from
 * the VIP flags and the chapter's price and purchased values. Last, it picks the text color and
 * one of four backgrounds from dayMode and the selection. Binding failures are reported through
 * AppUiHelper.getException rather than thrown, and the partly filled row is still returned.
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

public class ChapterChooseAltAdapter extends BaseListAdapter2<ChapterBean> {

    private ItemClickListener listener;
    /**
     * This holds a chapter id, not a row index, and defaults to 0 when the three-argument
     * constructor is not used.
     */
    int selectedId = 0;
    private boolean belongVip = false;
    private boolean isVip;
    boolean dayMode;

    public ChapterChooseAltAdapter(Context context) {
        super(context);
    }

    /**
     * dayMode picks the text color and both background sets for every row built by this adapter.
     */
    public ChapterChooseAltAdapter(Context context,int selectedId,boolean dayMode) {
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

    /**
     * This constructor leaves selectedId at 0 and dayMode false, so rows use the night styling and
     * are highlighted only for a chapter with id 0.
     */
    public ChapterChooseAltAdapter(Context context, List<ChapterBean> daList) {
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
            // A null entry returns the row untouched, so a recycled view keeps whatever the
            // previous chapter put into it.
            final ChapterBean item = getDaList().get(position);
            if (item == null)
                return v;
            viewHolder.titleView.setText(item.getTitle());
            // The lock icon is set before the text styling, and its choice also depends on
            // selectedId.
            updateLockIcon(viewHolder,item);
            // Each bind replaces the click listener so the captured chapter and position match the
            // current row. A listener must be registered before taps arrive, since it is called
            // without a check.
            viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        listener.Click(item,position);
                }
            });
            // Only dayMode affects the title color; the selection is shown through the background
            // below.
            viewHolder.titleView.setTextColor(dayMode?getContext().getResources().getColor(R.color.bg_333333):getContext().getResources().getColor(R.color.comm_gray_lower));

            // The selected chapter gets a shape_red_e89b00 background, plain in day mode and _two
            // at night. Other rows get the chapter item shape in the matching variant.
            if(selectedId ==item.getId()){
               if(dayMode) {
                   viewHolder.titleView.setBackgroundResource(R.drawable.shape_red_e89b00_bg);
               }else {
                   viewHolder.titleView.setBackgroundResource(R.drawable.shape_red_e89b00_two_bg);
               }
            }else {
                if(dayMode) {
                    viewHolder.titleView.setBackgroundResource(R.drawable.shape_choose_chapter_item_bg);
                }else {
                    viewHolder.titleView.setBackgroundResource(R.drawable.shape_choose_chapter_item_two_bg);
                }
            }

        } catch (Exception e) {
            AppUiHelper.getException(e);
        }

        return v;
    }


    /**
     * Example: price 3 with purchased 1 shows icon_chapter_no_locked, or its _two form when the
     * chapter is the selected one. The same price with purchased 0 and isVip false shows
     * icon_chapter_locked_hide.
     */
    private void updateLockIcon(ViewHolder viewHolder, ChapterBean chapterBean) {
        try {
            // Price 0 means free; resource 0 clears the icon so no lock carries over from a
            // recycled row.
            if(chapterBean.getPrice()==0){
                viewHolder.lockView.setBackgroundResource(0);
            }else {
                // Both VIP flags must be true together, unless this single chapter has a purchased
                // value of 1.
                if ((isBelong_vip() && isIs_vip())|| chapterBean.getPurchased()==1) {
                    if (selectedId ==chapterBean.getId()) {
                        viewHolder.lockView.setBackgroundResource(R.drawable.icon_chapter_no_locked_two);
                    } else {
                        viewHolder.lockView.setBackgroundResource(R.drawable.icon_chapter_no_locked);
                    }
                } else {
                    viewHolder.lockView.setBackgroundResource(R.drawable.icon_chapter_locked_hide);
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
     * Caches one holder per row view in its tag, avoiding a repeat of the child lookups on every
     * bind.
     */
    private ViewHolder getViewHolder(View view) {
        ChapterChooseAltAdapter.ViewHolder holder = (ChapterChooseAltAdapter.ViewHolder) view.getTag();
        if (holder == null) {
            holder = new ChapterChooseAltAdapter.ViewHolder(view);
            view.setTag(holder);

        }
        return holder;
    }



}
