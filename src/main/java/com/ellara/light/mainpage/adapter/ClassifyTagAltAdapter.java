/*
 * Renders category tags as tappable rows and marks the row at position selectedIndex with the
 * classify background and darker text. Each bind reuses the recycled row and its cached
 * ViewHolder, sets the tag name and attaches a click handler. That handler forwards the tag, its
 * position and tagType to the TagClickListener. Binding the selected row also saves its name
 * through setShowTitleStr, which is how callers read the current title. Calling changeState with a
 * new position reselects a row and triggers a rebind of the visible rows.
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

public class ClassifyTagAltAdapter extends BaseListAdapter2<TagCategory.Tag> {

    /**
     * The highlight follows a position in the list, starting at 0, so a change to the list order
     * moves it to a different tag.
     */
    int selectedIndex = 0;
    /**
     * This is filled only while the selected row is being bound, so until then it keeps the
     * previous title or the initial empty string.
     */
    String showTitleStr="";
    private TagClickListener listener;
    /**
     * This is passed unchanged to every click and is null unless the list constructor was used.
     */
    private String tagType;

    public void setItemListner(TagClickListener listener) {
        this.listener = listener;
    }
    public  interface  TagClickListener{
        void Click(TagCategory.Tag response,int position, String tagType);
    }

    public ClassifyTagAltAdapter(Context context) {
        super(context);
    }

    public ClassifyTagAltAdapter(Context context, List<TagCategory.Tag> daList, String type) {
        super(context, daList);
        this.tagType = type;
    }

    /**
     * The handler goes only to the base adapter; this constructor supplies no list and no tagType.
     */
    public ClassifyTagAltAdapter(Context context, Handler handler) {
        super(context, handler);
    }



    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        if (v == null)
            v = LayoutInflater.from(getContext()).inflate(R.layout.item_classify_tag, null);//先取layout
        ClassifyTagAltAdapter.ViewHolder viewHolder = getViewHolder(v); //取holder
        if (getDaList() == null)
            return v;
        // Entries are dereferenced at once, so the list must hold no null tags.
        final TagCategory.Tag  tag  = getDaList().get(position);
        viewHolder.tagText.setText(tag.getTag_name());
        viewHolder.tagLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks are dropped until a listener is registered through setItemListner.
                if(listener!=null && tag!=null){
                    listener.Click(tag,position,tagType);
                }
            }
        });
        // For example, after changeState(2) only the third row gets the shape_item_classify_bg
        // background and bg_333333 text. Every other row has its background cleared to resource 0
        // and uses bg_666666.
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
     * An empty array tells the autofill framework this adapter offers no options.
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

    /**
     * The holder is made on a row's first bind and stored in its tag, so later binds skip the
     * findViewById calls.
     */
    private ViewHolder getViewHolder(View view) {
        ClassifyTagAltAdapter.ViewHolder holder = (ClassifyTagAltAdapter.ViewHolder) view.getTag();
        if (holder == null) {
            holder = new ClassifyTagAltAdapter.ViewHolder(view);
            view.setTag(holder);

        }
        return holder;
    }

    /**
     * The new position is stored before notifyDataSetChanged, so the rebind that follows already
     * highlights it and records its title.
     */
    public void changeState(int pos){
        selectedIndex = pos;
        notifyDataSetChanged();
    }

    public String getShowTitleStr() {
        return showTitleStr;
    }

    /**
     * Null and empty names both become an empty string, so getShowTitleStr never returns null.
     */
    public void setShowTitleStr(String showTitleStr) {
        this.showTitleStr = TextUtils.isEmpty(showTitleStr)?"":showTitleStr;
    }



}
