/*
 * Binds a list of SearchBean items to single-line rows that show each item's name in one TextView.
 * Rows are recycled through a holder kept in the view's tag, and any exception while setting the
 * text goes to AppUiHelper instead of failing the row.
 */
package com.ellara.light.mainpage.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.base.BaseListAdapter2;
import com.ellara.light.mainpage.bean.SearchBean;
import com.ellara.light.publicutils.AppUiHelper;

public class SearchBriefAdapter extends BaseListAdapter2<SearchBean> {
    public static final String TAG="SearchBean4BriefAdapter";
    private String briefFormat="<font color='#666666'>%s</font><font color= '#579cf4'>%s</font>";


    public SearchBriefAdapter(Activity activity) {
        super(activity);
    }

    public SearchBriefAdapter(Activity activity, Handler hander) {
        super(activity, hander);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final SearchBean brief=(SearchBean) getDaList().get(position);
        // A recycled view without a holder tag is treated like a new one and inflated again, so
        // the cast below always finds a BriefHolder.
        if(convertView==null || convertView.getTag()==null){
            convertView=View.inflate(getContext(), R.layout.item_keywordsearch_brief,null);
            BriefHolder holder=new BriefHolder();
            holder.textView=(TextView)convertView.findViewById(R.id.txt_brief);
            convertView.setTag(holder);
        }
        BriefHolder holder=(BriefHolder) convertView.getTag();
        try{
            holder.textView.setText(brief.getName());
        }catch (Exception e){
            AppUiHelper.getException(e);
        }
        return convertView;
    }
    static class BriefHolder{
        TextView textView;
    }
}
