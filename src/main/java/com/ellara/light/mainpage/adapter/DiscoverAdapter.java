/*
 * Binds reading-history records to rows that show a cover, the comic name, the chapter reached,
 * the author's nickname and a day header, and switches each row between a normal mode and a
 * multi-select edit mode. getView reuses the DiscoverViewHolder stored in the row's tag, fills the
 * row, and attaches click handlers that report back through DiscoverActionListener. The editable
 * flag is shared by every row and is read only while binding, so enableEdit takes effect as rows
 * are bound again. Selection state lives on each record under tag 0x0312, so it survives view
 * recycling.
 */
package com.ellara.light.mainpage.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.base.BaseListAdapter;
import com.ellara.light.mainpage.bean.AuthorInfo;
import com.ellara.light.mainpage.bean.Comic2;
import com.ellara.light.mainpage.bean.ReadRecord;
import com.ellara.light.mainpage.bean.ReadRecord2;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.publicutils.DensityUtils;
import app.input.TimeUtils;
import app.input.ViewSizeUtils;
import x.ReadHistoryStore;

/**
 * 发现  列表适配器
 */

public class DiscoverAdapter extends BaseListAdapter<ReadRecord> {
    /**
     * Called without a null check from every row click, so it must be set through setItemListner
     * before rows can be tapped.
     */
    private DiscoverActionListener listener;
    private boolean editable = false;

    public DiscoverAdapter(Context context) {
        super(context);
    }

    public DiscoverAdapter(Context context, Handler handler) {
        super(context, handler);
    }

