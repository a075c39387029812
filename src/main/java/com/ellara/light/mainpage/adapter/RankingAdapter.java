/*
 * Binds AutomaticBuyBean entries to ranking rows of item_main_ranking, showing a resized cover,
 * book name, rank badge, author, latest chapter and a row of tag labels. Row 0 also reveals an
 * update-time strip built from the value passed to setTime. Each row's views are cached in a
 * ViewHolder stored as the view's tag. That holder also owns a growing pool of inflated tag views,
 * which are detached and re-added on every bind. A tap on the row hands the bean to the
 * ItemClickListener when one is set.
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
import com.ellara.light.mainpage.bean.AuthorInfo;
import com.ellara.light.mainpage.bean.ComicTag;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.publicutils.DensityUtils;

import app.input.TimeUtils;
import app.input.ViewSizeUtils;

import java.util.ArrayList;
import java.util.List;

public class RankingAdapter extends BaseListAdapter2<AutomaticBuyBean> {


    public RankingAdapter(Context context) {
        super(context);
    }

    public RankingAdapter(Context context, List<AutomaticBuyBean> list) {
        super(context, list);
    }


    /**
     * Ranking update time, set by setTime and multiplied by 1000 before formatting; it stays 0
     * until setTime is called.
     */
    private long time = 0;

    public void setItemListner(ItemClickListener listener) {
        this.listener = listener;
    }

    private ItemClickListener listener;

    public interface ItemClickListener {
        void Click(AutomaticBuyBean bean);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_main_ranking, null);
        }
        final ViewHolder holder = getHolder(convertView);
        if (getDaList() == null) {
            return convertView;
        }
        final AutomaticBuyBean bean = getDaList().get(position);
        if (bean == null) {
            return convertView;
        }
        try {
            // The cover is fixed at 90dp wide, and its height is derived from that width with
            // AppUiHelper.ITEM_W and ITEM_H. If either size comes out as 0 the layout params stay
            // unchanged. Any failure, such as params that are not LinearLayout ones, is logged and
            // binding goes on.
            int mWidth = DensityUtils.dip2px(getContext(), 90.0F);
            int mHeight = ViewSizeUtils.getAnoHeigh(AppUiHelper.ITEM_W, AppUiHelper.ITEM_H, mWidth);
            if (mWidth != 0 && mHeight != 0) {
                final LinearLayout.LayoutParams coverParms1 = ((LinearLayout.LayoutParams) holder.coverImage.getLayoutParams());
                if (coverParms1 != null) {
                    coverParms1.height = mHeight;
                    coverParms1.width = mWidth;
                    holder.coverImage.setLayoutParams(coverParms1);
                }
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
        holder.bookName.setText(bean.getName());
        AppUiHelper.setTextViewSize(holder.bookName);
        try {
            // The R.id.show_img tag holds the cover URL last loaded into this recycled ImageView,
            // so an unchanged cover is not fetched again. A null cover throws inside the try, and
            // the view is cleared.
            if (!bean.getCover().equals(holder.coverImage.getTag(R.id.show_img))) {
                getBitmap(holder.coverImage, bean.getCover(), 0, 0, 0);
                holder.coverImage.setTag(R.id.show_img, bean.getCover());
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
            holder.coverImage.setImageDrawable(null);
            holder.coverImage.setTag(R.id.show_img, null);
        }

        // Only the first row shows the update-time strip, but its text is set on every row, so it
        // is current whenever row 0 is shown.
        if (position == 0) {
            holder.updateTimeLayout.setVisibility(View.VISIBLE);
        } else {
            holder.updateTimeLayout.setVisibility(View.GONE);
        }
        holder.updateTime.setText(
                TimeUtils.getRankingTime(time * 1000
                ));
        // The top three rows use medal backgrounds with empty text. Other rows clear the
        // background, so a recycled medal row does not keep it, and show position + 1: position 3
        // reads "4".
        if (position == 0) {
            holder.continueView.setBackgroundResource(R.drawable.icon_ranking_one);
            holder.continueView.setText("");
        } else if (position == 1) {
            holder.continueView.setText("");
            holder.continueView.setBackgroundResource(R.drawable.icon_ranking_two);
        } else if (position == 2) {
            holder.continueView.setText("");
            holder.continueView.setBackgroundResource(R.drawable.icon_ranking_three);
        } else {
            holder.continueView.setBackgroundResource(0);
            holder.continueView.setText(position + 1 + "");
        }

        // An empty name is set when there is no author, so a recycled row does not keep the
        // previous author.
        AuthorInfo authors = bean.getAuthor();
        if (authors != null) {
            holder.userName.setText(authors.getNickname());
        } else {
            holder.userName.setText("");
        }
        holder.updateName.setText("更新至" + bean.getLatest_chapter_name());
        // The listener field is read at tap time, so a listener set after binding still receives
        // the click.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null && bean != null) {
                    listener.Click(bean);
                }
            }
        });
        // Tag views are reused across binds, so they are detached first; adding a view that still
        // has a parent would throw.
        holder.tagLayout.removeAllViews();
        if (bean != null) {
            List<ComicTag> tag = bean.getTags();
            // Grows the holder's pool to at least the tag count and never shrinks it. With 2
            // pooled views and 4 tags, 2 more are inflated; a later bind with 1 tag reuses only
            // the first.
            if (tag != null && tag.size() > 0
                    && holder.tagViews.size() < tag.size()) {
                int m = tag.size() - holder.tagViews.size();
                for (int j = 0; j < m; j++) {
                    holder.tagViews.add(createTagView());
                }
            }
            addTagViews(tag, position, holder.tagLayout, holder.tagViews);
        }
        return convertView;
    }

    /**
     * 绘制标签的具体实现
     */
    private void addTagViews(List<ComicTag> tags, int pos,
                             LinearLayout tagLayout, List<View> holderViews) {
        if (tags == null || tags.size() == 0) {
            return;
        }
        // Requires holderViews to hold at least tags.size() views, which getView ensures before
        // calling; the i-th tag is bound into the i-th pooled view.
        for (int i = 0; i < tags.size(); i++) {
            View tagView = bindTagItem(holderViews.get(i), tags.get(i));
            tagLayout.addView(tagView);
        }
    }

    /**
     * 绑定单个标签,标签为空时隐藏
     */
    private View bindTagItem(View tagView, ComicTag data) {
        if (tagView == null) {
            return tagView;
        }
        LinearLayout layout = (LinearLayout) tagView.findViewById(R.id.ll_update_add_mark_item);
        TextView label = (TextView) tagView.findViewById(R.id.tv_cartoon_mark);

        // A null tag still keeps its slot in the row, but its inner layout is hidden.
        if (data == null) {
            layout.setVisibility(View.GONE);
            return tagView;
        }
        layout.setVisibility(View.VISIBLE);
        label.setText(data.getName());
        // The label color is reapplied on each bind and skipped when no context is available.
        if (getContext() != null) {
            label.setTextColor(getContext().getResources().getColor(R.color.main_button_no_checked));
        }
        return tagView;
    }

    /**
     * Inflates one tag view with no parent; addTagViews attaches it later.
     */
    private View createTagView() {
        View view = View.inflate(getContext(),
                R.layout.item_main_update_add_mark, null);
        return view;
    }

    private class ViewHolder {

        private LinearLayout tagLayout;
        /**
         * Pool of inflated tag views owned by this row; its size only grows as rows with more tags
         * are bound into it.
         */
        public List<View> tagViews = new ArrayList<>();
        private ImageView coverImage;
        private TextView continueView;
        private TextView bookName;
        private TextView userName;
        private TextView updateName;
        private TextView updateTime;
        private LinearLayout updateTimeLayout;
        private LinearLayout rootLayout;

        ViewHolder(View root) {
            bookName = (TextView) root.findViewById(R.id.tv_ranking_book_name);
            userName = (TextView) root.findViewById(R.id.tv_ranking_user_name);
            updateName = (TextView) root.findViewById(R.id.tv_ranking_update_name);
            continueView = (TextView) root.findViewById(R.id.tv_ranking_continue_look);
            updateTime = (TextView) root.findViewById(R.id.tv_ranking_update_time);
            coverImage = (ImageView) root.findViewById(R.id.iv_ranking_img);

            tagLayout = (LinearLayout) root.findViewById(R.id.ll_ranking_add_mark);
            updateTimeLayout = (LinearLayout) root.findViewById(R.id.ll_ranking_update_time);
            rootLayout = (LinearLayout) root.findViewById(R.id.layout_main);

        }
    }

    /**
     * Creates the ViewHolder on a view's first bind and keeps it as the plain tag for later binds
     * of the same recycled view.
     */
    private ViewHolder getHolder(View convertView) {
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();

        if (viewHolder == null) {
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        return viewHolder;
    }

    public void setTime(long time) {

        this.time = time;
    }
}
