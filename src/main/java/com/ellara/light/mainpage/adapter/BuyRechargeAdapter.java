/*
 * Binds a list of RechargeProduct entries into recharge rows showing the diamond amount, price,
 * icon and a bonus badge. Which bonus fields the badge shows depends on whether first-purchase
 * mode is on. The adapter keeps two pieces of shared state, the checked position and the
 * first-purchase flag. changeState sets both and rebinds every row, while setFirst sets only the
 * flag and leaves refreshing to the caller. A tap forwards the bound product and its position to
 * the listener given through setItemListner.
 */
package com.ellara.light.mainpage.adapter;

import android.content.Context;
import android.os.Handler;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ellara.light.R;
import com.ellara.light.base.BaseListAdapter2;
import com.ellara.light.mainpage.bean.RechargeProduct;
import com.ellara.light.publicutils.AppUiHelper;

import java.util.List;

/**
 * 充值列表
 *
 */

public class BuyRechargeAdapter extends BaseListAdapter2<RechargeProduct> {
    /**
     * Receives row taps; it stays null until setItemListner is called, and taps are ignored while
     * it is null.
     */
    private BuyRechargeClickListener itemListener;
    /**
     * When true, getView fills the badge and coin line from the first_bonus fields, otherwise from
     * the regular bonus ratio and coin fields.
     */
    private boolean first = false;

    public BuyRechargeAdapter(Context ctx) {
        super(ctx);
    }

    public BuyRechargeAdapter(Context ctx, Handler handler) {
        super(ctx, handler);
    }

    public BuyRechargeAdapter(Context ctx, List<RechargeProduct> list) {
        super(ctx, list);
    }

    public void setItemListner(BuyRechargeClickListener listner) {
        itemListener = listner;
    }

    /**
     * Callback for a tapped product together with its position in the list.
     */
    public interface BuyRechargeClickListener {
        public void Click(RechargeProduct bean, int postion);

    }

