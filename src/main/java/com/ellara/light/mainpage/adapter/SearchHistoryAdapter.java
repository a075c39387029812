/*
 * Shows search history keywords as list rows and reports taps to the listener set with
 * setItemListner. Each row view keeps a SearchHistoryHolder in its tag, created on first use by
 * getHolder, so the view lookups run once per inflated view. getView returns the row unbound when
 * the list or the item at the position is null.
 */
package com.ellara.light.mainpage.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.base.BaseListAdapter;
import com.ellara.light.mainpage.bean.SearchKeywordBean;
import com.ellara.light.publicutils.AppUiHelper;

public class SearchHistoryAdapter  extends BaseListAdapter<SearchKeywordBean>{
    private SearchHistoryClickListener clickListener ;
    public void setItemListner(SearchHistoryClickListener clickListener){
        this.clickListener=clickListener;
    }
    public SearchHistoryAdapter(Context context, Handler hander) {
        super(context, hander);
    }
    public SearchHistoryAdapter(Context context) {
        super(context);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_searchinfo_his_list_item, null);
        }
        // The holder is fetched before the data checks, so every returned view carries a holder
        // tag, even a row left unbound.
        SearchHistoryHolder holder=getHolder(convertView);
        if(getDaList()==null){
            return convertView;
        }
        final SearchKeywordBean mDaBean=  getDaList().get(position);
        if(mDaBean==null){
            return convertView;
        }
        holder.bookName.setText(mDaBean.getKeyword());
        AppUiHelper.setTextViewSize(holder.bookName);
        // A new listener is set on every bind and replaces the one from the row's previous item,
        // so a recycled row reports the keyword it now shows.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.Click(mDaBean);
            }
        });
        return convertView;
    }

    /**
     * Returns the holder stored as the view's plain tag, or creates and stores one if absent; any
     * other object in that tag would fail the cast.
     */
    private SearchHistoryHolder getHolder(View v) {
        SearchHistoryHolder holder = (SearchHistoryHolder) v.getTag();
        if (holder == null) {
            holder = new SearchHistoryHolder(v);
            v.setTag(holder);
        }
        return holder;
    }
    private class SearchHistoryHolder {
        private LinearLayout layout;
        private TextView bookName;
        SearchHistoryHolder(View v) {
            layout=(LinearLayout)v.findViewById(R.id.layout_main);
            bookName=(TextView) v.findViewById(R.id.tv_discover_book_name);
        }
    }

    /**
     * 搜索历史的点击监听
     */
    public interface SearchHistoryClickListener {
        void Click(SearchKeywordBean xMarkBean);
        void toReadImgActitivy(SearchKeywordBean xMarkBean);
    }

}
