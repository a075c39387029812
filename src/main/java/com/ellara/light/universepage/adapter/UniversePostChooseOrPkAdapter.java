/*
 * Drives a RecyclerView form for building a poll post, mixing three row kinds in one list of
 * Objects: editable option rows, an add row and PK rows with text and an image. getItemViewType
 * picks the row kind from each element's runtime class, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder copies the bean into the views and wires listeners. Typed text
 * flows back into the same bean objects held in dataList through TextWatchers, so the current
 * answers are read from getDaList(). Add, delete and image clicks are forwarded to the
 * OnChooseListener set through setItemListner, carrying the bound position and bean.
 */
package com.ellara.light.universepage.adapter;

import bean.AddItemBean;
import bean.ForumItemBean;
import bean.OptionItem;
import bean.PkItem;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.ellara.light.R;
import com.ellara.light.base.ImageLoader;
import com.ellara.light.loginpage.bean.LoginUserBean;
import com.ellara.light.publicutils.CommonUtils;
import dao.UserDao;

import java.util.List;

public class UniversePostChooseOrPkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Filled only by refreshLogUserBean from UserDao; starts out null.
     */
    LoginUserBean loginUser;
    /**
     * Elements are routed to a row kind by their runtime class in getItemViewType, and each bind
     * casts the element to the bean class of its holder.
     */
    private List<Object> dataList;
    private OnChooseListener listener;
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder to pick the
     * layout.
     */
    private static final int TYPE_OPTION = 0;
    private static final int TYPE_PK = 1;
    private static final int TYPE_ADD = 2;
    Activity activity;

    public void refreshLogUserBean() {
        loginUser = UserDao.queryUserOne();
    }

    /**
     * Only swaps the reference and does not notify the adapter, so the caller has to trigger a
     * refresh itself.
     */
    public void setDate(List<Object> dataList) {
        this.dataList = dataList;
    }

    public List<Object> getDaList() {
        return dataList;
    }

    public void setItemListner(OnChooseListener listener) {
        this.listener = listener;
    }

    /**
     * The list is kept by reference, so edits made by the TextWatchers during binding are visible
     * in the caller's list too.
     */
    public UniversePostChooseOrPkAdapter(Context context, Activity activity, List<Object> dataList) {
        try {
            this.activity = activity;
            this.dataList = dataList;
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stays null only for a viewType outside the three codes, which getItemViewType never
        // returns.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_OPTION) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_universe_post_choose, parent, false);
            holder = new OptionViewHolder(view);
        } else if (viewType == TYPE_ADD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_universe_post_choose_add, parent, false);
            holder = new AddViewHolder(view);
        } else if (viewType == TYPE_PK) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_universe_post_pk, parent, false);
            holder = new PkViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        try {
            // Fetched once per bind; the casts below rely on getItemViewType having routed this
            // position to the holder class matching the element.
            Object item = this.getDaList().get(position);
            if (holder instanceof OptionViewHolder) {


                try {
                    OptionViewHolder holder1 = (OptionViewHolder) holder;
                    OptionItem optionItem = (OptionItem) item;
                    if (optionItem != null) {
                        // A recycled holder still carries the watcher of its previous item in its
                        // tag; removing it before setText keeps the new text from being written
                        // into the old item's OptionItem.
                        if (holder1.nameEdit.getTag() instanceof TextWatcher) {
                            holder1.nameEdit.removeTextChangedListener((TextWatcher) holder1.nameEdit.getTag());
                        }
                        if (!TextUtils.isEmpty(optionItem.getTitle())) {
                            holder1.nameEdit.setText(optionItem.getTitle());
                        } else {
                            holder1.nameEdit.setText("");
                        }
                        // The hint counts from one, so position 0 shows option number 1.
                        holder1.nameEdit.setHint("投票选项" + (position + 1) + "  最多20个字");

                        // The first two options cannot be deleted: positions 0 and 1 hide the
                        // delete control, position 2 and later show it.
                        if (position > 1) {
                            holder1.delLayout.setVisibility(View.VISIBLE);
                        } else {
                            holder1.delLayout.setVisibility(View.GONE);
                        }

                        // A fresh watcher per bind captures this optionItem, so typing writes into
                        // the bean of the row now shown; afterTextChanged copies the whole field
                        // text, not just the changed span.
                        TextWatcher watcher = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                if (s != null) {
                                    optionItem.setTitle(holder1.nameEdit.getText().toString());
                                }
                            }
                        };
                        holder1.nameEdit.addTextChangedListener(watcher);
                        // Kept in the view's tag so the next bind of this holder can find and
                        // detach it.
                        holder1.nameEdit.setTag(watcher);

                        // The position and item passed on are the values captured when this row
                        // was bound.
                        holder1.delLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null) {
                                    listener.onDelChoose(position, (OptionItem) item);
                                }
                            }
                        });
                    }


                } catch (Exception e) {
                    CommonUtils.getException(e);
                }

            } else if (holder instanceof AddViewHolder) {
                try {
                    AddViewHolder holder1 = (AddViewHolder) holder;
                    AddItemBean addItem = (AddItemBean) item;
                    if (addItem != null) {
                        // With a null bean the visibility is left as the previous bind set it, but
                        // the click listener below is still attached.
                        holder1.addView.setVisibility(addItem.isAdd() ? View.VISIBLE : View.GONE);
                    }
                    holder1.addView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onAddChoose(position, (AddItemBean) item);
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (holder instanceof PkViewHolder) {
                try {
                    PkViewHolder holder1 = (PkViewHolder) holder;
                    PkItem pkItem = (PkItem) item;
                    if (pkItem != null) {
                        CommonUtils.setTextViewSize(holder1.titleView);
                        holder1.titleView.setText(pkItem.getTitle());
                        // Both title views show the same title text.
                        holder1.titleTwoView.setText(pkItem.getTitle());
                        // Same watcher swap as for option rows, keyed on contentEdit's tag, so
                        // content edits land only in the PkItem currently shown.
                        if (holder1.contentEdit.getTag() instanceof TextWatcher) {
                            holder1.contentEdit.removeTextChangedListener((TextWatcher) holder1.contentEdit.getTag());
                        }
                        if (!TextUtils.isEmpty(pkItem.getContent())) {
                            holder1.contentEdit.setText(pkItem.getContent());
                        } else {
                            holder1.contentEdit.setText("");
                        }
                        holder1.contentEdit.setHint("投票选项" + (position + 1) + "  最多20个字");
                        TextWatcher watcher = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                if (s != null) {
                                    pkItem.setContent(holder1.contentEdit.getText().toString());
                                }
                            }
                        };
                        holder1.contentEdit.addTextChangedListener(watcher);
                        holder1.contentEdit.setTag(watcher);
                        // The clicked view itself is handed to the listener along with the
                        // position and PkItem.
                        holder1.imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null) {
                                    listener.onAddImg(v, position, pkItem);
                                }
                            }
                        });

                        // An empty url starts no load and clears the previous image.
                        if (!TextUtils.isEmpty(pkItem.getUrl())) {
                            getUniversBitmap(activity, holder1.imageView, pkItem.getUrl(), 0);
                        } else {
                            ImageLoader.with(activity).clear(holder1.imageView);
                            holder1.imageView.setImageDrawable(null);
                        }


                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        } catch (Exception e) {

        }
    }

    /**
     * Checks the element class in order; any other class falls back to TYPE_OPTION.
     */
    @Override
    public int getItemViewType(int position) {
        if (getDaList().get(position) instanceof OptionItem) {
            return TYPE_OPTION;
        } else if (getDaList().get(position) instanceof AddItemBean) {
            return TYPE_ADD;
        } else if (getDaList().get(position) instanceof PkItem) {
            return TYPE_PK;
        }
        return TYPE_OPTION;
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so RecyclerView binds nothing.
        return null == getDaList() ? 0 : getDaList().size();
    }

    /**
     * Holds the option text field and the delete control for an OptionItem row.
     */
    private class OptionViewHolder extends RecyclerView.ViewHolder {
        EditText nameEdit;
        LinearLayout delLayout;

        public OptionViewHolder(View itemView) {
            super(itemView);
            try {
                delLayout = itemView.findViewById(R.id.ll_del);
                nameEdit = itemView.findViewById(R.id.et_name);
                itemView.setTag(R.id.Tag_RECOMMEND, itemView);
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
        }
    }


    private class AddViewHolder extends RecyclerView.ViewHolder {
        TextView addView;

        public AddViewHolder(View itemView) {
            super(itemView);
            addView = itemView.findViewById(R.id.tv_add);
            itemView.setTag(R.id.Tag_AD, itemView);
        }
    }

    /**
     * Holds the two title views, the content field and the image view for a PkItem row.
     */
    private class PkViewHolder extends RecyclerView.ViewHolder {
        TextView titleView, titleTwoView;
        EditText contentEdit;
        ImageView imageView;

        public PkViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_one);
            contentEdit = itemView.findViewById(R.id.et_content);
            titleTwoView = itemView.findViewById(R.id.tv_two);
            imageView = itemView.findViewById(R.id.iv_show);
            itemView.setTag(R.id.Tag_AD2, itemView);
        }
    }


    /**
     * 更新列表
     */
    public void updataView(final int position, final RecyclerView recyclerView, final ForumItemBean mData, final boolean isDeleteImg, final boolean isChangeImg) {
        try {
            // Without an activity nothing is notified or replaced.
            if (activity == null) {
                return;
            }
            // The payload is 0 when isDeleteImg is set, 1 when only isChangeImg is set, otherwise
            // 2; for example (false, true) gives 1. This adapter does not override the
            // payload-taking onBindViewHolder, so RecyclerView's default runs the full bind
            // whatever the payload.
            notifyItemChanged(position, isDeleteImg ? 0 : isChangeImg ? 1 : 2);
            getDaList().set(position, mData);
        } catch (Exception e) {
            try {
                CommonUtils.getException(e);
            } catch (Exception e1) {
                CommonUtils.getException(e1);
            }
        }
    }


    /**
     * 加载图片
     */
    public static void getUniversBitmap(Context context, ImageView iv_cartoon_home_news_cover, String imgUrlPath, final int sourceType) {
        try {
            // Center-crops into the view, decodes as RGB_565 (two bytes per pixel instead of four
            // for ARGB_8888), keeps the transformed result in the disk cache and fades the image
            // in with the anim_img_show_in animation; an OutOfMemoryError while building or
            // starting the load is swallowed and the view is left as it was.
            RequestBuilder<Drawable> lo = ImageLoader.with(context).asDrawable()
                    .load(imgUrlPath)
                    .transform(new CenterCrop())
                    .format(DecodeFormat.PREFER_RGB_565)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .transition(GenericTransitionOptions.with(R.anim.anim_img_show_in));
            // Glide cancels any earlier request on the same view when a new one targets it, so a
            // recycled PK row does not show a late image from its old item.
            lo.into(iv_cartoon_home_news_cover);


        } catch (Exception e) {
            CommonUtils.getException(e);
        } catch (OutOfMemoryError e) {

        }

    }

    /**
     * Callbacks receive the position and bean captured at bind time, not a fresh adapter position.
     */
    public interface OnChooseListener {
        void onAddChoose(int position, AddItemBean bean);

        void onDelChoose(int position, OptionItem optionItem);

        void onAddImg(View view, int position, PkItem optionItem);
    }
}
