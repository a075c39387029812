/*
 * Shows one chapter-range label per ChapterRange, with one entry highlighted and an optional
 * reversed order. showPosition and sortMark are read on every bind, so after calling a setter the
 * caller must refresh the adapter for the change to appear. Clicks are forwarded to
 * onItemClickListener with the bound position.
 */
package com.ellara.light.mainpage.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.base.BaseRecyclerViewAdapter;
import com.ellara.light.base.BaseViewHolder;
import com.ellara.light.mainpage.bean.ChapterRange;
import com.ellara.light.publicutils.AppUiHelper;

import java.util.List;

public class CartoonShowChapterListHeaderAdapter extends BaseRecyclerViewAdapter<ChapterRange> {
    /**
     * Index of the highlighted range; it starts at the first item.
     */
    int showPosition = 0;
    /**
     * When true, each label is written from the end chapter back to the first.
     */
    boolean sortMark = false;

    public CartoonShowChapterListHeaderAdapter(Context context, List<ChapterRange> datas, int layoutResId) {
        super(context, datas, layoutResId);
    }

    public int getShowPosition() {
        return showPosition;
    }

    public void setShowPosition(int showPosition) {
        this.showPosition = showPosition;
    }

    public void setSortMark(boolean sortMark) {
        this.sortMark = sortMark;
    }

    public boolean isSortMark() {
        return sortMark;
    }

    @Override
    protected void onBindItem(final BaseViewHolder holder, ChapterRange item, final int position) {
        try {
            RelativeLayout mainLayout = holder.getView(R.id.rl_show_his);
            TextView mainhisTitle = holder.getView(R.id.tv_main_his_title);
            // With no item, the views keep whatever the recycled holder last showed.
            if (item == null) {
                return;
            }
            // Builds "first-end" from the two chapter sequences, or "end-first" when sortMark is
            // set. For a range with sequences 1 and 50, that gives "1-50" or "50-1".
            if (!sortMark) {
                mainhisTitle.setText(item.getFirstBean().getSequence() + "-" + item.getEndBean().getSequence());
            } else {
                mainhisTitle.setText(item.getEndBean().getSequence() + "-" + item.getFirstBean().getSequence());
            }
            if (showPosition == position) {
                mainhisTitle.setTextColor(getContext().getResources().getColor(R.color.bg_e89b00));
            } else {
                mainhisTitle.setTextColor(getContext().getResources().getColor(R.color.bg_999999));
            }

            // A new listener is set on each bind, so the captured position always matches the item
            // this holder currently shows.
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

}
