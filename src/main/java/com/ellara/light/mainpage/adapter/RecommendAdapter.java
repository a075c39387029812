/*
 * Binds a mixed list of objects in which each BookModel becomes a recommendation section of
 * item_main_recommend_fragment. A section has a title icon, a title, a row of book items built by
 * AppUiHelper.mShowModelItem, and more or refresh controls. View holders for those sections are
 * stored on the row under the R.id.Tag_RECOMMEND key, not as the plain tag. Taps on the controls
 * go to the Callback set by setItemListner, and the constructor's tab position together with the
 * book id decides which controls a section shows.
 */
package com.ellara.light.mainpage.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.base.BaseListAdapter2;
import com.ellara.light.mainpage.bean.BookModel;
import com.ellara.light.mainpage.view.OneSecondClickListener;
import com.ellara.light.publicutils.AppUiHelper;

import java.util.List;

public class RecommendAdapter extends BaseListAdapter2<Object> {


    /**
     * Passed through to AppUiHelper.mShowModelItem; null when one of the shorter constructors is
     * used.
     */
    Activity activity;
    /**
     * Tab this list belongs to; 0 unless the four-argument constructor sets it.
     */
    int tabPosition = 0;

    public RecommendAdapter(Context context) {
        super(context);
    }

    public RecommendAdapter(Context context, List<Object> list) {
        super(context, list);
    }

    public RecommendAdapter(Context context, List<Object> list, Activity activity, int position) {
        super(context, list);
        this.activity = activity;
        tabPosition = position;
    }


    /**
     * Within this adapter only toMore and toRefresh are called, from the section controls.
     */
    public interface Callback {
        void toEnd();//完结

        void toRanking();//榜单

        void toClassify();//分类

        void toFree();//免费


        void toSearch();//搜索
        void toMore(BookModel bean, int pagerSize);

        void toRefresh(BookModel bean);

    }

    private Callback listener;

    public void setItemListner(Callback listener) {
        this.listener = listener;
    }


    /**
     * View type for BookModel items; items of other classes fall back to the base class's type and
     * get no holder here.
     */
    private static final int VIEW_TYPE_RECOMMEND = 1;


    @Override
    public int getCount() {
        // An absent list counts as empty, and getItem below then returns null.
        return getDaList() == null ? 0 : getDaList().size();
    }

    @Override
    public Object getItem(int position) {
        return getDaList() == null ? null : getDaList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getDaList().get(position);
        if (item instanceof BookModel) {
            return VIEW_TYPE_RECOMMEND;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        Object icon = null;

        // Only a BookModel position inflates a layout. It is inflated against the parent without
        // being attached, so the list view's layout params apply.
        if (convertView == null) {
            if (type == VIEW_TYPE_RECOMMEND) {
                try {
                    icon = new ViewHolder();
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_main_recommend_fragment, parent, false);
                    ((ViewHolder) icon).icon = (ImageView) convertView.findViewById(R.id.iv_main_recommend_title);
                    ((ViewHolder) icon).titleView = (TextView) convertView.findViewById(R.id.tv_main_recommend_title);
                    ((ViewHolder) icon).moreTitleView = (TextView) convertView.findViewById(R.id.tv_main_recommend_more);
                    ((ViewHolder) icon).moreLayout = (RelativeLayout) convertView.findViewById(R.id.ll_main_recommend_more);
                    ((ViewHolder) icon).recentLayout = (LinearLayout) convertView.findViewById(R.id.layout_id_img_recent);
                    ((ViewHolder) icon).btnLayout = (LinearLayout) convertView.findViewById(R.id.layout_id_btn);
                    ((ViewHolder) icon).btnMoreLayout = (LinearLayout) convertView.findViewById(R.id.ll_btn_more);
                    ((ViewHolder) icon).btnRefreshLayout = (LinearLayout) convertView.findViewById(R.id.ll_btn_refresh);
                    // The holder is kept under a keyed tag so that a recycled view can hand it
                    // back in the branch below.
                    convertView.setTag(R.id.Tag_RECOMMEND, icon);
                } catch (Exception e) {
                    AppUiHelper.getException(e);
                }
            }
        } else {
            if (type == VIEW_TYPE_RECOMMEND) {
                // Recycled views supply the holder stored when they were first inflated.
                icon = convertView.getTag(R.id.Tag_RECOMMEND);
            }
        }
        if (getDaList() == null) {
            return convertView;
        }
        final Object b = getDaList().get(position);

        if (type == VIEW_TYPE_RECOMMEND) {

            try {
                // The cast and every holder access sit inside the try, so a wrong type or a
                // missing view is logged and the row is returned as it stands.
                final BookModel book = (BookModel) b;
                if (book != null) {
                    getBitmapThree(((ViewHolder) icon).icon, book.getIcon(), 0, -1, 0);
                    ((ViewHolder) icon).titleView.setText(book.getTitle());
                    AppUiHelper.setTextViewSize( ((ViewHolder) icon).titleView);
                    ((ViewHolder) icon).recentLayout.removeAllViews();
                    // recentLayout is emptied on the line above and then filled by mShowModelItem
                    // from the book and its column count, so a recycled section does not keep the
                    // previous one's items.
                    AppUiHelper.mShowModelItem(((ViewHolder) icon).recentLayout, book, getContext(), book.getCol_count(), activity);
                }

                ((ViewHolder) icon).moreLayout.setOnClickListener(new OneSecondClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        // The header more link and the more button both send the same book and its
                        // column count to toMore.
                        listener.toMore(book, book.getCol_count());
                    }
                });
                ((ViewHolder) icon).btnMoreLayout.setOnClickListener(new OneSecondClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        listener.toMore(book, book.getCol_count());
                    }
                });
                ((ViewHolder) icon).btnRefreshLayout.setOnClickListener(new OneSecondClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        listener.toRefresh(book);
                    }
                });
                // The more and refresh button row appears only on tab 0 for the section whose id
                // is 3; every other section shows the header more link instead. Both visibilities
                // are set on each bind because views are recycled.
                if (tabPosition == 0
                        && book.getId() == 3) {
                    ((ViewHolder) icon).btnLayout.setVisibility(View.VISIBLE);
                    ((ViewHolder) icon).moreLayout.setVisibility(View.GONE);

                } else {
                    ((ViewHolder) icon).btnLayout.setVisibility(View.GONE);
                    ((ViewHolder) icon).moreLayout.setVisibility(View.VISIBLE);
                }


            } catch (Exception e) {
                AppUiHelper.getException(e);
            }
        }

        return convertView;
    }

    private class ViewHolder {
        LinearLayout btnLayout;
        LinearLayout btnMoreLayout;
        LinearLayout btnRefreshLayout;
        TextView titleView;
        TextView moreTitleView;
        ImageView icon;
        LinearLayout recentLayout;
        RelativeLayout moreLayout;
    }


}
