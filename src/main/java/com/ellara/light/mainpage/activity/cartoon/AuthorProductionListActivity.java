/*
 * Shows one author's works in a three-column grid under a header describing the author, and fades
 * in a title bar once the list has scrolled past the header banner. initData reads the author id
 * from the intent and asks MainPageManager for the work list. The reply arrives over the event bus
 * in onEventMainThread, which refills the comics list, reloads the adapter and rebuilds the
 * header. The banner's image load also crops a strip of the decoded bitmap into barBg, which the
 * scroll listener makes opaque or transparent by comparing calculateScrollOffset with imageHeight;
 * free undoes the bus registration made in onCreate.
 */
package com.ellara.light.mainpage.activity.cartoon;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.ellara.light.R;
import com.ellara.light.base.BaseRecyclerAddHeadViewAdapter;
import com.ellara.light.base.GlideHelper;
import com.ellara.light.base.StepActivity;
import com.ellara.light.mainpage.adapter.AuthorProductionListAdapter;
import com.ellara.light.mainpage.bean.AuthorInfo;
import com.ellara.light.mainpage.bean.Comic2;
import com.ellara.light.mainpage.manager.MainPageManager;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.publicutils.ScreenUtils;

import app.input.AppUtils;
import app.input.ViewSizeUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import bus.EventBusHelper;

import app.result.MainAuthorListResult;

public class AuthorProductionListActivity  extends StepActivity {

    /**
     * Intent extra key holding the author id that initData passes to the work-list request.
     */
    public static final String INTENT_EXTRA_ID = "intent_extra_id";
    RecyclerView recyclerView;
    ImageView barBg;
    String authorId;
    AuthorProductionListAdapter adapter;
    TextView titleBg;
    TextView showName;
    /**
     * Shared by onEventMainThread, which replaces its contents, and addHeader, which reads its
     * size; it starts empty and never null.
     */
    private List<Comic2> comics = new ArrayList<>();
    ImageView backButton;

