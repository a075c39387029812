/*
 * Shows the chapters of a download queue as rows with a name, progress bar, status icon and counts
 * label, and lets the host switch between a normal mode and an edit mode with check marks. getView
 * binds the fixed fields and reads each chapter's current download record from DownCartoonDao
 * through bindDownState. Later progress updates do not rebuild the list: refreshView finds the
 * chapter's position by id, and one of the two updataView overloads redraws only that row if it is
 * on screen. That redraw uses the holder getView left in the row tag. Taps and check toggles go to
 * a ChapterActionListener set through setItemListner.
 */
package com.ellara.light.mainpage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.base.BaseListAdapter2;
import com.ellara.light.mainpage.down.DownCartoonBean;
import com.ellara.light.mainpage.down.DownCartoonDao;
import com.ellara.light.publicutils.AppUiHelper;

import java.util.List;

public class ChapterDownAdapter extends BaseListAdapter2<DownCartoonBean> {
    /**
     * Read on every bind, so a change made through enableEdit only shows on rows that are bound
     * again afterwards.
     */
    private boolean editMode = false;
    private ChapterActionListener itemListener;

    public ChapterDownAdapter(Context context) {
        super(context);
    }

    public ChapterDownAdapter(Context context, List<DownCartoonBean> list) {
        super(context, list);
    }

