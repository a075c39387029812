/*
 * Binds chapter entries to rows that show an optional cover, the sequence and title, the publish
 * date, the like count with a liked or not-liked icon, and a lock state taken from price and
 * purchase flag. getView fills a row from the list. updataView and updataViewTwo patch a row
 * already on screen after a like or a purchase; they locate it through the ListView's first
 * visible position and read the holder from the row's tag. Row taps and like taps go to the
 * ChapterListener from setItemListner, which the click handlers call directly.
 */
package com.ellara.light.mainpage.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.base.BaseListAdapter2;
import com.ellara.light.mainpage.bean.ChapterBean;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.publicutils.NumberFormatUtils;

import app.input.PraiseCache;
import app.input.TimeUtils;

import java.util.List;

public class ChapterChooseAdapter extends BaseListAdapter2<ChapterBean> {


    private ChapterListener listener;

    public void setItemListner(ChapterListener listner) {
        this.listener = listner;
    }

    public ChapterChooseAdapter(Context context) {
        super(context);
    }

    public ChapterChooseAdapter(Context context, List<ChapterBean> bookList) {
        super(context, bookList);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        // Inflating with a null root drops the layout params declared on the item's root element.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_cartoon_choose, null);

        }
        ChapterItemHolder holder = getHolder(convertView);
        if (getDaList() == null) {
            return convertView;
        }

        final ChapterBean chapter = (ChapterBean) getDaList().get(position);
        if (chapter == null) {
            return convertView;
        }


        // An empty or null cover hides the image but keeps the tag, so rebinding the same URL
        // later still skips the reload.
        if (TextUtils.isEmpty(chapter.getCover())) {
            holder.cover.setVisibility(View.GONE);

        } else {
            holder.cover.setVisibility(View.VISIBLE);
            if (!chapter.getCover().equals(holder.cover.getTag(R.id.show_img))) {
                getBitmap(holder.cover, chapter.getCover(), 0, 0, 0);
                holder.cover.setTag(R.id.show_img, chapter.getCover());
            }
        }
        // Joins sequence and title with an em dash; sequence 3 and title "Start" give "3—Start".
        holder.chapterName.setText(chapter.getSequence() + "—" + chapter.getTitle());
        holder.chapterTime.setText(TimeUtils.getDelEndDate(chapter.getPublish_at()));

        holder.praise.setText("" + NumberFormatUtils.getNumberStr(chapter.getLike_count()));


        Drawable drawable;
        // The liked state is read from PraiseCache, keyed by the chapter id as a string, rather
        // than from any field of the bean.
        if (PraiseCache.isPraise("" + chapter.getId(), false)) {
            drawable = getContext().getResources().getDrawable(R.drawable.icon_choose_is_praise);
        } else {
            drawable = getContext().getResources().getDrawable(R.drawable.icon_choose_praise);
        }

        holder.praise.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        holder.praise.setCompoundDrawablePadding(5);

