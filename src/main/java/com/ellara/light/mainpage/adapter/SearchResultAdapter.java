/*
 * Displays mixed search results: SearchHeadBean entries become section titles and SearchBean
 * entries become book rows with cover, counts, author and tag labels. getItemViewType picks the
 * layout from the runtime class of each entry, and getView inflates or recycles the matching row
 * and stores each holder under its own tag key. Book rows keep a growing pool of tag views that is
 * reused across binds. Taps on a book row go to the listener set through setItemListner.
 */
package com.ellara.light.mainpage.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.base.BaseListAdapter;
import com.ellara.light.mainpage.bean.AuthorInfo;
import com.ellara.light.mainpage.bean.ComicTag;
import com.ellara.light.mainpage.bean.SearchBean;
import com.ellara.light.mainpage.bean.SearchHeadBean;
import com.ellara.light.publicutils.AppUiHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The data list holds Object so heads and books can share one list; only the two bean classes get
 * a layout of their own here.
 */
public class SearchResultAdapter  extends BaseListAdapter<Object>{
    /**
     * These values are the view type ids, so they must stay in the range 0 to getViewTypeCount()
     * minus one.
     */
    private static final int TYPE_HEAD=0;
    private static final int TYPE_LIST=1;
    private SearchResultClickListener clickListener ;
    public void setItemListner(SearchResultClickListener clickListener){
        this.clickListener=clickListener;
    }

    public SearchResultAdapter(Context context, Handler hander) {
        super(context, hander);
    }

    public SearchResultAdapter(Context context) {
        super(context);
    }


    @Override
    public int getCount() {
        return getDaList()==null?0:getDaList().size();
    }

    @Override
    public Object getItem(int position) {
        return getDaList()==null?null:getDaList().get(position);
    }

