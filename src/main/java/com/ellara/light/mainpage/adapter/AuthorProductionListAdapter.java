/*
 * Binds a list of Comic2 works, each showing a name and a cover, in an adapter whose base class
 * supports a header view. onCreate inflates item_author_production_item into a
 * ProductionViewHolder, whose constructor sizes the cover from the base fields imgwidth and
 * imgheigh. onBind then fills the name, loads the cover only when it has changed, and sets each
 * row's alignment from its position.
 */
package com.ellara.light.mainpage.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.base.BaseRecyclerAddHeadViewAdapter;
import com.ellara.light.mainpage.bean.Comic2;
import com.ellara.light.publicutils.AppUiHelper;

public class AuthorProductionListAdapter extends BaseRecyclerAddHeadViewAdapter<Comic2> {

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_author_production_item, parent, false);
        return new ProductionViewHolder(view);
    }

    @Override
    public void onBind(final RecyclerView.ViewHolder holder, final int position, final Comic2 updateBean) {
        // Any exception during binding is printed, and the remaining steps for that row are
        // skipped.
        try {
            if (holder instanceof ProductionViewHolder && updateBean != null) {
                ((ProductionViewHolder) holder).nameView.setText(updateBean.getName());
                AppUiHelper.setTextViewSize(((ProductionViewHolder) holder).nameView);

                // The cover string is stored as the view's R.id.show_img tag, so a recycled holder
                // already showing the same cover skips another getBitmapTwo call; the tag is
                // written after the call so the next bind can compare against it.
                if (!updateBean.getCover().equals(((ProductionViewHolder) holder).coverView.getTag(R.id.show_img))) {
                    getBitmapTwo(((ProductionViewHolder) holder).coverView, updateBean.getCover(), 0, 0,0, imgwidth, imgheigh);
                    ((ProductionViewHolder) holder).coverView.setTag(R.id.show_img, updateBean.getCover());
                }

                // Alignment cycles every three positions: 0, 3 and 6 go left, 1, 4 and 7 go
                // center, and 2, 5 and 8 go right. For example, position 4 gives 4 % 3 = 1, so
                // CENTER.
                switch (position % 3) {
                    case 0:
                        ((ProductionViewHolder) holder).mainLayout.setGravity(Gravity.LEFT);
                        break;
                    case 1:
                        ((ProductionViewHolder) holder).mainLayout.setGravity(Gravity.CENTER);
                        break;
                    case 2:
                        ((ProductionViewHolder) holder).mainLayout.setGravity(Gravity.RIGHT);
                        break;
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 作品列表ViewHolder.
     */
    class ProductionViewHolder extends Holder
    {
        LinearLayout mainLayout;
        RelativeLayout imageLayout;
        ImageView coverView;
        TextView nameView;

        /**
         * Looks up the four child views once per holder, then forces the cover to imgwidth by
         * imgheigh, but only when both are non-zero. The cast requires the cover's parent to be a
         * RelativeLayout; a failed cast is reported through AppUiHelper.getException and the cover
         * keeps its XML size.
         */
        public ProductionViewHolder(View itemView)
        {
            super(itemView);
            mainLayout = (LinearLayout) itemView.findViewById(R.id.layout_main);
            imageLayout = (RelativeLayout) itemView.findViewById(R.id.rl_img_one);
            coverView = (ImageView) itemView.findViewById(R.id.iv_main_book_rack_icon);
            nameView = (TextView) itemView.findViewById(R.id.tv_main_book_rack_name);
            try {
                if (imgwidth != 0 && imgheigh != 0) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) coverView.getLayoutParams();
                    if (lp != null) {
                        lp.height = imgheigh;
                        lp.width = imgwidth;
                        coverView.setLayoutParams(lp);
                    }
                }
            } catch (Exception e) {
                AppUiHelper.getException(e);
            }
        }
    }
}
