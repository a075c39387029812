/*
 * Shows ComicUpdate entries as cells, each one third of the screen width, with a cover, a name, an
 * update badge and, in edit mode, a check mark. Selection lives on each ComicUpdate under
 * ComicUpdate.TAG_LOCKED. In edit mode, tapping the cell or the check mark flips that flag, swaps
 * the icon and reports through RackListener.Lock. Outside edit mode, a tap reports Click and
 * clears the item's update flag. The cell size is worked out once in the one-argument constructor
 * and applied when each holder is first built.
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
import com.ellara.light.mainpage.bean.Comic;
import com.ellara.light.mainpage.bean.ComicUpdate;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.publicutils.DensityUtils;
import com.ellara.light.publicutils.ScreenUtils;

import util.ViewSizeUtil;

public class BookRackAdapter extends BaseListAdapter<ComicUpdate> {
    public interface  RackListener{
        void Lock(ComicUpdate cartoon);
        void Click(Comic object);
    }

    /**
     * 书架页用的名字
     */
    public interface OnItemListener extends RackListener {
    }
    private RackListener listener ;
    public void setItemListner(RackListener listener){
        this.listener = listener ;
    }
    private boolean editMode = false ;
    /**
     * Both stay 0 when the Handler constructor is used or the size computation throws, and 0 turns
     * off the resize in getViewHolder.
     */
    private int itemWidth=0 ;
    private int itemHeight=0 ;
    public BookRackAdapter(Context context) {
        super(context);
        try {
            // Three cells share the screen minus 6dp; e.g. 1080px wide at a density where 6dp is
            // 18px gives (1080 - 18) / 3 = 354px, and the integer division drops any remainder.
            itemWidth=  ((ScreenUtils.getScreenWidth(context)- DensityUtils.dip2px(context,6f))/3) ;
            // The height follows from AppUiHelper.ITEM_W and ITEM_H through
            // ViewSizeUtil.getAnoHeigh, applied to the computed width.
            itemHeight=ViewSizeUtil.getAnoHeigh(AppUiHelper.ITEM_W, AppUiHelper.ITEM_H, itemWidth);
         }catch (Exception e){
            AppUiHelper.getException(e);
        }

    }

    /**
     * Leaves itemWidth and itemHeight at 0, so cells keep their layout size and getBitmaps gets
     * zero sizes.
     */
    public BookRackAdapter(Context context, Handler handler) {
        super(context, handler);
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_main_book_rack , null) ;
        }
        final RackHolder viewHodler = getViewHolder(convertView);
        if (getDaList() == null) {
            return convertView;
        }
        // This is outside the try, so an out-of-range position throws to the caller instead of
        // being swallowed.
        final ComicUpdate comicUpdate = getDaList().get(position) ;
        try{
            if(editMode){
                viewHodler.checkedImage.setVisibility(View.VISIBLE);
            }else{
                viewHodler.checkedImage.setVisibility(View.GONE);
            }
            if(editMode){
                //786 标记是否选中
                if((Boolean)comicUpdate.getTag(ComicUpdate.TAG_LOCKED)){
                    viewHodler.checkedImage.setImageResource(R.drawable.icon_main_book_rack_checked);
                }else{
                    viewHodler.checkedImage.setImageResource(R.drawable.icon_main_book_rack_no_checked);
                }
            }

            // The R.id.show_img tag holds the last cover URL, so the cover is loaded again only
            // when a recycled cell shows a different comic.
            if(!comicUpdate.getComic().getCover().equals( viewHodler.iconImage.getTag(R.id.show_img))) {
                getBitmaps(viewHodler.iconImage,comicUpdate.getComic().getCover(),0,0,0,itemWidth,itemHeight);
                viewHodler.iconImage.setTag(R.id.show_img, comicUpdate.getComic().getCover());
            }
            viewHodler.updateImage.setVisibility(comicUpdate.isIsupdate()?View.VISIBLE:View.GONE);
            final Comic comic = comicUpdate.getComic();
            if(comic!=null) {
                viewHodler.nameText.setText(comic.getName());
                AppUiHelper.setTextViewSize(viewHodler.nameText);
            }
            // Flips the flag and the icon in place without a rebind. Lock is called after the flag
            // changes, so the listener sees the new state.
            final View.OnClickListener lockListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if ((Boolean) comicUpdate.getTag(ComicUpdate.TAG_LOCKED)) {
                            viewHodler.checkedImage.setImageResource(R.drawable.icon_main_book_rack_no_checked);
                            comicUpdate.setTag(ComicUpdate.TAG_LOCKED,false);
                        } else {
                            viewHodler.checkedImage.setImageResource(R.drawable.icon_main_book_rack_checked);
                            comicUpdate.setTag(ComicUpdate.TAG_LOCKED,true);
                        }
                        listener.Lock(comicUpdate);
                    } catch (Exception e) {
                          AppUiHelper.getException(e);
                    }
                }
            };
            // Click is reported first, and then the update flag is cleared. The badge stays
            // visible until the row is bound again, and the item is written back at the position
            // captured at bind time.
            final View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.Click(comic);
                    try {
                        if(comicUpdate.isIsupdate()){
                            comicUpdate.setIsupdate(false);
                            getDaList().set(position,comicUpdate);
                        }
                    }catch (Exception e){
                           AppUiHelper.getException(e);
                    }
                }
            };
            // The check mark always toggles, but it is visible only in edit mode.
            viewHodler.checkedImage.setOnClickListener(lockListener);
            // The root listener is picked at bind time, so after enableEdit the rows must be
            // rebound, e.g. through refreshView, before taps change behaviour.
            if(editMode){
                viewHodler.rootLayout.setOnClickListener(lockListener);
            }else{
                viewHodler.rootLayout.setOnClickListener(clickListener);
            }
        }catch (Exception e){
             AppUiHelper.getException(e);
        }
        return convertView;
    }

    public void enableEdit(boolean arg) {
        this.editMode = arg ;
    }
    private RackHolder getViewHolder(View view) {
        RackHolder holder = (RackHolder) view.getTag();
        if (holder == null) {
            holder = new RackHolder(view);
            try {
                // Resizing happens only when a holder is created, because the cell size never
                // changes after construction.
                if(itemWidth!=0&&itemHeight!=0){
                    // The cast assumes the icon frame's parent is a RelativeLayout; a failure is
                    // caught and the holder is still stored.
                    RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) holder.iconLayout.getLayoutParams();
                    if(layoutParams!=null){
                        layoutParams.height=itemHeight;
                        layoutParams.width=itemWidth;
                        holder.iconLayout.setLayoutParams(layoutParams);
                    }
                }
            }catch (Exception e){
                AppUiHelper.getException(e);
            }
            view.setTag(holder);
        }
        return holder;
    }
    /**
     * Rebinds the visible rows; this is how edit-mode changes and flag changes made outside the
     * adapter reach the screen.
     */
    public void refreshView() {
        notifyDataSetChanged();
    }
    //内部类
    private class RackHolder {
        private TextView nameText;
        private ImageView updateImage;
        private ImageView checkedImage ;
        private ImageView iconImage ;
        private RelativeLayout rootLayout ;
        private RelativeLayout iconLayout ;
        RackHolder(View convertView) {
            iconLayout = convertView.findViewById(R.id.fl_main_book_rack_icon);
            nameText = (TextView) convertView.findViewById(R.id.tv_main_book_rack_name);
            iconImage = (ImageView) convertView.findViewById(R.id.iv_main_book_rack_icon);
            checkedImage = convertView.findViewById(R.id.iv_main_book_rack_checked);
            updateImage = (ImageView) convertView.findViewById(R.id.iv_main_book_rack_is_show_update);
            rootLayout = (RelativeLayout) convertView.findViewById(R.id.layout_main);
        }
    }
}