    @Override
    public int getViewTypeCount() {
        // With two types the ListView passes back only a convertView inflated for the same type,
        // so the tag lookup by type in getView finds the holder stored there.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // An entry that is neither bean class falls through to the base adapter's view type.
        if(getDaList().get(position) instanceof SearchHeadBean){
            return TYPE_HEAD;
        }else if(getDaList().get(position) instanceof SearchBean){
            return TYPE_LIST;
        }
        return super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v=convertView;
        int type=getItemViewType(position);
        SearchHeadHolder headHolder = null;
        SearchListHolder listHolder = null;
        if(v==null){
            switch (type){
                case TYPE_HEAD:
                    headHolder=new SearchHeadHolder();
                    v=LayoutInflater.from(getContext()).inflate(R.layout.item_searchinfo_list_item_two,parent,false);
                    headHolder.titleView=(TextView)v.findViewById(R.id.tv_show_search_name);
                    // Holders are tagged under resource-id keys, so a head holder and a list
                    // holder are each read back under their own key.
                    v.setTag(R.id.TAG_SEARCH_HEAD,headHolder);
                    break;
                case TYPE_LIST:
                    listHolder=new SearchListHolder();
                    v=LayoutInflater.from(getContext()).inflate(R.layout.item_searchinfo_list_item,parent,false);
                    listHolder.continueLookView=(TextView)v.findViewById(R.id.tv_discover_continue_look);
                    listHolder.praiseView=(TextView) v.findViewById(R.id.tv_discover_praise);
                    listHolder.showNumberView=(TextView)v.findViewById(R.id.tv_discover_show_number);
                    listHolder.userNameView=(TextView) v.findViewById(R.id.tv_discover_user_name);
                    listHolder.bookNameView=(TextView)v.findViewById(R.id.tv_discover_book_name);
                    listHolder.coverView=(ImageView)v.findViewById(R.id.iv_discover_img);
                    listHolder.checkedView=(ImageView) v.findViewById(R.id.iv_discover_checked);
                    listHolder.mainLayout=(LinearLayout) v.findViewById(R.id.layout_main);
                    listHolder.tagLayout = (LinearLayout)v.findViewById(R.id.ll_discover_add_mark);
                    v.setTag(R.id.TAG_SEARCH_LIST,listHolder);
                    break;
            }
        }else{
            switch (type){
                case TYPE_HEAD:
                    headHolder=(SearchHeadHolder) v.getTag(R.id.TAG_SEARCH_HEAD);
                    break;
                case TYPE_LIST:
                    listHolder=(SearchListHolder)v.getTag(R.id.TAG_SEARCH_LIST);
                    break;
            }
        }
        if(getDaList()==null){
            return v;
        }
        final Object mDaBean=  getDaList().get(position);
        switch (type){
            case TYPE_HEAD:
                SearchHeadBean baseItem=(SearchHeadBean)mDaBean;
                if(baseItem!=null){
                    headHolder.titleView.setText(baseItem.getName());
                }
                break;
            case TYPE_LIST:
                final SearchBean bookBean=(SearchBean)mDaBean;
                if(bookBean!=null){
                    try {
                        // The tag remembers the cover URL already requested for this ImageView. An
                        // unchanged URL leaves the image as it is; a null cover clears it.
                        if(bookBean.getCover()==null){
                            listHolder.coverView.setImageDrawable(null);
                            listHolder.coverView.setTag(R.id.show_img,null);
                        }else if(!bookBean.getCover().equals(listHolder.coverView.getTag(R.id.show_img))){
                            // The URL is recorded right after the load is started, so a later bind
                            // with the same cover skips this call.
                            getBitmap(listHolder.coverView,bookBean.getCover(),0,0,0);
                            listHolder.coverView.setTag(R.id.show_img,bookBean.getCover());
                        }
                    }catch (Exception e){
                        AppUiHelper.getException(e);
                    }
                    listHolder.showNumberView.setText(bookBean.getHot());
                    listHolder.praiseView.setText(bookBean.getLike_count());
                    listHolder.bookNameView.setText(bookBean.getName());
                    listHolder.continueLookView.setText("开始阅读");

                    AuthorInfo authorBean=bookBean.getAuthor();
                    if(authorBean!=null){
                        listHolder.userNameView.setText(authorBean.getNickname());
                    }else{
                        listHolder.userNameView.setText("");
                    }

                    // The listener captures this row's bookBean and is replaced on every bind, so
                    // a recycled row reports the book it now shows.
                    View.OnClickListener itemClickListener=new  View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clickListener.Click(bookBean);
                        }
                    };
                    listHolder.mainLayout.setOnClickListener(itemClickListener);

                    // 添加标签
                    listHolder.tagLayout.removeAllViews();
                    List<ComicTag> tags=bookBean.getTags();
                    if (tags != null && tags.size() > 0) {
                        // The pool only grows to the largest tag count this row has seen: a row
                        // last bound with 3 tags and now given 5 creates 2 new views and reuses
                        // the first 3.
                        if(listHolder.tagViews.size()<tags.size()){
                            int size=tags.size()-listHolder.tagViews.size();
                            for(int j=0;j<size;j++){
                                listHolder.tagViews.add(createTagView());
                            }
                        }
                        bindTags(tags,position,listHolder.tagLayout,listHolder.tagViews);
                    } else {
                        // When getTags() is null or empty, the tags from getTag() are shown
                        // instead; if both are absent the tag layout stays empty.
                        List<ComicTag> tagNames = bookBean.getTag();
                        if (tagNames != null && tagNames.size() > 0) {
                            if(listHolder.tagViews.size()<tagNames.size()){
                                int size=tagNames.size()-listHolder.tagViews.size();
                                for(int j=0;j<size;j++){
                                    listHolder.tagViews.add(createTagView());
                                }
                            }
                            bindTags(tagNames,position, listHolder.tagLayout, listHolder.tagViews);
                        }
                    }
                }
                break;
        }
        return v;
    }

    private class SearchListHolder{
        private TextView continueLookView;
        private TextView praiseView;
        private TextView showNumberView;
        private TextView userNameView;
        private TextView bookNameView;
        private ImageView coverView;
        private ImageView checkedView;
        private LinearLayout mainLayout;
        private LinearLayout tagLayout;
        /**
         * Pool of inflated tag views owned by this row; it never shrinks, and index i holds the
         * view for the i-th tag on each bind.
         */
        public List<View> tagViews = new ArrayList<>();

    }

    private class SearchHeadHolder {
        TextView titleView;
    }
    /**
     * 标签列表数据绑定的方法
     */
    private void bindTags(List<ComicTag> comicTags,
                          int position,
                          LinearLayout linearLayout,
                          List<View> markView) {
        if (comicTags != null || comicTags.size() > 0) { // 存在
            // Adds one pooled view per tag in order; markView must already hold at least
            // comicTags.size() views, which the growth step in getView provides.
            for (int i = 0; i < comicTags.size(); i++) {
                linearLayout.addView(bindTagItem(markView.get(i), comicTags.get(i)));
            }
        }
    }
    /**
     * 标签数据绑定
     */
    private View bindTagItem(View view, ComicTag comicTag) {
        // A missing pooled view is returned as null; a null tag keeps the view but hides its inner
        // layout with GONE.
        if (view == null) {
            return view;
        }
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_discover_add_mark_item);
        TextView textview = (TextView) view.findViewById(R.id.tv_main_discover_add_mark);
        if (comicTag != null) {
            linearLayout.setVisibility(View.VISIBLE);
            textview.setText(comicTag.getName());
            try {
                if (getContext() != null) {
                    // The color is applied again on every bind; a missing resource is caught and
                    // reported instead of thrown.
                    textview.setTextColor(getContext().getResources().getColor(R.color.main_button_no_checked));
                }
            } catch (Resources.NotFoundException ex) {
                AppUiHelper.getException(ex);
            }
        } else {
            linearLayout.setVisibility(View.GONE);
        }
        return view;
    }
    /**
     * 创建标签视图
     */
    private View createTagView() {
        // Inflated without a parent so the view can later be added to whichever row's tag layout
        // needs it.
        return View.inflate(getContext(), R.layout.item_main_discover_add_mark, null);
    }
    /**
     * 搜索结果的点击监听
     */
    public interface SearchResultClickListener{
        void Click(SearchBean mDaBean);
        void toReadImgActitivy(SearchBean mDaBean);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change when items are inserted or removed.
        return position;
    }




}