    /**
     * Both stay 0 until initData runs; a zero imageHeight keeps the title bar hidden in the scroll
     * listener.
     */
    int screenWidth = 0;
    int imageHeight = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so MainAuthorListResult events reach onEventMainThread; free unregisters.
        EventBusHelper.register(this);
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_author_production_list);

    }

    @Override
    protected void initViews() {
        showName = (TextView) generateFindViewById(R.id.tv_show_name);
        backButton = (ImageView) generateFindViewById(R.id.tv_back_other);
        titleBg = (TextView) generateFindViewById(R.id.tv_show_title_bg);
        recyclerView = (RecyclerView) generateFindViewById(R.id.author_recycler_view);
        barBg = (ImageView) generateFindViewById(R.id.tv_bar_bg);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Same view as backButton, so tapping the back icon closes the screen whichever drawable
        // it currently shows.
        generateFindViewById(R.id.tv_back_other).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeOpration();
            }
        });
    }

    @Override
    protected void initData() {
        authorId = getIntent().getStringExtra(INTENT_EXTRA_ID);
        // Three columns, scrolling vertically; the header is supplied separately through
        // adapter.setHeaderView.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AuthorProductionListAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setContext(getActivity());

        screenWidth =  ScreenUtils.getScreenWidth(getActivity());
        // Pixel height of the header banner, used both as the scroll threshold and as the crop
        // offset in setBarBitmap.
        imageHeight = ViewSizeUtils.getAnoHeigh(375,174,screenWidth);
        // Nothing is returned here; the list comes back asynchronously as a MainAuthorListResult
        // on the event bus.
        MainPageManager.getInstance().doGetAuthorWorkList(getActivity(),"StepActivity",authorId);
    }
    /**
     * Inflates a new header on every call and replaces the adapter's header with it; with a null
     * bean the bare layout is used and the title-bar name is left unchanged.
     */
    private void addHeader(RecyclerView recyclerView, AuthorInfo mainAuthorListBaseBean) {
        View headView = LayoutInflater.from(this).inflate(R.layout.item_author_production_head_item, recyclerView, false);
        if(mainAuthorListBaseBean!=null) {
            TextView showTitle = (TextView) headView.findViewById(R.id.tv_show_title);
            AppUiHelper.setTextViewSize(showTitle);
            TextView tvAuthorHeadName = (TextView) headView.findViewById(R.id.tv_author_head_name);
            tvAuthorHeadName.setText(mainAuthorListBaseBean.getName());
            showName.setText(mainAuthorListBaseBean.getName());
            AppUiHelper.setTextViewSize(tvAuthorHeadName);
            TextView tvAuthorHeadName2 = (TextView) headView.findViewById(R.id.tv_author_head_name_two);
            tvAuthorHeadName2.setText(mainAuthorListBaseBean.getDescription());
            TextView tvShowNumber = (TextView) headView.findViewById(R.id.tv_show_number);
            // The count is written only for a non-empty list, e.g. 12 works gives "(共12部)";
            // otherwise the layout's default text stays.
            if(comics!=null&&comics.size()>0) {
                tvShowNumber.setText("(共" + comics.size() + "部)");
            }

            ImageView imgAuthor = (ImageView) headView.findViewById(R.id.iv_author_head_img);
            // The view tag holds the URL last requested for this view, so an unchanged avatar URL
            // is not loaded again.
            if(!mainAuthorListBaseBean.getAvatar().equals(imgAuthor.getTag(R.id.show_img_two))) {
                getBitmap(imgAuthor, mainAuthorListBaseBean.getAvatar(), 60, 0, 0);
                imgAuthor.setTag(R.id.show_img_two, mainAuthorListBaseBean.getAvatar());
            }

            ImageView ivBg = (ImageView) headView.findViewById(R.id.iv_show_author_bg);
            if(!mainAuthorListBaseBean.getBgimage().equals(ivBg.getTag(R.id.show_img))) {
                // The two-argument overload is the one whose successful load also builds the
                // title-bar background.
                getBitmap(ivBg, mainAuthorListBaseBean.getBgimage());
                ivBg.setTag(R.id.show_img,mainAuthorListBaseBean.getBgimage());
            }


        }
        adapter.setHeaderView(headView);

    }

    @Override
    protected void initListeners() {
        // Clicks whose data is not a Comic2 are ignored; the numeric id is passed on as a string.
        adapter.setOnItemClickListener(new BaseRecyclerAddHeadViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                try {
                    if(data != null && data instanceof Comic2) {
                        Comic2 c = (Comic2) data;
                        AppUiHelper.toCartoonDetailActivity(getActivity(),c.getId()+"",false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                try {

                    // Example: with imageHeight 500 and dip2px(50.0F) returning 150, the bar turns
                    // opaque once the offset reaches 350 and transparent again below it.
                    int totalHeight = calculateScrollOffset();
                    if (imageHeight!=0&&totalHeight >= (imageHeight - dip2px(50.0F))) {

                        // The background exists only after setBarBitmap has run, so early scrolls
                        // just toggle the texts and icon.
                        if (barBg!=null&&barBg.getBackground() != null) {
                            barBg.getBackground().setAlpha(255);
                        }
                        titleBg.setVisibility(View.VISIBLE);
                        showName.setVisibility(View.VISIBLE);
                        // The back icon is swapped to suit the opaque bar; this runs on every
                        // scroll event, not only when the state changes.
                        GlideHelper.with(getActivity()).load(Integer.valueOf(R.drawable.icon_detail_back)).into(backButton);
                    } else {
                        if (barBg!=null&&barBg.getBackground() != null) {
                            barBg.getBackground().setAlpha(0);
                        }
                        titleBg.setVisibility(View.GONE);
                        showName.setVisibility(View.GONE);
                        GlideHelper.with(getActivity()).load(Integer.valueOf(R.drawable.ico_other_author_back)).into(backButton);

                    }
                } catch (Exception e) {
                    AppUiHelper.getException(e);

                }
            }
        });
    }
    // Approximate vertical scroll distance, derived from the first visible row
    private int calculateScrollOffset() {
        // An empty list has no child at index 0, so the exception path returns 0 and the bar stays
        // hidden.
        try {
            int y;
            GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            View firstVisibleItemView = recyclerView.getChildAt(0);

            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

            int firstVisibleItemHeight = firstVisibleItemView.getHeight();
            // Example: a first visible view 300 px tall at position 0 whose decorated bottom is at
            // 120 px gives 300 × 1 − 120 = 180 px scrolled.
            y = firstVisibleItemHeight * (firstVisibleItemPosition + 1) - layoutManager.getDecoratedBottom(firstVisibleItemView);
            return y;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public void free() {
        // Glide resources are released before leaving the event bus.
        clearGlide();
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MainAuthorListResult result) {
        // Failed or null results, and successes without a bean, leave the current list and header
        // untouched.
        if (result != null && result.isSuccess()) {
            if (result.getMainAuthorListBaseBean() == null) {
                return;
            }
            comics.clear();
            comics.addAll(result.getMainAuthorListBaseBean().getComics());
            adapter.updateWithClear(comics);
            adapter.notifyDataSetChanged();
            // Built after the list is refilled so the header's work count reflects the new data.
            addHeader(recyclerView, result.getMainAuthorListBaseBean().getAuthor());
        }
    }


    // Uses the strip of the header image behind the title bar as the bar's background
    private void setBarBitmap(Bitmap bitmap) {
        try {

            // Takes the bottom dip2px(48.0F) rows of the banner across its full width; e.g.
            // imageHeight 500 and a 144 px strip copies rows 356 to 499. A bitmap shorter than
            // imageHeight makes createBitmap throw, which the Exception branch reports.
            Bitmap bitmap2 = Bitmap.createBitmap(bitmap, 0, imageHeight - (dip2px(48.0F)), bitmap.getWidth(), dip2px(48.0F));
            if(bitmap2 != null) {
                barBg.setBackground(new BitmapDrawable(bitmap2));
                // Starts transparent; the scroll listener raises it to 255 once the threshold is
                // passed.
                barBg.getBackground().setAlpha(0);

            }
        } catch (OutOfMemoryError e) {
            // Running out of memory while cropping closes the screen.
            closeOpration();
        }catch (Exception e) {
            AppUiHelper.getException(e);
        }

    }

    @Override
    public void getBitmap(final ImageView view_, String path_) {

        try {
            // RGB_565 uses two bytes per pixel instead of four; memory caching follows isSkip(),
            // and the disk cache stores the transformed result.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.bg_loading)
                    .error(R.drawable.bg_mine_author_top)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .fitCenter()
                    .skipMemoryCache(isSkip())
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

            getBitmap(view_, path_, options);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }catch (OutOfMemoryError e) {
            clearGlide();
        }

    }

    @Override
    public void getBitmap(final ImageView view_, final String path_, RequestOptions requestOptions) {

        try {
            // When no GlideUrl is built, the raw path string is loaded instead; the two branches
            // are otherwise identical.
            Object mGlideUrl = AppUtils.buildGlideUrl(path_);
            if(mGlideUrl != null) {
                GlideHelper.with(getActivity())
                        .asBitmap()
                        .load(mGlideUrl)
                        .apply(requestOptions)
                        .listener(new RequestListener() {
                            @Override

                            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                // Returning false lets Glide still deliver the bitmap to the view
                                // and run the transition.
                                return handleResourceReady((Bitmap) resource, model, target, dataSource, isFirstResource);

                            }

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                                // The failing path is reported with the exception; returning false
                                // lets the error drawable be shown.
                                AppUiHelper.setFabricEvent(path_,e);
                                return false;
                            }

                            public boolean handleResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                // Every successful load through this overload recrops the
                                // title-bar background from the new bitmap.
                                setBarBitmap(resource);
                                return false;
                            }
                        })
                        .transition(GenericTransitionOptions.with(R.anim.anim_img_show_in)).into(view_);
            } else {
                GlideHelper.with(getActivity())
                        .asBitmap()
                        .load((Object) path_)
                        .apply(requestOptions)
                        .listener(new RequestListener() {
                            @Override

                            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                return handleResourceReady((Bitmap) resource, model, target, dataSource, isFirstResource);

                            }

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                                AppUiHelper.setFabricEvent(path_,e);
                                return false;
                            }

                            public boolean handleResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                setBarBitmap(resource);
                                return false;
                            }
                        })
                        .transition(GenericTransitionOptions.with(R.anim.anim_img_show_in)).into(view_);
            }
        }catch (OutOfMemoryError e) {
            // On running out of memory the Glide resources are cleared instead of finishing the
            // load.
            clearGlide();
        } catch (Exception e){
            AppUiHelper.getException(e);
        }

    }
}
