/*
 * Binds recommendation tag chips, showing each tag's name in a highlighted or plain style
 * depending on its chosen flag and passing chip clicks to the base adapter's itemClickListener
 * with the bound position.
 */
package com.ellara.light.universepage.adapter;

import bean.RecommendTagBean;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.base.BaseRecyclerViewAdapter;
import com.ellara.light.base.BaseViewHolder;

import java.util.List;

public  class UniverseRecommendHeaderAdapter extends  BaseRecyclerViewAdapter<RecommendTagBean>  {


    public UniverseRecommendHeaderAdapter(Context context, List<RecommendTagBean> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }



    @Override
    protected void convert(final BaseViewHolder holder, RecommendTagBean mData, final int position) {

        TextView view=(TextView) holder.getView(R.id.tv_top);
        // A null bean returns before any text, style or listener is set, so a recycled chip keeps
        // whatever the previous bind left.
        if(mData==null){
            return;
        }
        view.setText(mData.getName());

        // Chosen tags get the orange text on the light yellow rounded background; all others get
        // dark grey text on the grey rounded background.
        if(mData.isChoose()){
            view.setTextColor(getContext().getResources().getColor(R.color.bg_e89b00));
            view.setBackgroundResource(R.drawable.btn_background_fff7d1_15);
        }else {
            view.setTextColor(getContext().getResources().getColor(R.color.bg_333333));
            view.setBackgroundResource(R.drawable.btn_background_f5f5f5_15);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the holder's root view rather than the clicked TextView.
                if(itemClickListener!=null){
                    itemClickListener.onItemClickListner(holder.getRootView(), position);
                }

            }
        });

    }
}
