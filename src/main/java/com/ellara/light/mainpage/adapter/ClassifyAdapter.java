/*
 * Shows ClassifyCartoonBean entries as cells, each one third of the screen width, with a cover, a
 * name and the latest chapter. The cell size is computed once in the one-argument constructor and
 * applied to the cover when a holder is first built. Tapping a cell passes its bean to
 * ClassifyListener.Click, so the listener must be set before any tap. Unlike the other adapters,
 * getView has no try block, so any failure while binding reaches the caller.
 */
package com.ellara.light.mainpage.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.base.BaseListAdapter;
import com.ellara.light.mainpage.bean.ClassifyCartoonBean;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.publicutils.DensityUtils;
import com.ellara.light.publicutils.ScreenUtils;

import util.ViewSizeUtil;

public class ClassifyAdapter extends BaseListAdapter<ClassifyCartoonBean> {
    public interface  ClassifyListener{
        void Click(ClassifyCartoonBean cartoon);
    }
    private ClassifyListener listener ;
    public void setItemListner(ClassifyListener listener){
        this.listener = listener ;
    }
    /**
     * Both stay 0 if the Handler constructor is used or the computation throws, which skips the
     * cover resize.
     */
    private int itemWidth=0 ;
    private int itemHeight=0 ;
    public ClassifyAdapter(Context context) {
        super(context);
        try {
            // Screen width minus 6dp, split three ways with integer division; e.g. 720px less 12px
            // gives 236px.
            itemWidth=  ((ScreenUtils.getScreenWidth(context)- DensityUtils.dip2px(context,6f))/3) ;
            itemHeight=ViewSizeUtil.getAnoHeigh(AppUiHelper.ITEM_W, AppUiHelper.ITEM_H, itemWidth);
        }catch (Exception e){
            AppUiHelper.getException(e);
        }
    }

    public ClassifyAdapter(Context context, Handler handler) {
        super(context, handler);
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_main_classify , null) ;
        }
        final ClassifyHolder viewHodler = getViewHolder(convertView);
        if (getDaList() == null) {
            return convertView;
        }
        final ClassifyCartoonBean cartoon = getDaList().get(position) ;
        // Every item needs a non-null cover, since equals is called on it. The cover is reloaded
        // only when it differs from the URL recorded in the R.id.show_img tag.
        if(!cartoon.getCover().equals( viewHodler.coverImage.getTag(R.id.show_img))) {
            getBitmapTwo(viewHodler.coverImage,cartoon.getCover(), 0, 0, 0,itemWidth,itemHeight);
            viewHodler.coverImage.setTag(R.id.show_img, cartoon.getCover());
        }
        viewHodler.nameText.setText(cartoon.getName());
        AppUiHelper.setTextViewSize(viewHodler.nameText);
        // The latest chapter name is prefixed with "更新至"; a null name appears as the text "null".
        viewHodler.latestChapterText.setText("更新至"+cartoon.getLatest_chapter_name());
        // Rebuilt on every bind, so the closure always holds this row's bean and not one left over
        // from a recycled view.
        final View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.Click(cartoon);
            }
        };
        viewHodler.rootLayout.setOnClickListener(clickListener);
        return convertView;
    }
    /**
     * The holder is created and the cover resized once per inflated view; later binds only read it
     * back from the view tag.
     */
    private ClassifyHolder getViewHolder(View view) {
        ClassifyHolder holder = (ClassifyHolder) view.getTag();
        if (holder == null) {
            holder = new ClassifyHolder(view);
            try {
                if(itemWidth!=0&&itemHeight!=0){
                    // The cast assumes the cover's parent is a RelativeLayout; a failure is logged
                    // and the holder is still cached.
                    RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) holder.coverImage.getLayoutParams();
                    if(layoutParams!=null){
                        layoutParams.height=itemHeight;
                        layoutParams.width=itemWidth;
                        holder.coverImage.setLayoutParams(layoutParams);
                    }
                }
            }catch (Exception e){
                AppUiHelper.getException(e);
            }
            view.setTag(holder);
        }
        return holder;
    }
    //内部类
    private class ClassifyHolder {
        private TextView nameText;
        private TextView latestChapterText;
        private ImageView updateImage;
        private ImageView coverImage ;
        private RelativeLayout rootLayout ;
        ClassifyHolder(View convertView) {
            latestChapterText = (TextView) convertView.findViewById(R.id.tv_main_book_rack_latest_chapter_name);
            nameText = (TextView) convertView.findViewById(R.id.tv_main_book_rack_name);
            coverImage  = convertView.findViewById(R.id.iv_main_book_rack_icon);
            updateImage = (ImageView) convertView.findViewById(R.id.iv_main_book_rack_is_show_update);
            rootLayout = (RelativeLayout) convertView.findViewById(R.id.layout_main);
        }
    }
}
