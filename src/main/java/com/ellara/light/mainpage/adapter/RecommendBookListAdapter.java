/*
 * Renders BookListModel sections as rows with an icon, a title, a strip of thumbnails, and "more"
 * and refresh controls. A model with id 1 is treated as the created list, and any other id as the
 * collected list; they differ in icon and in which empty-state text shows. Only BookListModel
 * items are bound. Their holder lives on the view under the R.id.Tag_RECOMMEND key. Thumbnails
 * come from AppUiHelper.mShowBookListModelItem, which is handed the model, its column count and
 * the activity. More and refresh taps go to RecommendListener.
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
import com.ellara.light.base.GlideHelper;
import com.ellara.light.mainpage.bean.BookListModel;
import com.ellara.light.mainpage.view.OneSecondClickListener;
import com.ellara.light.publicutils.AppUiHelper;

import java.util.List;

public class RecommendBookListAdapter extends BaseListAdapter2<Object> {
    /**
     * The type returned by getItemViewType for BookListModel items; other objects get the base
     * class's type.
     */
    private static final int ITEM_TYPE_RECOMMEND = 1;
    /**
     * Set only by the four-argument constructor and passed on to mShowBookListModelItem; null for
     * the other constructors.
     */
    Activity activity;
    int listStyle = 0;
    private RecommendListener itemListener ;
    public interface  RecommendListener{
        void toMore(BookListModel bean, int integer);
        void toRefresh(BookListModel bookListModel);
    }
    public void setItemListner(RecommendListener listener){
        this.itemListener = listener ;
    }
    public RecommendBookListAdapter(Context context) {
        super(context);
    }

    public RecommendBookListAdapter(Context context, List<Object> list) {
        super(context, list);
    }

    public RecommendBookListAdapter(Context context, List<Object> list, Activity activity, int listStyle) {
        super(context, list);
        this.activity = activity;
        this.listStyle = listStyle;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list asks for no rows.
        return getDaList() == null ? 0 : getDaList().size();
    }

    @Override
    public Object getItem(int i) {
        return getDaList() == null ? null : getDaList().get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is simply the position, so ids are not stable across data changes.
        return i;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }
    @Override
    public int getItemViewType(int position) {
        int itemType = 0;
        Object object = getDaList().get(position);
        if (object instanceof BookListModel) {
            itemType = ITEM_TYPE_RECOMMEND;
        } else {
            itemType = super.getItemViewType(position);
        }
        return itemType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int itemType = getItemViewType(position);
        RecommendHolder holder = null;
        View item = null;
        // A holder is built only for new recommend rows. Inflating against parent with
        // attachToRoot false keeps the layout params from the XML.
        if (convertView == null) {
            if (itemType == ITEM_TYPE_RECOMMEND) {
                try {
                    holder = new RecommendHolder();
                    item = LayoutInflater.from(getContext()).inflate(R.layout.item_main_book_list_fragment, parent, false);
                    holder.icon = item.findViewById(R.id.iv_main_recommend_title);
                    holder.title = item.findViewById(R.id.tv_main_recommend_title);
                    holder.moreText = item.findViewById(R.id.tv_main_recommend_more);
                    holder.createEmptyText = item.findViewById(R.id.tv_show_create_empty);
                    holder.saveEmptyText = item.findViewById(R.id.tv_show_save_empty);
                    holder.moreLayout = item.findViewById(R.id.ll_main_recommend_more);
                    holder.recentImgLayout = item.findViewById(R.id.layout_id_img_recent);
                    holder.btnLayout = item.findViewById(R.id.layout_id_btn);
                    holder.btnMoreLayout = item.findViewById(R.id.ll_btn_more);
                    holder.btnRefreshLayout = item.findViewById(R.id.ll_btn_refresh);
                    // The holder is stored under a keyed tag, leaving the plain view tag free.
                    item.setTag(R.id.Tag_RECOMMEND, holder);
                } catch (Exception e) {
                    AppUiHelper.getException(e);
                }
                convertView = item;
            }
        } else {
            // A recycled recommend row gets its holder back from the same keyed tag.
            if (itemType == ITEM_TYPE_RECOMMEND) {
                holder = (RecommendHolder) convertView.getTag(R.id.Tag_RECOMMEND);
            }
        }
        if(getDaList() ==null){
            return convertView ;
        }
        Object data = getDaList().get(position);
        if (itemType == ITEM_TYPE_RECOMMEND) {
            try {
                final BookListModel bookListModel = (BookListModel) data;
                if (bookListModel != null) {
                    GlideHelper.with(getContext())
                            .load(bookListModel.getId()==1?R.drawable.ico_book_list_create:R.drawable.ico_book_list_collect)
                            .into(holder.icon);
                    holder.title.setText(bookListModel.getTitle());
                    AppUiHelper.setTextViewSize(holder.title);
                    holder.recentImgLayout.removeAllViews();
                    // "More" shows only when there are at least 3 items; e.g. 2 items hide it, and
                    // the empty branches below hide it again.
                    if(bookListModel.getItems()!=null
                            &&bookListModel.getItems().size()>=3){
                        holder.moreLayout.setVisibility(View.VISIBLE);
                    }else{
                        holder.moreLayout.setVisibility(View.GONE);
                    }
                    // Keeps the model's own list so it can be put back after the thumbnails are
                    // drawn.
                    List boundItems = bookListModel.getItems();
                    // For the created list, no items show createEmptyText; for the collected list,
                    // they show saveEmptyText and draw thumbnails from otherItems.
                    if(bookListModel.getId()==1){
                        if(bookListModel.getItems()!=null
                                &&bookListModel.getItems().size()!=0){
                            holder.createEmptyText.setVisibility(View.GONE);
                            holder.saveEmptyText.setVisibility(View.GONE);
                        }else{
                            holder.createEmptyText.setVisibility(View.VISIBLE);
                            holder.saveEmptyText.setVisibility(View.GONE);
                            holder.moreLayout.setVisibility(View.GONE);
                        }
                    }else{
                        if(bookListModel.getItems()!=null
                                &&bookListModel.getItems().size()!=0){
                            holder.createEmptyText.setVisibility(View.GONE);
                            holder.saveEmptyText.setVisibility(View.GONE);
                        }else{
                            holder.createEmptyText.setVisibility(View.GONE);
                            holder.moreLayout.setVisibility(View.GONE);
                            holder.saveEmptyText.setVisibility(View.VISIBLE);
                            // This writes otherItems into the model only while thumbnails are
                            // drawn from them; the original items are put back right after.
                            bookListModel.setItems(bookListModel.getOtherItems());
                        }
                    }
                    // Clears nothing itself; recentImgLayout was emptied above, so thumbnails from
                    // a recycled row don't pile up.
                    AppUiHelper.mShowBookListModelItem(holder.recentImgLayout,bookListModel,getContext(),bookListModel.getCol_count(),activity);
                    bookListModel.setItems(boundItems);
                }
                // The header area and the bottom more button call toMore with the same arguments,
                // the model and its column count.
                holder.moreLayout.setOnClickListener(new OneSecondClickListener() {
                    @Override
                    public void onMultiClick(View view) {
                        itemListener.toMore(bookListModel,bookListModel.getCol_count());
                    }
                });
                holder.btnMoreLayout.setOnClickListener(new OneSecondClickListener() {
                    @Override
                    public void onMultiClick(View view) {
                        itemListener.toMore(bookListModel,bookListModel.getCol_count());
                    }
                });
                // Refresh hands the whole model to the listener.
                holder.btnRefreshLayout.setOnClickListener(new OneSecondClickListener() {
                    @Override
                    public void onMultiClick(View view) {
                        itemListener.toRefresh(bookListModel);
                    }
                });
            } catch (Exception e) {
                AppUiHelper.getException(e);
            }
        }
        return convertView;
    }

    //内部类
    private class RecommendHolder {
        ImageView icon; //图标
        TextView title; //标题
        TextView moreText; //查看更多
        TextView createEmptyText; //创建空
        LinearLayout btnLayout;
        TextView saveEmptyText ;//收藏空
        RelativeLayout moreLayout ;//更多
        LinearLayout recentImgLayout;//最近观看图片
        LinearLayout btnMoreLayout;//查看更多
        LinearLayout btnRefreshLayout;//换一换
    }

}
