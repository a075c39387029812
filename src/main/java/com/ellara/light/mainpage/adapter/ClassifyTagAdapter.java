/*
 * Shows a row of category tags, one per list entry, and highlights the row whose position equals
 * selectedIndex. The highlight uses a background shape and darker text. While binding the
 * highlighted row, getView also records that tag's name in showTitleStr, which getShowTitleStr
 * then returns. changeState moves the highlight and asks the list to rebind. A tap hands the tag,
 * its position and the adapter's tagType string to the registered TagClickListener.
 */
package com.ellara.light.mainpage.adapter;

import android.content.Context;
import android.os.Handler;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.base.BaseListAdapter2;
import com.ellara.light.mainpage.bean.TagCategory;

import java.util.List;

public class ClassifyTagAdapter extends BaseListAdapter2<TagCategory.Tag> {

    /**
     * This is a list position, not a tag id; it starts at 0, so the first row is highlighted until
     * changeState is called.
     */
    int selectedIndex = 0;
    /**
     * This is updated only when getView binds the selected row, so it lags behind changeState
     * until that row is drawn again.
     */
    String showTitleStr="";
    private TagClickListener listener;
    /**
     * This is set only by the list constructor; the other constructors leave it null, and null is
     * what the listener then receives.
     */
    private String tagType;

    public void setItemListner(TagClickListener listener) {
        this.listener = listener;
    }
    public  interface  TagClickListener{
        void Click(TagCategory.Tag response,int position, String tagType);
    }

    public ClassifyTagAdapter(Context context) {
        super(context);
    }

    public ClassifyTagAdapter(Context context, List<TagCategory.Tag> daList, String type) {
        super(context, daList);
        this.tagType = type;
    }

    /**
     * This constructor passes the handler straight to the base adapter; the list and tagType
     * remain unset here.
     */
    public ClassifyTagAdapter(Context context, Handler handler) {
        super(context, handler);
    }



    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        if (v == null)
            v = LayoutInflater.from(getContext()).inflate(R.layout.item_classify_tag, null);//先取layout
        ViewHolder viewHolder = getViewHolder(v); //取holder
        if (getDaList() == null)
            return v;
        // No null check is made here, so every entry in the list must be non-null.
        final TagCategory.Tag  tag  = getDaList().get(position);
        viewHolder.tagText.setText(tag.getTag_name());
        viewHolder.tagLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap with no listener registered does nothing.
                if(listener!=null && tag!=null){
                    listener.Click(tag,position,tagType);
                }
            }
        });
        // An unselected row resets its background to resource 0 and uses lighter text, clearing
        // the highlight a recycled row may carry.
        if(selectedIndex == position){
            setShowTitleStr(tag.getTag_name());
            viewHolder.itemTwoLayout.setBackgroundResource(R.drawable.shape_item_classify_bg);
            viewHolder.tagText.setTextColor(getContext().getResources().getColor(R.color.bg_333333));
        }else {
            viewHolder.itemTwoLayout.setBackgroundResource(0);
            viewHolder.tagText.setTextColor(getContext().getResources().getColor(R.color.bg_666666));
        }

        return v;
    }

    /**
     * Reports no autofill options for this adapter by returning an empty array.
     */
    @Nullable
    @Override
    public CharSequence[] getAutofillOptions() {
        return new CharSequence[0];
    }

    private class ViewHolder {
        private TextView tagText;
        private LinearLayout tagLayout;
        private LinearLayout itemTwoLayout;
        ViewHolder(View view) {
            itemTwoLayout = (LinearLayout) view.findViewById(R.id.ll_classify_tag_item_two);
            tagText = (TextView) view.findViewById(R.id.tv_classify_tag_item);
            tagLayout = (LinearLayout) view.findViewById(R.id.ll_classify_tag_item);
        }
    }

    private ViewHolder getViewHolder(View view) {
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = new ViewHolder(view);
            view.setTag(holder);

        }
        return holder;
    }

    /**
     * notifyDataSetChanged makes the list call getView again, which redraws the highlight and
     * refreshes showTitleStr for the new position.
     */
    public void changeState(int pos){
        selectedIndex = pos;
        notifyDataSetChanged();
    }

    public String getShowTitleStr() {
        return showTitleStr;
    }

    /**
     * A null or empty name is stored as an empty string, so getShowTitleStr never returns null.
     */
    public void setShowTitleStr(String showTitleStr) {
        this.showTitleStr = TextUtils.isEmpty(showTitleStr)?"":showTitleStr;
    }



}
