/*
 * Binds downloaded comics to rows showing a cover, the name and a download-status line, with the
 * same normal and multi-select edit modes as the history list. getView fills a row and wires its
 * clicks to DownloadActionListener. bindStatus turns the download state into text and an icon.
 * refreshView and updataView let progress updates change one entry and redraw only its status line
 * when that row is on screen, without rebinding the whole list. Selection is stored on each bean
 * through is_licked, so it survives view recycling.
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
import android.widget.ListView;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.base.BaseListAdapter;
import com.ellara.light.mainpage.down.DownCartoonBean;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.publicutils.DensityUtils;
import com.ellara.light.publicutils.StorageUtils;
import app.input.ViewSizeUtils;

/**
 *  本地下载书  列表适配器
 */

public class DownloadAdapter extends BaseListAdapter<DownCartoonBean> {
    /**
     * Used without a null check by the continue, checkbox and row clicks, so setItemListner must
     * be called first.
     */
    private DownloadActionListener listener;
    private boolean editable = false;

    public DownloadAdapter(Context context) {
        super(context);
    }

    public DownloadAdapter(Context context, Handler handler) {
        super(context, handler);
    }

    public void setItemListner(DownloadActionListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup group) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_main_down, null);
        }
        DownloadViewHolder holder = getViewHolder(convertView);
        if (getDaList() == null) {
            return convertView;
        }
        try {
            // The cast is redundant for a BaseListAdapter<DownCartoonBean>. A null entry throws
            // here and is caught below, leaving the view as recycled.
            final DownCartoonBean  downBean=(DownCartoonBean) getDaList().get(position);
            if (editable) {
                holder.checkedImage.setVisibility(View.VISIBLE);
                holder.continueIcon.setVisibility(View.GONE);
            } else {
                holder.checkedImage.setVisibility(View.GONE);
                holder.continueIcon.setVisibility(View.VISIBLE);
            }
            if (editable) {
                boolean isCheck = downBean.getIs_licked();
                if (isCheck) {
                    holder.checkedImage.setImageResource(R.drawable.btn_discover_item_checked_bg);
                } else {
                    holder.checkedImage.setImageResource(R.drawable.btn_discover_item_no_checked_bg);
                }
            }


            try {
                // The cover is 90dp wide, with its height from getAnoHeigh and the shared item
                // constants, matching the history list.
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

            try {
                // The URL last requested is kept under R.id.show_img, so a recycled row reloads
                // only when the image changes.
                if (!TextUtils.isEmpty(downBean.getBook_img()) && !downBean.getBook_img().equals(holder.cover.getTag(R.id.show_img))) {
                    getBitmap(holder.cover, downBean.getBook_img(), 0, 0, 0);
                    holder.cover.setTag(R.id.show_img, downBean.getBook_img());
                }
            } catch (Exception e) {
                AppUiHelper.getException(e);
            }
            holder.bookName.setText(downBean.getBook_name());
            AppUiHelper.setTextViewSize(holder.bookName);
            bindStatus(holder,downBean);


            // The continue button reports the bean and its position whether or not edit mode hides
            // it.
            holder.continueLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.toDownStatusActitivy(downBean,position);
                }
            });

            // Flips is_licked on the bean and updates the checkbox image at once, then reports the
            // bean through Lock.
            View.OnClickListener lock = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (downBean.getIs_licked()) {
                        holder.checkedImage.setImageResource(R.drawable.btn_discover_item_no_checked_bg);
                        downBean.setIs_licked(false);
                    } else {
                        holder.checkedImage.setImageResource(R.drawable.btn_discover_item_checked_bg);
                        downBean.setIs_licked(true);
                    }
                    listener.Lock(downBean);
                }
            };
            View.OnClickListener click = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.Click(downBean);
                }
            };

            holder.checkedImage.setOnClickListener(lock);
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
     * 按下载状态显示状态文字和图标（4 完成，3 暂停，2 下载中）
     * @param holder
     * @param downBean
     */
    private void bindStatus(DownloadViewHolder holder, DownCartoonBean downBean) {
        // Only states 4, 3 and 2 are handled. Any other state leaves the status text and icon as
        // they were on the reused row.
        if (downBean.getDownloadBookState()== 4) {
            holder.continueIcon.setBackgroundResource(0);
            // For example, 12 chapters give "下载完成12话，共" followed by the FormetFileSize text for
            // book_size. Background resource 0 removes the icon.
            holder.statusText.setText("下载完成" + downBean.getAll_book_down_number() + "话，共" +StorageUtils.FormetFileSize(downBean.getBook_size()));
        } else if (downBean.getDownloadBookState()== 3) {
            // Shows the downloaded count over the total, e.g. "已暂停5/12", with the play icon.
            holder.statusText.setText("已暂停" + downBean.getBook_down_number() + "/" + downBean.getAll_book_down_number());
            holder.continueIcon.setBackgroundResource(R.drawable.icon_book_play);
        } else if(downBean.getDownloadBookState()== 2) {
            // Shows progress in the same form, e.g. "正在下载5/12", with the stop icon.
            holder.statusText.setText("正在下载" + downBean.getBook_down_number() + "/" + downBean.getAll_book_down_number());
            holder.continueIcon.setBackgroundResource(R.drawable.icon_book_stop);
        }
    }

    public void enableEdit(boolean flage) {
        this.editable = flage;
    }

    /**
     * 获得DownloadViewHolder
     */
    private DownloadViewHolder getViewHolder(View convertView) {
        DownloadViewHolder holder = (DownloadViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new DownloadViewHolder(convertView);
            convertView.setTag(holder);
        }
        return holder;
    }

    /**
     * 下载ViewHolder
     */
    private class DownloadViewHolder {
        private TextView statusText;
        private TextView continueIcon;
        private TextView bookName;// 漫画名称
        private ImageView cover;// 漫画的头像展示
        private ImageView checkedImage;//checked
        private LinearLayout layoutMain;
        private LinearLayout continueLayout;

        DownloadViewHolder(View convertView) {
            statusText = (TextView) convertView.findViewById(R.id.tv_discover_book_status);
            continueIcon = (TextView) convertView.findViewById(R.id.tv_discover_continue_look);
            bookName = (TextView) convertView.findViewById(R.id.tv_discover_book_name);
            cover = (ImageView) convertView.findViewById(R.id.iv_discover_img);
            checkedImage = (ImageView) convertView.findViewById(R.id.iv_discover_checked);
            layoutMain = (LinearLayout) convertView.findViewById(R.id.layout_main);
            continueLayout=(LinearLayout)convertView.findViewById(R.id.ll_discover_continue_look);
        }

    }

    public interface DownloadActionListener {
        void toDownStatusActitivy(DownCartoonBean data,int position);
        void Lock(DownCartoonBean itemData);
        void Click(DownCartoonBean itemData);
    }


    /**
     * 刷新item
     */
    public void refreshView(DownCartoonBean data, ListView listView) {

        if (data == null) {
            return;
        }
        if (getDaList() == null || getDaList().size() <= 0) {
            return;
        }
        int itemIndex = -1;
        // Scans the whole list by book id. If several entries share an id, the last one wins.
        for (int i = 0; i < getDaList().size(); i++) {
            DownCartoonBean model = (DownCartoonBean) getDaList().get(i);
            if (model == null) {
                continue;
            }
            if (data.getBookid() == model.getBookid()) {
                itemIndex = i;
            }
        }
        if (itemIndex < 0) {
            return;
        }
        updataView(itemIndex, listView,data);
    }

    /**
     * 刷新
     * @param index
     * @param listView
     * @param data
     */
    public void updataView(int index, ListView listView, DownCartoonBean data) {
        if (getContext() == null) {
            return;
        }
        // Only rows between the first and last visible positions have child views. For example,
        // with first visible 7 and index 9, the row is child 2.
        int visiblePosition = listView.getFirstVisiblePosition();
        int lastPosition = listView.getLastVisiblePosition();
        if (index >= visiblePosition && index <= lastPosition) {
            //利用定位的点击位置识别listview里的item的id
            int visibleIndex = index - visiblePosition;
            View view = listView.getChildAt(visibleIndex);
            // The child's tag holds the DownloadViewHolder set by getViewHolder, so only the
            // status line is rebound and the cover is left untouched.
            DownloadViewHolder holder = (DownloadViewHolder) view.getTag();
            bindStatus(holder,data);
            getDaList().set(index, data);
        } else {
            // Off-screen rows just get the new bean, which getView will bind when they scroll into
            // view.
            getDaList().set(index, data);
        }


    }
}