    public void setItemListner(ChapterActionListener itemListener2) {
        this.itemListener = itemListener2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Any exception while binding is passed to AppUiHelper.getException, and getView still
        // returns the row.
        try {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(
                        R.layout.item_cartoon_chapter_down_list, null);
            }
            final ChapterViewHolder holder = getViewHolder(convertView);
            if (getDaList() == null) {
                return convertView;
            }
            final DownCartoonBean chapterBean = getDaList().get(position);
            if (chapterBean == null) {
                return convertView;
            }
            // Edit mode swaps the download button for the check icon. The icon reflects the bean's
            // is_licked flag, which serves as the selection mark.
            if (editMode) {
                holder.checkedIcon.setVisibility(View.VISIBLE);
                holder.downButton.setVisibility(View.GONE);
            } else {
                holder.downButton.setVisibility(View.VISIBLE);
                holder.checkedIcon.setVisibility(View.GONE);
            }
            if (editMode) {
                if (chapterBean.getIs_licked()) {
                    holder.checkedIcon.setImageResource(R.drawable.btn_discover_item_checked_bg);
                } else {
                    holder.checkedIcon.setImageResource(R.drawable.btn_discover_item_no_checked_bg);
                }
            }

            holder.nameText.setText(chapterBean.getChapter_name());
            bindDownState(holder, chapterBean);
            // Both the download button and the counts label call Like, but a tap on the label is
            // ignored in edit mode, while the button is hidden then.
            holder.downButton.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    itemListener.Like(chapterBean, position);
                }
            });
            holder.showText.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (editMode) {
                        return;
                    }
                    itemListener.Like(chapterBean, position);
                }
            });
            // In edit mode a tap on the row or on the check icon flips is_licked on the list bean
            // itself, updates the icon at once and reports the new state through Lock. Because the
            // flag lives on the bean, the selection survives the row being recycled.
            View.OnClickListener chooseOnClickListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (chapterBean.getIs_licked()) {
                        holder.checkedIcon.setImageResource(R.drawable.btn_discover_item_no_checked_bg);
                        chapterBean.setIs_licked(false);
                    } else {
                        holder.checkedIcon.setImageResource(R.drawable.btn_discover_item_checked_bg);
                        chapterBean.setIs_licked(true);
                    }
                    itemListener.Lock(chapterBean, position);
                }
            };
            View.OnClickListener normalOnClickListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    itemListener.Click(chapterBean, position);
                }
            };
            // The check icon always gets the toggle listener, while the whole row toggles only in
            // edit mode and otherwise calls Click.
            holder.checkedIcon.setOnClickListener(chooseOnClickListener);
            if (editMode) {
                holder.itemLayout.setOnClickListener(chooseOnClickListener);
            } else {
                holder.itemLayout.setOnClickListener(normalOnClickListener);
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
        return convertView;
    }

    /**
     * Reads the stored download record for this chapter by id rather than using the list bean, so
     * the row shows the latest saved state. Downloaded pages are capped at the total: with
     * all_down_page 20 and down_page 23 the bar and label show 20/20. Each state code picks a bar,
     * icon and label. State 4 fills the bar at 100/100, state 5 clears the icon background and
     * writes text into it, and -1 or a missing record shows an empty bar.
     */
    private void bindDownState(ChapterViewHolder holder, DownCartoonBean info) {
        DownCartoonBean downCartoonBean = queryChapter("" + info.getChapter_id());
        // Cleared first because only the state 5 branch writes text into the status view, and a
        // recycled row could still carry that text.
        holder.statusIcon.setText("");
        if (downCartoonBean != null) {
            int downPage = downCartoonBean.getAll_down_page();
            int realDownPage = downCartoonBean.getDown_page();
            if (realDownPage > downPage) {
                realDownPage = downPage;
            }
            if (1 == downCartoonBean.getDownloadState()) {
                setProgress(holder, realDownPage, downPage);
                holder.statusIcon.setBackgroundResource(R.drawable.icon_chapter_stop);
                holder.showText.setText(realDownPage + "/" + downPage + " 等待");
            } else if (2 == downCartoonBean.getDownloadState()) {
                setProgress(holder, realDownPage, downPage);
                holder.statusIcon.setBackgroundResource(R.drawable.icon_chapter_stop);
                holder.showText.setText(realDownPage + "/" + downPage + " 下载中");

            } else if (4 == downCartoonBean.getDownloadState()) {
                setProgress(holder, 100, 100);
                holder.statusIcon.setBackgroundResource(R.drawable.icon_chapter_done);
                holder.showText.setText(downPage + "/" + downPage + " 完成");
            } else if (3 == downCartoonBean.getDownloadState()) {
                setProgress(holder, realDownPage, downPage);
                holder.statusIcon.setBackgroundResource(R.drawable.icon_chapter_play);
                holder.showText.setText(realDownPage + "/" + downPage + " 暂停");
            } else if (5 == downCartoonBean.getDownloadState()) {
                setProgress(holder, realDownPage, downPage);
                holder.statusIcon.setText("失败");
                holder.statusIcon.setBackgroundResource(0);
                holder.showText.setText(realDownPage + "/" + downPage + " 失败");
            } else if (-1 == downCartoonBean.getDownloadState()) {
                setProgress(holder, 0, 100);
                holder.statusIcon.setBackgroundResource(R.drawable.icon_chapter_play);
                holder.showText.setText("暂停");
            } else {
                setProgress(holder, realDownPage, downPage);
                holder.showText.setText("等待");
                holder.statusIcon.setBackgroundResource(R.drawable.icon_chapter_stop);
            }
        } else {
            setProgress(holder, 0, 100);
            holder.showText.setText("暂停");
            holder.statusIcon.setBackgroundResource(0);
        }
    }

    /**
     * The secondary progress is set to the maximum so the secondary track always spans the whole
     * bar behind the primary progress.
     */
    private void setProgress(ChapterViewHolder holder, int progress, int pageMax) {
        holder.progressBar.setMax(pageMax);
        holder.progressBar.setProgress(progress);
        holder.progressBar.setSecondaryProgress(pageMax);
    }

    /**
     * The holder is created once per inflated row and stored as its unkeyed view tag, which
     * updataView later reads back from the visible child.
     */
    private ChapterViewHolder getViewHolder(View convertView) {
        ChapterViewHolder viewHolder = (ChapterViewHolder) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new ChapterViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        return viewHolder;
    }

    private class ChapterViewHolder {
        private TextView nameText;
        private TextView statusIcon;
        private TextView showText;
        private ProgressBar progressBar;
        private ImageView checkedIcon;
        private LinearLayout downButton;
        private LinearLayout itemLayout;

        ChapterViewHolder(View view) {
            downButton = (LinearLayout) view
                    .findViewById(R.id.ll_cartoon_down_btn);
            checkedIcon = (ImageView) view.findViewById(R.id.iv_down_chapter_checked);
            showText = (TextView) view.findViewById(R.id.tv_cartoon_down_show);
            statusIcon = (TextView) view.findViewById(R.id.tv_cartoon_down_btn);
            nameText = (TextView) view
                    .findViewById(R.id.tv_cartoon_down_name);
            progressBar = (ProgressBar) view.findViewById(R.id.pb_progressbar);
            itemLayout = (LinearLayout) view
                    .findViewById(R.id.ll_cartoon_down_item);
        }

    }

    /**
     * Like comes from the download button or the label, Click from a row tap outside edit mode,
     * and Lock after a check toggle has already changed the bean.
     */
    public interface ChapterActionListener {
        void Like(DownCartoonBean DownCartoonBean, int position);

        void Click(DownCartoonBean DownCartoonBean, int position);

        void Lock(final DownCartoonBean DownCartoonBean, int position);

    }

    /**
     * 默认不是编辑态
     */
    public void enableEdit(boolean enable) {
        this.editMode = enable;
    }

    /**
     * 更新列表中的下载
     *
     * @param position
     * @param listview
     * @param info
     */
    public void updataView(final int position, final ListView listview,
                           DownCartoonBean info) {
        if (getContext() == null) {
            return;
        }
        // Only rows currently on screen are redrawn. The child index is the list position minus
        // the first visible position, so with rows 5 to 9 visible, position 7 maps to child 2.
        // Rows off screen pick up the state on their next getView.
        final int firstPosition = listview.getFirstVisiblePosition();
        final int lastPosition = listview.getLastVisiblePosition();
        if (position >= firstPosition && position <= lastPosition) {
            final ChapterViewHolder myHolder = (ChapterViewHolder) listview
                    .getChildAt(position - firstPosition).getTag();
            // Follows the same state table as bindDownState from a fresh DAO read, but the counts
            // are used as stored, without capping down_page at all_down_page. The -1 state also
            // writes the counts into the label.
            DownCartoonBean downCartoonBean = queryChapter("" + info.getChapter_id());
            myHolder.statusIcon.setText("");
            if (downCartoonBean != null) {
                int progress = downCartoonBean.getDown_page();
                int max = downCartoonBean.getAll_down_page();
                if (1 == downCartoonBean.getDownloadState()) {
                    setProgress(myHolder, progress, max);
                    myHolder.statusIcon.setBackgroundResource(R.drawable.icon_chapter_stop);
                    myHolder.showText.setText(progress + "/" + max + " 等待");
                } else if (2 == downCartoonBean.getDownloadState()) {
                    setProgress(myHolder, progress, max);
                    myHolder.statusIcon.setBackgroundResource(R.drawable.icon_chapter_stop);
                    myHolder.showText.setText(progress + "/" + max + " 下载中");

                } else if (4 == downCartoonBean.getDownloadState()) {
                    setProgress(myHolder, 100, 100);
                    myHolder.statusIcon.setBackgroundResource(R.drawable.icon_chapter_done);
                    myHolder.showText.setText(progress + "/" + max + " 完成");
                } else if (3 == downCartoonBean.getDownloadState()) {
                    setProgress(myHolder, progress, max);
                    myHolder.statusIcon.setBackgroundResource(R.drawable.icon_chapter_play);
                    myHolder.showText.setText(progress + "/" + max + " 暂停");
                } else if (5 == downCartoonBean.getDownloadState()) {
                    setProgress(myHolder, progress, max);
                    myHolder.statusIcon.setText("失败");
                    myHolder.statusIcon.setBackgroundResource(0);
                    myHolder.showText.setText(progress + "/" + max + " 失败");
                } else if (-1 == downCartoonBean.getDownloadState()) {
                    setProgress(myHolder, 0, 100);
                    myHolder.statusIcon.setBackgroundResource(R.drawable.icon_chapter_play);
                    myHolder.showText.setText(progress + "/" + max + " 暂停");
                } else {
                    setProgress(myHolder, progress, max);
                    myHolder.showText.setText(progress + "/" + max + " 等待");
                    myHolder.statusIcon.setBackgroundResource(R.drawable.icon_chapter_stop);
                }
            } else {
                setProgress(myHolder, 0, 100);
                myHolder.statusIcon.setBackgroundResource(R.drawable.icon_chapter_play);
                myHolder.showText.setText("暂停");
            }
        }

    }

    /**
     * 更新列表中的下载
     *
     * @param position
     * @param listview
     * @param progress 当前进度
     * @param pageMax  总页数
     */
    public void updataView(final int position, final ListView listview,
                           final int pageMax, final int progress) {
        // Uses the counts passed in instead of a DAO read. The label is capped at pageMax and
        // reads as done once the two meet: progress 25 of 20 shows 20/20 with the done icon, while
        // the bar receives the uncapped 25.
        try {
            if (getContext() == null) {
                return;
            }
            final int firstPosition = listview.getFirstVisiblePosition();
            final int lastPosition = listview.getLastVisiblePosition();
            if (position >= firstPosition && position <= lastPosition) {
                final ChapterViewHolder myHolder = (ChapterViewHolder) listview
                        .getChildAt(position - firstPosition).getTag();
                setProgress(myHolder, progress, pageMax);
                myHolder.statusIcon.setText("");
                int downPage = progress;
                if (downPage > pageMax) {
                    downPage = pageMax;
                }
                myHolder.showText.setText(downPage + "/" + pageMax + " "
                        + (downPage == pageMax ? "完成" : "下载中"));
                myHolder.statusIcon.setBackgroundResource(downPage == pageMax ? R.drawable.icon_chapter_done
                        : R.drawable.icon_chapter_stop);
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * 更新单个页面
     */
    public void refreshView(String chapterId, ListView lv_down_chapter, int pageMax, int progress) {
        // Scans the whole list and the last bean whose id matches wins. If none matches, no row is
        // updated.
        if (TextUtils.isEmpty(chapterId)) {
            return;
        }
        DownCartoonBean info = null;
        int position = 0;
        if (getDaList() != null && getDaList().size() > 0) {
            for (int i = 0; i < getDaList().size(); i++) {
                DownCartoonBean info2 = getDaList().get(i);
                if (info2 != null) {
                    if (chapterId.equals("" + info2.getChapter_id())) {
                        position = i;
                        info = info2;
                    }
                }
            }
        }
        if (info == null) {
            return;
        }
        // Zero for both counts means no live figures were supplied, so the row is redrawn from the
        // stored record. Any other pair is drawn directly; for example, 0 of 12 takes the direct
        // path.
        if (pageMax == 0 && progress == 0) {
            updataView(position, lv_down_chapter, info);
        } else {
            updataView(position, lv_down_chapter, pageMax, progress);
        }
    }

    /**
     * Single lookup point for the stored download record, keyed by the chapter id turned into a
     * string.
     */
    private DownCartoonBean queryChapter(String chapterId) {
        return (DownCartoonDao.queryForChapterIdIdDownCartoonOneBean(chapterId));
    }
}
