/*
 * Binds ReadHistory entries to list rows that show a cover, like and subscribe counts, name,
 * serial status and a row of tag chips. Each row view keeps a DetailHolder in its tag, built once
 * and reused when the view is recycled. The holder also owns a pool of inflated tag views that is
 * refilled on every bind. Row, save and delete clicks go to the DetailListener, which must be set
 * through setItemListner before any click, because the handlers call it without a null check.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.base.BaseListAdapter;
import com.ellara.light.mainpage.bean.Comic2;
import com.ellara.light.mainpage.bean.ComicTag;
import com.ellara.light.mainpage.bean.ReadHistory;
import com.ellara.light.mainpage.view.OneSecondClickListener;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.publicutils.DensityUtils;
import com.ellara.light.publicutils.NumberFormatUtils;

import java.util.ArrayList;
import java.util.List;

import util.ViewSizeUtil;

public class BookDetailListAdapter  extends BaseListAdapter<ReadHistory> {

    /**
     * Read only inside getView, so a change made by enableEdit shows only on rows bound after it.
     */
    private boolean editMode = false ;
    /**
     * Null until setItemListner is called; every click handler below dereferences it directly.
     */
    private DetailListener listener ;
    public interface  DetailListener{
        void toDel(ReadHistory history);
        void toCollect(ReadHistory bean);
        void Click(Comic2 object);
    }
    public void setItemListner(DetailListener listener){
        this.listener = listener ;
    }
    public BookDetailListAdapter(Context context) {
        super(context);
    }
    public void enableEdit(boolean arg){
        this.editMode = arg ;
    }
    public BookDetailListAdapter(Context context, Handler handler) {
        super(context, handler);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when the list has no recycled view to offer; otherwise the
        // old view and its holder are rebound.
        if(convertView == null){
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_main_book_list_details , null) ;
        }
        // The holder is fetched before the null-list check, so even an early return leaves the
        // view with a holder attached.
        DetailHolder viewHodler = getViewHolder(convertView);
        if (getDaList() == null) {
            return convertView;
        }
        try{
            // Any exception from here on, including a bad position, is caught by the outer catch,
            // and the row is returned as far as it was bound.
            final ReadHistory readHistory = getDaList().get(position) ;

            // 高度适配
            try {
                // The cover is fixed at 90dp wide, and its height comes from
                // ViewSizeUtil.getAnoHeigh using the 138 and 190 pair and that width; a zero in
                // either value leaves the layout size alone.
                int width= DensityUtils.dip2px( getContext(),90f);
                int anoHeight = ViewSizeUtil.getAnoHeigh(138, 190, width);
                if(width!=0&&anoHeight!=0){
                    // The cast assumes the cover sits in a LinearLayout; if it fails, only this
                    // inner catch runs and binding goes on.
                    LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) viewHodler.coverImage.getLayoutParams();
                    if(layoutParams!=null){
                        layoutParams.height=anoHeight;
                        layoutParams.width=width;
                        viewHodler.coverImage.setLayoutParams(layoutParams);
                    }
                }
            }catch (Exception e){
                AppUiHelper.getException(e);
            }

            // The R.id.show_img tag records which cover URL the ImageView holds. Clearing it when
            // there is no cover makes sure a later row that has a cover loads it again.
            if(readHistory.getComic()==null||TextUtils.isEmpty(readHistory.getComic().getCover())){
                viewHodler.coverImage.setImageDrawable(null);
                viewHodler.coverImage.setTag(R.id.show_img, null);
            } else if(!readHistory.getComic().getCover().equals( viewHodler.coverImage.getTag(R.id.show_img))) {
                getBitmap(viewHodler.coverImage,readHistory.getComic().getCover(),0,0,0);
                viewHodler.coverImage.setTag(R.id.show_img, readHistory.getComic().getCover());
            }

            final Comic2 comic = readHistory.getComic();
            if(comic!=null) {
                viewHodler.personText.setText("人气 " + NumberFormatUtils.getNumberStr(comic.getLike_count()));
                viewHodler.praiseText.setText("赞 "+ NumberFormatUtils.getNumberStr(comic.getLike_count()));
                viewHodler.showNumberText.setText("收藏 "+NumberFormatUtils.getNumberStr(comic.getSubscribe_count()));
                viewHodler.bookNameText.setText(comic.getName());
                AppUiHelper.setTextViewSize(viewHodler.bookNameText);
                // An is_serial of 0 shows "完结"; any other value, e.g. 1, shows "连载中".
                viewHodler.userNameText.setText(comic.getIs_serial()==0?"完结":"连载中");
            }
            // Listeners are set again on every bind, so each closure captures this row's
            // readHistory and comic, not those of the item the view showed before; comic may be
            // null here.
            viewHodler.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.Click(comic);
                }
            });
            viewHodler.saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.toCollect(readHistory);
                }
            });
            viewHodler.deleteLayout.setVisibility(editMode?View.VISIBLE:View.GONE);
            // Delete goes through OneSecondClickListener, whose onMultiClick receives the click,
            // rather than a plain OnClickListener.
            viewHodler.deleteLayout.setOnClickListener(new OneSecondClickListener() {
                @Override
                public void onMultiClick(View view) {
                    listener.toDel(readHistory);
                }
            });
            // Pool views are re-added on every bind, and a view that still has a parent can't be
            // added again, so all of them are detached first.
            viewHodler.tagLayout.removeAllViews();
            List<ComicTag> tagList = readHistory.getTag();
            if(tagList!=null&&tagList.size()>0){
                // The pool only grows, to at least the tag count; e.g. with 2 pooled views and 5
                // tags, 3 are inflated, and with 5 pooled and 2 tags none are.
                if(viewHodler.tagViews.size()<tagList.size()){
                    int addNum = tagList.size()-viewHodler.tagViews.size() ;
                    for(int i = 0 ;i<addNum ;i++){
                        viewHodler.tagViews.add(createTagView());
                    }
                }
                addTagViews(tagList,position,viewHodler.tagLayout,viewHodler.tagViews);
            }
        }catch (Exception e){
            AppUiHelper.getException(e);
        }
        return convertView;
    }
    /**
     * Pairs the i-th tag with the i-th pooled view and appends it; the caller guarantees the pool
     * holds at least tagList.size() views.
     */
    private void addTagViews(List<ComicTag> tagList, int position, LinearLayout ll_discover_add_mark, List<View> tagViews) {
        if (tagList == null || tagList.size() == 0) {
            return;
        }
        for (int i = 0; i < tagList.size(); i++) {
            View view = bindTagView(tagViews.get(i), tagList.get(i));
            ll_discover_add_mark.addView(view);
        }
    }

    private View bindTagView(View contentView, ComicTag dataBean) {
        if (contentView == null) {
            return contentView;
        }
        LinearLayout ll_discover_add_mark_item = (LinearLayout) contentView.findViewById(R.id.ll_discover_add_mark_item);
        TextView tv_main_discover_add_mark = (TextView) contentView.findViewById(R.id.tv_main_discover_add_mark);

        // A null tag hides the item's inner layout. A real tag makes it visible again.
        if (dataBean == null) {
            ll_discover_add_mark_item.setVisibility(View.GONE);
            return contentView;
        }
        ll_discover_add_mark_item.setVisibility(View.VISIBLE);
        if(getContext()!=null){
            // Applied on every bind, so a pooled view always gets the same colour whatever row it
            // came from.
            tv_main_discover_add_mark.setTextColor(getContext().getResources().getColor(R.color.main_button_no_checked));
        }

        tv_main_discover_add_mark.setText(dataBean.getName());

        return contentView;
    }

    /**
     * Inflated without a parent; it is attached only when addTagViews adds it to a row.
     */
    private View createTagView() {
        return View.inflate(getContext(), R.layout.item_main_discover_add_mark, null);
    }
    /**
     * The holder is cached in the view's plain tag, so view lookups run once per inflated row.
     */
    private DetailHolder getViewHolder(View view) {
        DetailHolder holder = (DetailHolder) view.getTag();
        if (holder == null) {
            holder = new DetailHolder(view);
            view.setTag(holder);
        }
        return holder;
    }
    private class DetailHolder{
        DetailHolder(View convertView) {
            deleteLayout  = convertView.findViewById(R.id.ll_del);
            saveButton = convertView.findViewById(R.id.btn_save);
            personText =  convertView.findViewById(R.id.tv_discover_person);
            praiseText = convertView.findViewById(R.id.tv_discover_praise);
            showNumberText = convertView.findViewById(R.id.tv_discover_show_number);
            userNameText = convertView.findViewById(R.id.tv_discover_user_name);
            bookNameText = convertView.findViewById(R.id.tv_discover_book_name);
            coverImage  = convertView.findViewById(R.id.iv_discover_img);
            rootLayout = convertView.findViewById(R.id.layout_main);
            tagLayout = convertView.findViewById(R.id.ll_discover_add_mark);
        }
        LinearLayout deleteLayout;//删除
        private ImageView coverImage ; //封面
        private TextView bookNameText; //书名
        private TextView userNameText ; //连载状态
        private TextView showNumberText ; //收藏数
        private TextView praiseText ; //赞
        private TextView personText ; //人气
        TextView saveButton ; //收藏
        private RelativeLayout rootLayout ;//主题内容
        private LinearLayout tagLayout ;//标签
        /**
         * Per-row pool of tag views, reused across binds and never trimmed.
         */
        public List<View> tagViews = new ArrayList<>();
    }
}
