/*
 * Binds chapter rows for a cartoon details header, showing sequence, title, publish date and like
 * count for each chapter. Each row also gets a lock icon that reflects free, unlocked or locked
 * state, and the current chapter is highlighted. The highlight comes from showId, with "0" meaning
 * the first position, and is combined with the vip and belongVip flags and each chapter's price,
 * purchase state and force_diamond flag. Row taps are forwarded to CartoonActionListener.Click
 * with the chapter and its position.
 */
package com.ellara.light.mainpage.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellara.light.R;
import com.ellara.light.base.BaseRecyclerViewAdapter;
import com.ellara.light.base.BaseViewHolder;
import com.ellara.light.mainpage.bean.ChapterBean;
import com.ellara.light.publicutils.CommonUtils;
import com.ellara.light.publicutils.NumberUtils;

import java.util.List;

import utils.PraiseUtils;
import app.input.TimeUtils;

/**
 * 头部详情
 */

public class MainCartoonDeiailsHeaderAdapter extends BaseRecyclerViewAdapter<ChapterBean> {

    /**
     * Must be set before any row is tapped, because the row click handler calls it without a null
     * check.
     */
    private MainCartoonDeiailsHeaderAdapter.CartoonActionListener itemListener;
    /**
     * Id of the chapter to highlight as a string. "0" also highlights position 0, so the first row
     * is marked by default.
     */
    String showId ="0";
    /**
     * Unlocks paid chapters only together with vip; either flag alone does not.
     */
    private boolean belongVip = false;
    private boolean vip = false;
    public MainCartoonDeiailsHeaderAdapter(Context context, List<ChapterBean> mDataList, int resLayout) {
        super(context, mDataList, resLayout);
    }

    public void setItemListner(MainCartoonDeiailsHeaderAdapter.CartoonActionListener itemLinstener){
        this.itemListener = itemLinstener;
    }

    public String getShowId() {
        return showId;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }


    public boolean isBelong_vip() {
        return belongVip;
    }

    public void setBelong_vip(boolean belongVip) {
        this.belongVip = belongVip;
    }

    public boolean isIs_vip() {
        return vip;
    }

    public void setIs_vip(boolean vip) {
        this.vip = vip;
    }

    @Override
    protected void bindData(BaseViewHolder holder, final ChapterBean item, final int position) {
        LinearLayout ll_item_bg = (LinearLayout) holder.getView(R.id.ll_item_bg);
        final TextView  tv_cartoon_choose_chapter_no_locked = (TextView) holder.getView(R.id.tv_cartoon_choose_chapter_no_locked);
        TextView tv_cartoon_choose_chapter_name = (TextView) holder.getView(R.id.tv_cartoon_choose_chapter_name);
        TextView tv_cartoon_choose_chapter_name_number = (TextView) holder.getView(R.id.tv_cartoon_choose_chapter_name_number);
        TextView tv_cartoon_choose_chapter_time = (TextView) holder.getView(R.id.tv_cartoon_choose_chapter_time);
        final TextView tv_cartoon_choose_chapter_praise = (TextView) holder.getView(R.id.tv_cartoon_choose_praise);
        LinearLayout ll_cartoon_choose_item = (LinearLayout) holder.getView(R.id.ll_cartoon_choose_item);
        // The null check comes after the view lookups, so a null item leaves the recycled row
        // showing its previous contents.
        if(item == null){
            return;
        }
        tv_cartoon_choose_chapter_name_number.setText(item.getSequence()+"");
        tv_cartoon_choose_chapter_name.setText(item.getTitle());
        CommonUtils.setTextViewSize(tv_cartoon_choose_chapter_name);
        CommonUtils.setTextViewSize(tv_cartoon_choose_chapter_name_number);
        tv_cartoon_choose_chapter_time.setText(TimeUtils.getDelEndDate(item.getPublish_at()));
        // A chapter marked as praised through PraiseUtils shows its count plus one. Example:
        // like_count 99 displays getNumberStr(100) with the filled icon.
        boolean isPraise = PraiseUtils.isPraise(item.getId()+"",false);
        tv_cartoon_choose_chapter_praise.setText((isPraise ? NumberUtils.getNumberStr(item.getLike_count()+1) : NumberUtils.getNumberStr(item.getLike_count())) + "");
        tv_cartoon_choose_chapter_praise.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(isPraise ? R.drawable.icon_choose_is_praise : R.drawable.icon_choose_praise), null, null, null);
        tv_cartoon_choose_chapter_praise.setCompoundDrawablePadding(5);
        tv_cartoon_choose_chapter_praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        ll_cartoon_choose_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only Click is reported from the row; the separate praise text view has its own
                // listener.
                itemListener.Click(item,position);
            }
        });
        // Example: showId "12" highlights the chapter with id 12. showId "0" highlights position
        // 0, and also any chapter whose id is 0.
        boolean isShow  = false;
        if(showId.equals(item.getId()+"")){
            isShow = true;
        }else if("0".equals(showId) && position == 0){
            isShow = true;
        }
        try {
            boolean forceDiamond = item.isForce_diamond();
            // The lock view is always shown; its background alone carries the state, and 0 below
            // clears it for free chapters.
            tv_cartoon_choose_chapter_no_locked.setVisibility(View.VISIBLE);
            // 免费章节
            if(item.getPrice() == 0){
                tv_cartoon_choose_chapter_name.setTextColor(getContext().getResources().getColor(R.color.bg_333333));
                tv_cartoon_choose_chapter_no_locked.setBackgroundResource(0);
            }else if(item.getPurchased() == 1 || (isIs_vip() && isBelong_vip()) || isShow) {// 已购买
                tv_cartoon_choose_chapter_name.setTextColor(getContext().getResources().getColor(R.color.bg_333333));
                tv_cartoon_choose_chapter_no_locked.setBackgroundResource(
                        forceDiamond? R.drawable.icon_chapter_no_locked_two: R.drawable.icon_chapter_no_locked);
            }else{
                tv_cartoon_choose_chapter_name.setTextColor(getContext().getResources().getColor(R.color.bg_333333));
                tv_cartoon_choose_chapter_no_locked.setBackgroundResource(forceDiamond ? R.drawable.icon_chapter_locked_hide_two : R.drawable.icon_chapter_locked_hide);
            }
            // These highlight colours override the title colour set in the branches above, so the
            // highlight decides the final text colours.
            ll_item_bg.setBackgroundResource(isShow ? R.drawable.shape_bg_fff7d1_10 : R.drawable.shape_bg_f6f6f6_10);
            tv_cartoon_choose_chapter_name_number.setTextColor(isShow ? getContext().getResources().getColor(R.color.his_text) : getContext().getResources().getColor(R.color.bg_333333));
            tv_cartoon_choose_chapter_name.setTextColor(isShow ? getContext().getResources().getColor(R.color.his_text) : getContext().getResources().getColor(R.color.bg_333333));
            tv_cartoon_choose_chapter_time.setTextColor(isShow ? getContext().getResources().getColor(R.color.his_text) : getContext().getResources().getColor(R.color.bg_333333));

        } catch (Exception e) {
            // A failure here is reported and leaves the row partly bound.
            CommonUtils.getException(e);
        }
    }

    public  void  updataView(final int position, final RecyclerView recyclerView, final ChapterBean contributionWallItem, boolean isPraise){

    }

    /**
     * Callback for row actions; the bind code here invokes only Click.
     */
    public interface CartoonActionListener {
        public void Like(ChapterBean item, int position);
        public void Click(ChapterBean item, int position);

    }
}
