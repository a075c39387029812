/*
 * Binds BannerBean entries as large cards in a list that reports Integer.MAX_VALUE items, using
 * two layouts chosen by the entry's type. Entries of type "comic" show the name, a popularity
 * count and a row of tag chips built by addTagViews, bindTagView and createTagView. Every other
 * type shows the book-list name and the author's nickname instead. The cover is sized from values
 * computed once in the constructor and loads only when its string differs from the view's tag;
 * clicks go to onItemClickListener.
 */
package com.ellara.light.mainpage.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.base.BaseRecyclerViewAllOtherAdapter;
import com.ellara.light.base.BaseViewHolder;
import com.ellara.light.mainpage.bean.BannerBean;
import com.ellara.light.mainpage.bean.ComicTag;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.publicutils.DensityUtils;
import com.ellara.light.publicutils.NumberFormatUtils;

import java.util.List;

public class MainRecommendHeaderAllOtherAdapter extends BaseRecyclerViewAllOtherAdapter<BannerBean> {
    int imageWidth = 0;
    int imageHeight = 0;

    public MainRecommendHeaderAllOtherAdapter(Context context, List<BannerBean> datas, int layoutResId) {
        super(context, datas, layoutResId);
        // If a conversion throws, the sizes stay 0 and convert skips resizing the cover.
        try {
            imageWidth = DensityUtils.dip2px(context, 330.0F);
            imageHeight = DensityUtils.dip2px(context, 186.0F);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    @Override
    protected void convert(final BaseViewHolder holder, BannerBean item, final int position) {

        try {
            RelativeLayout mainLayout = holder.getView(R.id.rl_show_his);
            final ImageView mainhisIcon = holder.getView(R.id.iv_main_his);
            TextView mainhisTitle = holder.getView(R.id.tv_main_his_title);
            TextView mainhisOther = holder.getView(R.id.tv_main_his_other);
            TextView tvMainHot = holder.getView(R.id.tv_main_hot);
            TextView tvShowBookListName = holder.getView(R.id.tv_show_book_list_name);
            TextView tvLine = holder.getView(R.id.tv_line);
            TextView tvMainBookList = holder.getView(R.id.tv_main_his_other_book_list);
            LinearLayout llAddMark = holder.getView(R.id.ll_cartoon_add_mark);
            if (item == null) {
                return;
            }

            // Resizing requires the cover's parent to be a RelativeLayout; a failed cast is logged
            // and the XML size is kept.
            try {
                if (imageWidth != 0 && imageHeight != 0) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainhisIcon.getLayoutParams();
                    if (lp != null) {
                        lp.height = imageHeight;
                        lp.width = imageWidth;
                        mainhisIcon.setLayoutParams(lp);
                    }
                }
            } catch (Exception e) {
                AppUiHelper.getException(e);
            }

            // Clears chips left over from the entry this recycled holder showed before; without
            // this, each rebind would append another full set of tags.
            llAddMark.removeAllViews();
            mainhisTitle.setText(item.getDescription());
            mainhisOther.setText(item.getName());
            // The popularity number is formatted by NumberFormatUtils.getNumberStr and followed by
            // a fixed suffix.
            tvMainHot.setText(NumberFormatUtils.getNumberStr(item.getHot()) + "人气值");
            if (!item.getImg().equals(mainhisIcon.getTag(R.id.show_img))) {
                getBitmap(mainhisIcon, item.getImg(), 8, imageWidth, imageHeight, true);
                mainhisIcon.setTag(R.id.show_img, item.getImg());
            }

            // Both branches set the visibility of every view they switch, because a holder can
            // move between comic and non-comic entries. A null type falls through to the book-list
            // branch.
            if ("comic".equals(item.getType())) {
                tvShowBookListName.setVisibility(View.GONE);
                tvMainBookList.setVisibility(View.GONE);
                llAddMark.setVisibility(View.VISIBLE);
                tvMainHot.setVisibility(View.VISIBLE);
                tvLine.setVisibility(View.VISIBLE);
                mainhisOther.setVisibility(View.VISIBLE);
                if (item != null) {
                    List<ComicTag> beans = item.getTag();
                    int length = beans != null ? beans.size() : 0;
                    addTagViews(beans, position, llAddMark);
                }
            } else {
                tvMainBookList.setVisibility(View.VISIBLE);
                tvShowBookListName.setVisibility(View.VISIBLE);
                mainhisOther.setVisibility(View.GONE);
                llAddMark.setVisibility(View.GONE);
                tvMainHot.setVisibility(View.GONE);
                tvLine.setVisibility(View.GONE);


                // Without an author, the text is cleared so a recycled holder does not keep
                // another entry's nickname.
                if (item.getAuthor() != null) {
                    tvShowBookListName.setText(item.getAuthor().getNickname());
                } else {
                    tvShowBookListName.setText("");
                }

                tvMainBookList.setText(item.getName());

            }
            mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClickListner(holder.getRootView(), position);
                    }
                }
            });
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }

    }

    /**
     * Adds one inflated chip per ComicTag, in list order. A null or empty list adds nothing, which
     * leaves the row empty after the earlier removeAllViews.
     */
    private void addTagViews(List<ComicTag> types, int position, LinearLayout llAddMark) {
        if (types == null || types.size() == 0) {
            return;
        }
        for (int i = 0; i < types.size(); i++) {
            llAddMark.addView(bindTagView(createTagView(), types.get(i)));
        }
    }


    /**
     * Fills a chip with the tag name and a background that AppUiHelper.getBg picks from that name.
     * A null tag keeps the chip in the row but hides its inner container.
     */
    private View bindTagView(View tagView, ComicTag type) {
        if (tagView == null) {
            return tagView;
        }
        LinearLayout llUpdateAddMarkItem = tagView.findViewById(R.id.ll_update_add_mark_item);
        TextView tvCartoonMark = tagView.findViewById(R.id.tv_cartoon_mark);
        if (type == null) {
            llUpdateAddMarkItem.setVisibility(View.GONE);
            return tagView;
        }
        tvCartoonMark.setText(type.getName());
        tvCartoonMark.setBackgroundResource(AppUiHelper.getBg(type.getName()));
        return tagView;
    }


    /**
     * Inflates with no parent, so the layout root's own parameters are dropped, and addView then
     * gives the chip the LinearLayout's default parameters.
     */
    private View createTagView() {
        return View.inflate(getContext(), R.layout.item_main_update_add_mark, null);
    }

    /**
     * Reports Integer.MAX_VALUE items regardless of the data size; the item passed to convert is
     * supplied by BaseRecyclerViewAllOtherAdapter.
     */
    @Override
    public int getItemCount() {
        return Integer.MAX_VALUE;
    }


}
