/*
 * Fills rows of a chapter picker. Each row shows the chapter title, a lock icon, and a background
 * that marks the chapter whose id equals selectedId, in day or night styling chosen by dayMode.
 * updateLockIcon picks the lock icon from the VIP flags set through setBelong_vip and setIs_vip,
 * together with each chapter's price and purchased values. getView reads those flags and the
 * listener on every bind and tap, so they must be set beforehand. An exception while binding goes
 * to AppUiHelper.getException, and the row is returned as it stands.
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

public class ChapterChooseAdapter2 extends BaseListAdapter2<ChapterBean> {

    private ItemClickListener listener;
    /**
     * This is matched against each chapter's id, not its list position. It stays 0 unless the
     * three-argument constructor sets it.
     */
    int selectedId = 0;
    private boolean belongVip = false;
    private boolean isVip;
    /**
     * This is false unless the three-argument constructor sets it, so rows built through the other
     * constructors get the night colors and backgrounds.
     */
    boolean dayMode;

    public ChapterChooseAdapter2(Context context) {
        super(context);
    }

    public ChapterChooseAdapter2(Context context,int selectedId,boolean dayMode) {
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

    public void setItemListner(ChapterChooseAdapter2.ItemClickListener listener) {
        this.listener = listener;
    }

    public ChapterChooseAdapter2(Context context, List<ChapterBean> daList) {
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
            final ChapterBean item = getDaList().get(position);
            if (item == null)
                return v;
            viewHolder.titleView.setText(item.getTitle());
            // The lock icon is chosen here from the VIP flags, price, purchased value and
            // selectedId, before the title's color and background are set.
            updateLockIcon(viewHolder,item);
            viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position passed is the row index captured at bind time, alongside the
                    // chapter itself.
                    listener.Click(item,position);
                }
            });
            // The text color depends only on dayMode; the selected row is marked by the background
            // chosen below instead.
            viewHolder.titleView.setTextColor(dayMode?getContext().getResources().getColor(R.color.bg_333333):getContext().getResources().getColor(R.color.comm_gray_lower));

            // Two flags give four backgrounds. The selected row gets shape_red_e89b00_bg in day
            // mode or its _two variant at night. Every other row gets the plain or _two chapter
            // item shape.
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
     * Worked case: price 5, belongVip true, isVip false and purchased 0 keep the chapter locked.
     * Setting isVip to true or purchased to 1 unlocks it, and the chapter matching selectedId then
     * gets the _two unlocked icon.
     */
    private void updateLockIcon(ViewHolder viewHolder, ChapterBean chapterBean) {
        try {
            // A free chapter shows no lock; resource 0 removes any icon left on a recycled row.
            if(chapterBean.getPrice()==0){
                viewHolder.lockView.setBackgroundResource(0);
            }else {
                // Unlocking needs either both VIP flags true together or a purchased value of
                // exactly 1.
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
     * Creates the holder the first time a row is seen and keeps it as the view's tag, so recycled
     * rows reuse their looked-up child views.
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
