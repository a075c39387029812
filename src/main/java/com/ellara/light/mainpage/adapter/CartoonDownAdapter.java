/*
 * Binds each downloaded comic in the adapter's list to an item_cartoon_down row, showing its name
 * and cover, and forwards taps to one CartoonActionListener. getView reuses recycled rows through
 * a holder kept in the row's tag. It skips reloading the cover when the row already shows the same
 * image, and it rewires the three click targets on every bind so they act on the row's current
 * bean. The listener must be set with setItemListner before any row is tapped.
 */
package com.ellara.light.mainpage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.base.BaseListAdapter2;
import com.ellara.light.mainpage.down.DownCartoonBean;

import java.util.List;

public class CartoonDownAdapter extends BaseListAdapter2<DownCartoonBean> {

    /**
     * Callbacks for a row: Click fires from the whole row, Click1 from the start text and Click2
     * from the pause text, each with the bean bound at the time of the tap.
     */
    public interface CartoonActionListener {
        void Click(DownCartoonBean item);
        void Click1(DownCartoonBean item);
        void Click2(DownCartoonBean item);
    }

    private CartoonActionListener itemListener;

    public void setItemListner(CartoonActionListener itemListener2) {
        this.itemListener = itemListener2;
    }

    public CartoonDownAdapter(Context context) {
        super(context);
    }

    public CartoonDownAdapter(Context context, List<DownCartoonBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.item_cartoon_down, null);
        }
        // A null list or null bean returns the inflated row without rebinding it, so a recycled
        // view keeps whatever it showed before.
        final CartoonViewHolder holder = getViewHolder(convertView);

        if (getDaList() == null) {
            return convertView;
        }
        final DownCartoonBean cartoon = getDaList().get(position);
        if (cartoon == null) {
            return convertView;
        }
        holder.coverImage.setVisibility(View.VISIBLE);
            // The image URL is cached on the view under the R.id.show_img key. Comparing against
            // it skips getBitmap when a recycled row is rebound to the same cover, and the tag is
            // only updated after a new load has been started.
            if (!cartoon.getBook_img().equals(
                    holder.coverImage.getTag(R.id.show_img))) {
                getBitmap(holder.coverImage,
                        cartoon.getBook_img(), 0, 0, 0);
                holder.coverImage
                        .setTag(R.id.show_img, cartoon.getBook_img());
            }
        holder.nameText.setText(cartoon.getBook_name());
        // Listeners are replaced on each bind because a recycled row would otherwise still point
        // at the bean of a row that scrolled away.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                itemListener.Click(cartoon);
            }
        });
        holder.startText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                itemListener.Click1(cartoon);
            }
        });
        holder.pauseText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                itemListener.Click2(cartoon);
            }
        });
        return convertView;
    }

    private CartoonViewHolder getViewHolder(View convertView) {
        CartoonViewHolder viewHolder = (CartoonViewHolder) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new CartoonViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        return viewHolder;
    }

    private class CartoonViewHolder {
        private TextView nameText;
        private TextView statusText;
        private TextView pauseText;
        private TextView startText;
        private ImageView coverImage;
        private LinearLayout itemLayout;

        CartoonViewHolder(View view) {
            pauseText=(TextView) view.findViewById(R.id.tv_pause);
            startText=(TextView) view.findViewById(R.id.tv_start);
            nameText = (TextView) view
                    .findViewById(R.id.tv_cartoon_down_name);
            statusText = (TextView) view.findViewById(R.id.tv_cartoon_down_status);
            coverImage = (ImageView) view.findViewById(R.id.iv_cartoon_down_item);
            itemLayout = (LinearLayout) view
                    .findViewById(R.id.ll_cartoon_down_item);

        }

    }
}
