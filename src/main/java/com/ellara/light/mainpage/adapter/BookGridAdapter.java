/*
 * Binds book entries to cells of a three-column grid, sizing each cell's cover from the screen
 * width. The context-only constructor computes itemWidth and itemHeight once. getHolder applies
 * those sizes to the cover container and cover image when a cell's holder is first created.
 * getView fills the text, the visibility markers and the cover on every bind, and forwards taps on
 * a cell to the BookClickListener set through setItemListner, if one is set.
 */
package com.ellara.light.mainpage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.base.BaseListAdapter2;
import com.ellara.light.mainpage.bean.BookListItem;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.publicutils.DensityUtils;
import com.ellara.light.publicutils.ScreenUtils;

import app.input.ViewSizeUtils;

import java.util.List;

public class BookGridAdapter extends BaseListAdapter2<BookListItem> {


    /**
     * Receives the tapped book; it may stay null, in which case taps do nothing.
     */
    private BookClickListener listener;
    /**
     * Cover width and height in pixels. Both stay 0 when the adapter is built with the list
     * constructor, and getHolder then leaves the layout's own sizes untouched.
     */
    int itemWidth = 0;
    int itemHeight = 0;

    public void setItemListner(BookClickListener listner) {
        this.listener = listner;
    }


    public BookGridAdapter(Context context) {
        super(context);
        try {
            // Splits the screen width, less 44dp, into three equal columns. For example, a 1080px
            // screen where 44dp converts to 132px gives (1080 - 132) / 3 = 316px per cell; integer
            // division drops any remainder.
            int width = ScreenUtils.getScreenWidth(context);
            width = width - DensityUtils.dip2px(context, 44.0F);
            width = width / 3;
            itemWidth = width;
            // itemWidth is assigned first, so if this call throws, itemWidth is nonzero while
            // itemHeight stays 0, and getHolder then resizes no cell.
            itemHeight = ViewSizeUtils.getAnoHeigh(138, 190, width);


        } catch (Exception e) {
            AppUiHelper.getException(e);
        }

    }


    /**
     * Leaves itemWidth and itemHeight at 0, so cells keep their inflated sizes and the cover load
     * gets zero target sizes.
     */
    public BookGridAdapter(Context context, List<BookListItem> bookList) {
        super(context, bookList);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        try {


            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_book_list_more_three_list, null);

            }
            // The holder is fetched before the data checks, so a reused view always carries one
            // even when the method returns early.
            BookItemHolder holder = getHolder(convertView);
            if (getDaList() == null) {
                return convertView;
            }
            final BookListItem bookBean = getDaList().get(position);
            if (bookBean == null) {
                return convertView;
            }

            holder.bookName.setText(bookBean.getName());

            holder.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                     // bookBean is captured per bind, so a recycled view's listener reports the
                     // book last bound to it.
                     if(null!=listener&&null!=bookBean) {
                            listener.Click(bookBean);
                        }
                }
            });

            // Books with is_public == 1 hide stateText; any other value shows it.
            holder.stateText.setVisibility((bookBean.getIs_public()==1)?View.GONE:View.VISIBLE);
            if (!TextUtils.isEmpty(bookBean.getStatus_txt())) {
                holder.statusText.setVisibility(View.VISIBLE);
                holder.statusText.setText(bookBean.getStatus_txt());
            } else {
                holder.statusText.setVisibility(View.GONE);
            }

            // A null cover clears the image, so a recycled view does not keep the previous cover.
            if (bookBean.getCover() == null) {
                holder.cover.setImageDrawable(null);
                holder.cover.setTag(R.id.show_img, null);
            } else if (!bookBean.getCover().equals(holder.cover.getTag(R.id.show_img))) {

                // The cover tag holds the URL last requested for this ImageView, so rebinding a
                // recycled view to the same cover skips the load.
                getBitmap(holder.cover, bookBean.getCover(), 0, 0, itemWidth, itemHeight);
                holder.cover.setTag(R.id.show_img, bookBean.getCover());
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }

        return convertView;
    }

    private BookItemHolder getHolder(View convertView) {

        // The holder is cached in the view's plain tag, so the sizing below runs once per inflated
        // view and recycled views reuse it.
        BookItemHolder holder = (BookItemHolder) convertView.getTag();
        if (holder == null) {

            holder = new BookItemHolder(convertView);
            try {

                // Both sizes are checked, so a partly failed size computation leaves the layout
                // unchanged.
                if (itemWidth != 0 && itemHeight != 0) {

                    // The casts require both views to sit in a RelativeLayout. Any other parent
                    // throws ClassCastException, which is logged and skips the resizing, but the
                    // holder is still tagged below.
                    RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) holder.showImgLayout.getLayoutParams();
                    if(linearParams!=null){
                        linearParams.height = itemHeight;
                        linearParams.width = itemWidth;
                        holder.showImgLayout.setLayoutParams(linearParams);

                    }


                    RelativeLayout.LayoutParams linearParams2 = (RelativeLayout.LayoutParams) holder.cover.getLayoutParams();
                    if(linearParams2!=null){
                        linearParams2.height = itemHeight;
                        linearParams2.width = itemWidth;
                        holder.cover.setLayoutParams(linearParams2);
                    }
                }
            } catch (Exception e) {
                AppUiHelper.getException(e);
            }


            convertView.setTag(holder);
        }
        return holder;
    }

    private class BookItemHolder {
        TextView statusText;
        TextView stateText;

        private TextView bookName;
        private TextView showStatus;
        private ImageView cover;
        private RelativeLayout showImgLayout;
        private LinearLayout mainLayout;


        BookItemHolder(View view) {
            statusText = (TextView) view.findViewById(R.id.iv_other_status);
            stateText = (TextView) view.findViewById(R.id.iv_stat);
            showImgLayout = (RelativeLayout) view.findViewById(R.id.rl_show_img);
            showStatus = (TextView) view.findViewById(R.id.tv_show_status);
            bookName = (TextView) view.findViewById(R.id.tv_ranking_book_name);
            cover = (ImageView) view.findViewById(R.id.iv_ranking_img);
            mainLayout = (LinearLayout) view.findViewById(R.id.layout_main);

        }
    }


    public interface BookClickListener {

        /**
         * Called on the UI thread with the non-null book bound to the tapped cell.
         */
        void Click(BookListItem book);
    }


}