        // position is captured per bind, so both callbacks get the adapter position this row was
        // last bound at.
        holder.praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.Like(chapter, position);
            }
        });

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.Click(chapter, position);
            }
        });

        updateLockState(holder, chapter);

        return convertView;
    }

    private void updateLockState(ChapterItemHolder holder, ChapterBean chapter) {
        // Free chapters (price 0) hide both markers. Priced chapters show chapterNo when purchased
        // == 1 and show the lock layout for any other purchase value.
        if (chapter.getPrice() == 0) {
            holder.chapterNo.setVisibility(View.GONE);
            holder.lockedLayout.setVisibility(View.GONE);
        } else {
            if (chapter.getPurchased() == 1) {
                holder.chapterNo.setVisibility(View.VISIBLE);
                holder.lockedLayout.setVisibility(View.GONE);
            } else {
                holder.chapterNo.setVisibility(View.GONE);
                holder.lockedLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    private ChapterItemHolder getHolder(View convertView) {

        // The holder lives in the view's plain tag; updataView and updataViewTwo read it back from
        // visible rows.
        ChapterItemHolder holder = (ChapterItemHolder) convertView.getTag();
        if (holder == null) {

            holder = new ChapterItemHolder(convertView);
            convertView.setTag(holder);
        }
        return holder;
    }

    /**
     * Redraws only the like icon and count of the row at position, and only when it is on screen;
     * the list entry is not changed. With flag true the count shown is like_count + 1, so 9 shows
     * as 10, which means bean is expected to hold the count from before the like.
     */
    public void updataView(int position, ListView lsv, ChapterBean bean, boolean flag) {
        try {
            if (getContext() == null) {
                return;
            }

            // Visible rows are ListView children indexed from the first visible position, so
            // position 12 with first visible 10 is child 2.
            int start = lsv.getFirstVisiblePosition();
            int end = lsv.getLastVisiblePosition();
            if (position >= start && position <= end) {
                View view = lsv.getChildAt(position - start);
                ChapterItemHolder holder = (ChapterItemHolder) view.getTag();

                Drawable drawable;
                if (flag) {
                    drawable = getContext().getResources().getDrawable(R.drawable.icon_choose_is_praise);
                } else {
                    drawable = getContext().getResources().getDrawable(R.drawable.icon_choose_praise);
                }

                holder.praise.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                holder.praise.setCompoundDrawablePadding(5);

                holder.praise.setText("" + NumberFormatUtils.getNumberStr(flag ? bean.getLike_count() + 1 : bean.getLike_count()));
            }
        } catch (Resources.NotFoundException e) {
            AppUiHelper.getException(e);
        }
    }


    /**
     * Marks the chapter whose id equals the position argument as purchased, refreshes its lock
     * markers if its row is visible, and stores it back in the list. A null or empty list, or no
     * matching id, returns with nothing changed, and any exception is logged.
     */
    public void updataViewTwo(ListView lsv, int position) {
        try {
            if (getContext() == null) {
                return;
            }
            if (null == getDaList() || getDaList().size() == 0) {
                return;
            }
            ChapterBean chapterBeanNew = null;
            int chapterOrder = 0;

            for (int i = 0; i < getDaList().size(); i++) {
                ChapterBean mChapterBean = getDaList().get(i);

                // the list row is one past the data index
                if (null != mChapterBean && mChapterBean.getId() == position) {
                    // A chapter at data index 4 gets chapterOrder 5; with rows 3 to 10 visible it
                    // is child 2 of the ListView.
                    chapterOrder = i + 1;
                    // The matching bean is changed in place, so the list holds the purchased state
                    // even before the set below.
                    mChapterBean.setPurchased(1);
                    chapterBeanNew = mChapterBean;
                    break;
                }
            }

            // Returns when no chapter id matched.
            if (null != chapterBeanNew) {

            } else {
                return;
            }


            int firstVisiblePosition = lsv.getFirstVisiblePosition();
            int lastVisiblePosition = lsv.getLastVisiblePosition();


            // Off-screen rows are not touched here; they show the new lock state the next time
            // getView binds them.
            if (chapterOrder >= firstVisiblePosition && chapterOrder <= lastVisiblePosition) {


                View view = lsv.getChildAt(chapterOrder - firstVisiblePosition);
                ChapterItemHolder holder = (ChapterItemHolder) view.getTag();
                updateLockState(holder, chapterBeanNew);
            }
            // Writes the bean back at its data index, chapterOrder - 1.
            getDaList().set(chapterOrder - 1, chapterBeanNew);


        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }


    private class ChapterItemHolder {
        private TextView chapterNo;
        private TextView chapterName;
        private TextView chapterTime;
        private TextView praise;
        private ImageView cover;
        private LinearLayout itemLayout;
        private LinearLayout lockedLayout;

        ChapterItemHolder(View view) {
            lockedLayout = (LinearLayout) view.findViewById(R.id.tv_cartoon_choose_locked);
            chapterNo = (TextView) view.findViewById(R.id.tv_cartoon_choose_chapter_no_locked);
            chapterName = (TextView) view.findViewById(R.id.tv_cartoon_choose_chapter_name);
            chapterTime = (TextView) view.findViewById(R.id.tv_cartoon_choose_chapter_time);
            praise = (TextView) view.findViewById(R.id.tv_cartoon_choose_praise);
            cover = (ImageView) view.findViewById(R.id.iv_cartoon_choose_item);
            itemLayout = (LinearLayout) view.findViewById(R.id.ll_cartoon_choose_item);

        }
    }


    /**
     * Both callbacks get the bound chapter and the adapter position its row was bound at.
     */
    public interface ChapterListener {

        void Like(ChapterBean chapter, int position);

        void Click(ChapterBean chapter, int position);
    }

}
