/*
 * Binds feedback entries into rows showing the user's text, a replied or not-replied label, and
 * the reply prefixed with the replier's name. Whether an entry has a reply is decided once, from
 * whether replies_content is empty. That single flag then sets the label text, the label
 * background and the visibility of the reply view. The reply text is built as styled text, and a
 * failure there is reported through AppUiHelper.getException.
 */
package com.ellara.light.mainpage.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.base.BaseListAdapter;
import com.ellara.light.mainpage.bean.FeedBackBean;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.publicutils.NumberFormatUtils;

/**
 * 反馈列表
 *
 */

public class FeedbackAdapter extends BaseListAdapter<FeedBackBean> {

    private FeedbackClickListener listener;

    public interface FeedbackClickListener {
        public void Click(FeedBackBean bean);
    }

    public void setItemListner(FeedbackClickListener listner) {
        this.listener = listner;
    }

    public FeedbackAdapter(Context ctx, Handler handler) {
        super(ctx, handler);
    }

    public FeedbackAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent only when no recycled view is supplied.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_mine_feed_back_list, null);
        }
        FeedbackViewHolder holder = getHolder(convertView);
        if (getDaList() == null) {
            return convertView;
        }
        FeedBackBean bean = getDaList().get(position);
        holder.contentText.setText(bean.getContent());
        // TextUtils.isEmpty treats null and "" alike, so either one counts as not replied.
        boolean isReplied = !TextUtils.isEmpty(bean.getReplies_content());
        holder.repliedText.setText(isReplied ? "已回复" : "未回复");
        // GONE removes the reply view from the layout, so rows without a reply are shorter.
        holder.repliesContentText.setVisibility(isReplied ? View.VISIBLE : View.GONE);
        holder.repliedText.setBackgroundResource(isReplied ? R.drawable.shape_login_button_bg : R.drawable.shape_cccccc_bg);
        // For example, a name of "abc" gives "@abc".
        String text = "@" + bean.getName();
        try {
            // NumberFormatUtils.fromHtml receives the color "#e89b00", the name text and the reply
            // content after two spaces. If it throws, the recycled view keeps its previous reply
            // text, which stays hidden when there is no reply.
            holder.repliesContentText.setText(NumberFormatUtils.fromHtml("", "#e89b00", text, "  " + bean.getReplies_content()));
        } catch (Exception e) {
            AppUiHelper.getException(e);

        }

        return convertView;
    }

    /**
     * Creates the holder once per inflated view and stores it in the tag for reuse.
     */
    private FeedbackViewHolder getHolder(View convertView) {
        FeedbackViewHolder holder = (FeedbackViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new FeedbackViewHolder(convertView);
            convertView.setTag(holder);
        }
        return holder;
    }

    /**
     * Caches the three text views from item_mine_feed_back_list.
     */
    private class FeedbackViewHolder {
        private TextView contentText;
        private TextView repliedText;
        private TextView repliesContentText;

        FeedbackViewHolder(View convertView) {
            contentText = convertView.findViewById(R.id.tv_content);
            repliedText = convertView.findViewById(R.id.tv_is_has_replies);
            repliesContentText = convertView.findViewById(R.id.tv_replies_content);


        }
    }
}