    /**
     * Index of the highlighted row; it starts at 0, so the first row is drawn as checked before
     * any changeState call.
     */
    int checkedPosition = 0;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_buy_recharge, null);
        }
        // The holder is fetched before the list null check, so a freshly inflated view gets its
        // holder even when there is no data.
        BuyRechargeViewHolder buyRechargeViewHolder = getHolder(convertView);
        if (getDaList() == null) {
            return convertView;
        }
        final RechargeProduct rechargeProduct = getDaList().get(position);
        AppUiHelper.setTextViewSize(buyRechargeViewHolder.buyDrillText);
        // Concatenating with an empty string turns the numeric diamond count into text, for
        // example 60 becomes "60".
        buyRechargeViewHolder.buyDrillText.setText(rechargeProduct.getDiamond() + "");
        // In first-purchase mode the badge appears only when first_bonus_ratio is above 0 and
        // carries fixed text. INVISIBLE rather than GONE keeps the hidden view's space in the
        // layout.
        if (first) {
            if (rechargeProduct.getFirst_bonus_ratio() > 0) {
                buyRechargeViewHolder.firstPayText.setVisibility(View.VISIBLE);
            } else {
                buyRechargeViewHolder.firstPayText.setVisibility(View.INVISIBLE);
            }
            buyRechargeViewHolder.firstPayText.setText("首充");
            buyRechargeViewHolder.sendDrillText.setVisibility(rechargeProduct.getFirst_bonus_coin() > 0 ? View.VISIBLE : View.INVISIBLE);
            // The text is set even when the view is hidden, so a later visibility change shows the
            // current value.
            buyRechargeViewHolder.sendDrillText.setText("赠" + rechargeProduct.getFirst_bonus_coin() + "金币");
        } else {
            // In regular mode the badge shows the ratio as a percent; for example,
            // bonus_coin_ratio 10 gives "送10%". The coin line appears only when bonus_coin is
            // above 0.
            if (rechargeProduct.getBonus_coin_ratio() > 0) {
                buyRechargeViewHolder.firstPayText.setVisibility(View.VISIBLE);
            } else {
                buyRechargeViewHolder.firstPayText.setVisibility(View.INVISIBLE);
            }
            buyRechargeViewHolder.sendDrillText.setVisibility(rechargeProduct.getBonus_coin() > 0 ? View.VISIBLE : View.INVISIBLE);
            buyRechargeViewHolder.firstPayText.setText("送" + rechargeProduct.getBonus_coin_ratio() + "%");
            buyRechargeViewHolder.sendDrillText.setText("赠" + rechargeProduct.getBonus_coin() + "金币");
        }
        // The icon is requested only when its URL differs from the one stored under show_img on
        // this view, so a recycled row with the same icon skips the load; getIcon() is
        // dereferenced here and must not be null.
        if (!rechargeProduct.getIcon().equals(buyRechargeViewHolder.showImage.getTag(R.id.show_img))) {
            // RGB_565 uses 2 bytes per pixel instead of 4, the memory cache stays enabled, and the
            // disk cache keeps the transformed resource.
            RequestOptions options = new RequestOptions().format(DecodeFormat.PREFER_RGB_565).fitCenter().skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            getBitmap(buyRechargeViewHolder.showImage, rechargeProduct.getIcon(), options);
            buyRechargeViewHolder.showImage.setTag(R.id.show_img, rechargeProduct.getIcon());
        }
        buyRechargeViewHolder.moneyText.setText(rechargeProduct.getRmb() + "");
        AppUiHelper.setTextViewSize(buyRechargeViewHolder.moneyText);
        // A new handler is attached on every bind because a recycled view may now stand for a
        // different position; the captured product and position belong to this bind.
        buyRechargeViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemListener != null && rechargeProduct != null) {
                    itemListener.Click(rechargeProduct, position);
                }
            }
        });
        // Every row gets one of the two backgrounds, so a recycled view never keeps the checked
        // look from its previous position.
        if (checkedPosition == position) {
            buyRechargeViewHolder.itemLayout.setBackgroundResource(R.drawable.shape_buy_item_checked_bg);
        } else {
            buyRechargeViewHolder.itemLayout.setBackgroundResource(R.drawable.shape_buy_item_no_checked_bg);
        }
        return convertView;
    }

    @Override
    @Nullable
    public CharSequence[] getAutofillOptions() {
        return new CharSequence[0];
    }

    /**
     * Creates the holder once per inflated view and stores it in the view tag for later binds.
     */
    private BuyRechargeViewHolder getHolder(View convertView) {
        BuyRechargeViewHolder holder = (BuyRechargeViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new BuyRechargeViewHolder(convertView);
            convertView.setTag(holder);
        }
        return holder;
    }

    private class BuyRechargeViewHolder {
        private ImageView showImage;
        private TextView firstPayText;
        private TextView buyDrillText;
        private TextView sendDrillText;
        private TextView moneyText;
        private RelativeLayout itemLayout;

        BuyRechargeViewHolder(View convertView) {
            showImage = convertView.findViewById(R.id.iv_show_img);
            firstPayText = convertView.findViewById(R.id.tv_is_first_pay);
            buyDrillText = convertView.findViewById(R.id.tv_buy_drill);
            sendDrillText = convertView.findViewById(R.id.tv_send_drill);
            moneyText = convertView.findViewById(R.id.tv_show_money_number);
            itemLayout = convertView.findViewById(R.id.ll_buy_item);
        }
    }

    /**
     * Updates selection and mode together, then notifyDataSetChanged rebinds every visible row;
     * changeState(2, true), for example, highlights the third row and switches all rows to
     * first-purchase fields.
     */
    public void changeState(int position, boolean firstPay) {
        checkedPosition = position;
        first = firstPay;
        notifyDataSetChanged();
    }

    /**
     * Does not notify the list, so the new mode appears only at the next rebind.
     */
    public void setFirst(boolean firstPay) {
        this.first = firstPay;
    }
}