    public void setItemListner(DiscoverActionListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup group) {
        // Rows are inflated without a parent, so their layout params come from the inflated
        // layout, not from the list.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_main_discover, null);
        }
        DiscoverViewHolder holder = getViewHolder(convertView);
        if (getDaList() == null) {
            return convertView;
        }
        try {
            final ReadRecord record = getDaList().get(position);
            if (record == null) {
                return convertView;
            }
            // Edit mode shows the selection checkbox in place of the continue-reading button.
            // Normal mode does the reverse.
            if (editable) {
                holder.checkedImage.setVisibility(View.VISIBLE);
                holder.continueLook.setVisibility(View.GONE);
            } else {
                holder.checkedImage.setVisibility(View.GONE);
                holder.continueLook.setVisibility(View.VISIBLE);
            }
            if (editable) {
                // While editing, each record must hold a Boolean under tag 0x0312, because the
                // value is cast and unboxed. A missing value throws, and the outer catch then
                // leaves the row partly bound.
                boolean isCheck = (boolean) record.getTag(0x0312);
                if (isCheck) {
                    holder.checkedImage.setImageResource(R.drawable.btn_discover_item_checked_bg);
                } else {
                    holder.checkedImage.setImageResource(R.drawable.btn_discover_item_no_checked_bg);
                }
            }
            // read_time is parsed as whole seconds and multiplied by 1000 to get milliseconds. For
            // example, "1700000000" becomes 1700000000000. A non-numeric value throws into the
            // outer catch.
            String  discoverShowTop=TimeUtils.showDiscoverTop(Long.parseLong(record.getRead_time()) * 1000);
            // A day header is shown on the first row, and on any row whose header text differs
            // from the previous row's. Consecutive records with the same header text share one
            // header.
            if (position==0)
            {
                holder.timeTop.setVisibility(View.VISIBLE);
            }
            else
            {
                ReadRecord  readRecord= getDaList().get(position - 1);
                if (readRecord!=null)
                {
                    String  top= TimeUtils.showDiscoverTop(Long.parseLong(readRecord.getRead_time()) * 1000);
                    if (discoverShowTop.equals(top))
                    {
                        holder.timeTop.setVisibility(View.GONE);
                    }
                    else
                    {
                        holder.timeTop.setVisibility(View.VISIBLE);
                    }
                }
            }
            holder.timeTop.setText(discoverShowTop);
            holder.timeBottom.setText(TimeUtils.showDiscoverBottom(Long.parseLong(record.getRead_time()) * 1000));


            try {
                // The cover is 90dp wide, and its height comes from getAnoHeigh with the shared
                // item constants. A zero result leaves the layout params unchanged.
                int width = DensityUtils.dip2px(getContext(), 90);
                int height = ViewSizeUtils.getAnoHeigh(AppUiHelper.ITEM_W, AppUiHelper.ITEM_H, width);
                if (width != 0 && height != 0) {
                    LinearLayout.LayoutParams pms = (LinearLayout.LayoutParams) holder.cover.getLayoutParams();
                    if (pms != null) {
                        pms.height = height;
                        pms.width = width;
                        holder.cover.setLayoutParams(pms);
                    }
                }
            } catch (Exception e) {
                AppUiHelper.getException(e);
            }
            // The cover URL last requested is stored under R.id.show_img, so a recycled view
            // reloads only when the URL changes. A missing comic or empty cover clears the image.
            if (record.getComic() == null || TextUtils.isEmpty(record.getComic().getCover())) {
                holder.cover.setImageDrawable(null);
                holder.cover.setTag(R.id.show_img, null);
            } else if (!record.getComic().getCover().equals(holder.cover.getTag(R.id.show_img))) {
                getBitmap(holder.cover, record.getComic().getCover(), 0, 0, 0);
                holder.cover.setTag(R.id.show_img, record.getComic().getCover());
            }
            // Shows "看到" plus the chapter reached, then "/" and the latest chapter name when there
            // is one. For example, chapters "第3话" and "第10话" give "看到第3话/第10话".
            if (record.getComic() != null && record.getChapter() != null) {
                String cname = record.getComic().getLatest_chapter_name();
                String ename = TextUtils.isEmpty(cname) ? "" : "/" + cname;
                holder.chapterName.setText("看到" + record.getChapter().getName() + ename);
            }
            final Comic2 comic = record.getComic();
            if (comic != null) {
                holder.bookName.setText(comic.getName());
                AppUiHelper.setTextViewSize(holder.bookName);
                // The stored history is looked up by the comic id as a string. Only a found entry
                // makes the continue-reading button open the reader at it.
                final ReadRecord2 readHistory = ReadHistoryStore.queryReadHistoryOneBean("" + comic.getId());
                if (readHistory != null) {
                    holder.continueLook.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.toReadImgActitivy(readHistory, position);
                        }
                    });
                } else {
                    // setOnClickListener(null) leaves the view clickable; unclickable again, a tap
                    // reaches the row and opens the comic as on a newly inflated row.
                    holder.continueLook.setOnClickListener(null);
                    holder.continueLook.setClickable(false);
                }
            }
            final AuthorInfo authorInfo = record.getAuthor();
            if (authorInfo != null) {
                holder.userName.setText(authorInfo.getNickname());
            } else {
                holder.userName.setText("");
            }
            // Toggles the record's tag 0x0312 and swaps the checkbox image at once, without
            // rebinding the row, then reports the record to the listener.
            View.OnClickListener lock = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isCheck = (boolean) record.getTag(0x0312);
                    if (isCheck) {
                        holder.checkedImage.setImageResource(R.drawable.btn_discover_item_no_checked_bg);
                        record.setTag(0x0312, false);
                    } else {
                        holder.checkedImage.setImageResource(R.drawable.btn_discover_item_checked_bg);
                        record.setTag(0x0312, true);
                    }
                    listener.Lock(record);
                }
            };

            View.OnClickListener click = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.Click(comic);
                }
            };


            holder.checkedImage.setOnClickListener(lock);
            // In edit mode a tap anywhere on the row toggles selection. Otherwise it opens the
            // comic through Click.
            if (editable) {
                holder.layoutMain.setOnClickListener(lock);
            } else {
                holder.layoutMain.setOnClickListener(click);
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }

        return convertView;
    }

    /**
     * Changes only the flag. Visible rows keep their old mode until the list binds them again.
     */
    public void enableEdit(boolean flage) {
        this.editable = flage;

    }

    /**
     * 获得DiscoverViewHolder
     */
    private DiscoverViewHolder getViewHolder(View convertView) {
        // The holder is cached in the row view's own tag, so findViewById runs once per inflated
        // row.
        DiscoverViewHolder holder = (DiscoverViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new DiscoverViewHolder(convertView);
            convertView.setTag(holder);
        }
        return holder;
    }

    /**
     * 发现  item的view的ViewHolder
     */
    private class DiscoverViewHolder {
        public TextView chapterName;
        public TextView timeBottom;
        public TextView timeTop;
        private LinearLayout continueLook;// 跳转到阅读页面的按钮
        private TextView userName;// 用户名
        private TextView bookName;// 漫画名称
        private ImageView cover;// 漫画的头像展示
        private ImageView checkedImage;//checked
        private  LinearLayout layoutMain;

        DiscoverViewHolder(View convertView) {

            chapterName = (TextView) convertView.findViewById(R.id.tv_discover_look_chapter_name);
            timeBottom = (TextView) convertView.findViewById(R.id.tv_discover_time_s);
            timeTop=(TextView)convertView.findViewById(R.id.tv_show_time);
            continueLook = (LinearLayout) convertView.findViewById(R.id.ll_discover_continue_look);
            userName = (TextView) convertView.findViewById(R.id.tv_discover_user_name);
            bookName = (TextView) convertView.findViewById(R.id.tv_discover_book_name);
            cover= (ImageView)convertView. findViewById(R.id.iv_discover_img);
            checkedImage = (ImageView) convertView.findViewById(R.id.iv_discover_checked);
            layoutMain=(LinearLayout) convertView.findViewById(R.id.layout_main);
        }

    }

    public interface DiscoverActionListener {
        /**
         * toReadImgActitivy receives the stored history entry and the row position. Lock receives
         * the record just toggled, and Click receives the comic of a tapped row.
         */
        void toReadImgActitivy(ReadRecord2 readHistory, int i);

        void Lock(ReadRecord itemData);

        void Click(Comic2 itemData);

    }


}
