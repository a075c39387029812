/*
 * Shows the user's book lists in a full-screen, bottom-anchored window so the comic whose id comes
 * in the intent can be added to one of them. onInitData attaches a header view (create entry,
 * empty state and a tap-to-close area), sets the adapter and asks BookListManager for the lists,
 * tagged TAG_MAIN. Results arrive as EventBus events filtered by that tag and fill bookListItems
 * and the adapter. Tapping a row posts an add request, and a successful AddFlagResult closes the
 * screen. Pulling down, tapping the empty header area or low memory also close it. The EventBus
 * registration made in onCreate is undone in free().
 */
package com.ellara.light.mainpage.activity.booklist;

import bus.EventBusHelper;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ellara.light.R;
import com.ellara.light.base.StepNoSetBarBgActivity;
import com.ellara.light.mainpage.adapter.BookListAdapter;
import com.ellara.light.mainpage.bean.BookListItem;
import com.ellara.light.mainpage.manager.BookListManager;
import com.ellara.light.mainpage.view.OneSecondClickListener;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.refreshheader.ClassicssNotHeader;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.message.AlbumResultEvent;

import app.result.MainBookListResult;
import app.result.AddFlagResult;

/**
 * 选择书单，将当前漫画加入书单
 */
public class CartoonDetailsBookListActivity extends StepNoSetBarBgActivity {

    /**
     * tag
     */
    public static String TAG_MAIN = CartoonDetailsBookListActivity.class.getSimpleName();

    /**
     * id
     */
    public static final String ID = "to_comic_id";

    private View headView;
    private TextView headEmptyText;
    LinearLayout mainLayout;
    private TextView headBgText;
    ListView listContent;
    /**
     * Holds the lists from MainBookListResult events. A non-loadmore result replaces the contents
     * and a loadmore result extends them. Its size decides whether the empty layout is shown.
     */
    private List<BookListItem> bookListItems = new ArrayList<>();
    BookListAdapter adapter;
    /**
     * Read from the ID intent extra and 0 when the extra is missing. The row click handler does
     * nothing while it is 0.
     */
    private int comicId;
    RefreshLayout refreshLayout;

    private TextView createBookListNameText;
    LinearLayout addBookListLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for the subscriber methods below. The sticky ones also receive the last event
        // of their type that was posted before this call.
        EventBusHelper.register(this);
    }

    @Override
    protected void onSetContentView() {

        try {
            setContentView(R.layout.activity_cartoon_details_book_list);
            // The window sits at the bottom and fills the screen both ways, so the dimmed
            // backgrounds set later cover everything behind the list. Any failure here is only
            // printed, and the default window layout is kept.
            getWindow().setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams wl = getWindow().getAttributes();
            wl.width = WindowManager.LayoutParams.MATCH_PARENT;
            wl.height = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().setAttributes(wl);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void onFindViews() {
        refreshLayout = (RefreshLayout)generateFindViewById(R.id.refreshLayout);
        mainLayout = (LinearLayout) generateFindViewById(R.id.rl_main);
        headBgText = (TextView) generateFindViewById(R.id.tv_view_head_bg);
        listContent = (ListView) generateFindViewById(R.id.lv_content);
        // Inflated with no parent. It is attached to the list in resetListHeader() and holds the
        // empty-state views, the create entry and the tap-to-close text.
        headView = View.inflate(getActivity(), R.layout.activity_comment_details_book_list_head, null);
        headEmptyText = (TextView) headView.findViewById(R.id.tv_head_empty);


        createBookListNameText  = (TextView)headView.findViewById(R.id.tv_create_book_list_name);
        AppUiHelper.setTextViewSize(createBookListNameText);
        addBookListLayout  = (LinearLayout)headView.findViewById(R.id.ll_add_book_list);
        listContent.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listContent.setVerticalScrollBarEnabled(false);
        listContent.setFastScrollEnabled(false);

        // Load-more is turned off, so the refresh layout only reacts to pull-down.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected void onStepMessage(Message msg) {

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

    }


    @Override
    protected void onInitData() {

        comicId = getIntent().getIntExtra(ID, 0);
        // The header has to be added before setAdapter below, because resetListHeader() clears the
        // adapter first.
        resetListHeader();
        adapter = new BookListAdapter(getActivity());
        adapter.setItemListner(itemClickListener);

        listContent.setAdapter(adapter);

        // The request carries TAG_MAIN, and the MainBookListResult handler drops results that
        // carry any other tag.
        BookListManager.getInstance().doMyDetailsBookList(getActivity(), false, TAG_MAIN);

        // The header height is 60dp converted to pixels. If the conversion yields 0, 100 is used
        // instead.
        int tempHeight = dip2px(getActivity(),60);

        refreshLayout.setRefreshHeader(new ClassicssNotHeader(getActivity()),-1,tempHeight==0?100:tempHeight);
        // 设置 Header 回弹动画的时长
        refreshLayout.setReboundDuration(0);
        // A pull of 0.2 of the header height triggers onRefresh. For a 60dp header that is 12dp,
        // and onRefresh closes the screen.
        refreshLayout.setHeaderTriggerRate(0.2f);
        refreshLayout.setEnableOverScrollBounce(false);
        // Together with a rebound duration of 0, an interpolator that always returns 0 stops the
        // header from animating back.
        refreshLayout.setReboundInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float v) {
                return 0;
            }
        });
    }


    /**
     * 重置listViewHeader
     */
    private void resetListHeader() {

        try {
            // Before Android 4.4, addHeaderView throws once an adapter is set, so the adapter is
            // detached first and reattached in onInitData().
            listContent.setAdapter(null);
            addHeaderIfAbsent(listContent, "headview", headView);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }

    }

    private void addHeaderIfAbsent(ListView listView, String type, View headView) {
        switch (type) {
            case "headview":
                // The count check keeps repeated calls from stacking a second header. Any type
                // other than "headview" adds nothing.
                if (listView.getHeaderViewsCount() == 0) {
                    listView.addHeaderView(headView);
                }
                break;
            default:
                break;
        }
    }




    @Override
    protected void onBindListeners() {
        addBookListLayout.setOnClickListener(new OneSecondClickListener() {
            @Override
            public void onMultiClick(View v) {
                // 创建书单
                AppUiHelper.toCreateBookListActivity(getActivity(),true);
            }
        });
        headEmptyText.setOnClickListener(new OneSecondClickListener() {
            @Override
            public void onMultiClick(View v) {
                // A tap on the empty area of the header closes the screen.
                closeOpration();
            }
        });
        // Pulling down closes the screen instead of reloading, and load-more is turned off in onFindViews().
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                closeOpration();
            }
        });
    }


    @Override
    public void closeOpration() {

        // The three backgrounds are made transparent before the screen finishes, so the dim does
        // not linger. No enter animation is used, and the screen slides out downward.
        try {
            if (headEmptyText != null) {
                headEmptyText.setBackgroundResource(R.color.transparent);
            }

            if (headBgText != null) {
                headBgText.setBackgroundResource(R.color.transparent);
            }

            if (mainLayout != null) {
                mainLayout.setBackgroundResource(R.color.transparent);
            }
            super.closeOpration();
            overridePendingTransition(0, R.anim.slide_out_bottom);
        } catch (Exception whichOne) {
            AppUiHelper.getException(whichOne);
        }
    }

    @Override
    public void free() {
        EventBusHelper.unregister(this);
        clearGlide();
    }

    /**
     * Any successful AlbumResultEvent reloads the lists, whatever its tag, so a list created
     * elsewhere shows up here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AlbumResultEvent result) {
        if (result != null) {
            if (result.isSuccess()) {
                BookListManager.getInstance().doMyDetailsBookList(getActivity(), false, TAG_MAIN);
            }
        }
    }

    /**
     * 书单条目点击：将当前漫画加入该书单
     */
    private BookListAdapter.ItemClickListener itemClickListener = new BookListAdapter.ItemClickListener() {
        @Override
        public void Click(BookListItem item) {
            // Clicks are ignored for a null item or when comicId is 0. Otherwise a one-element
            // list holding comicId is sent, with the list id as a string.
            if (item != null && comicId != 0) {
                List<Integer> integerList = new LinkedList<>();
                integerList.add(comicId);
                BookListManager.getInstance().doPostAlbumAddOrDelComic(getActivity(),
                        item.getId() + "", integerList, TAG_MAIN, false);
            }
        }
    };


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddFlagResult result) {
        if (result == null) {
            return;
        }
        // Results from other screens are filtered out by tag. Only success closes the screen, and
        // a failure leaves it open with no feedback.
        if (!TAG_MAIN.equals(result.getNameStr())) {
            return;
        }
        if (result.isSuccess()) {
            closeOpration();
        }
        return;
    }


    /**
     * 接收我的书单
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MainBookListResult result) {
        if (result == null) {
            return;
        }
        try {
            if (!TAG_MAIN.equals(result.getNameStr())) {
                return;
            }
            // On a null or empty result, bookListItems keeps what earlier results loaded. The
            // empty layout therefore appears only if nothing was loaded before.
            if (result.getMainBookListItemBeans() == null || result.getMainBookListItemBeans().size() == 0) {
                startBgResetTimer();
                updateEmptyState();
                return;
            }
            if (result.isLoadmore()) {
                bookListItems.addAll(result.getMainBookListItemBeans());
                adapter.append(bookListItems);
                adapter.notifyDataSetChanged();
            } else {
                // A first-page result replaces the cached lists. The adapter is reloaded only when
                // at least one item arrived.
                bookListItems.clear();
                bookListItems.addAll(result.getMainBookListItemBeans());
                if (bookListItems != null && bookListItems.size() > 0) {
                    adapter.reLoads(bookListItems);
                    adapter.notifyDataSetChanged();
                }
                // The background dim is applied shortly after the lists are shown.
                startBgResetTimer();
            }
            updateEmptyState();
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }

    }

    /**
     * 更新空状态
     */
    private void updateEmptyState() {
        try {
            // The size of bookListItems is passed on. For example, 3 lists hide the empty layout,
            // and 0 lists show it.
            int temp = bookListItems != null && bookListItems.size() > 0 ? bookListItems.size() : 0;
            setEmpty(temp);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }


    @Override
    public void setEmpty(int size) {
        try {
            // The empty-state views are looked up inside the header, not in the activity layout.
            // If layout_empty is missing, nothing changes.
            View layout_empty = headView.findViewById(R.id.layout_empty);
            TextView textView = (TextView) headView.findViewById(R.id.tv_empty_title);
            ImageView mEmptyImageView = (ImageView) headView.findViewById(R.id.iv_empty);


            if (layout_empty != null) {
                if (size > 0) {
                    layout_empty.setVisibility(View.GONE);
                } else {
                    layout_empty.setVisibility(View.VISIBLE);
                }
                if (textView != null) {
                    // The message and image depend on the network check made at the time of this
                    // call. They are chosen even when the empty layout is being hidden.
                    if (isHasNet(getActivity())) {
                        textView.setText("暂无书单，请先创建书单标题及封面哦～");
                        if (mEmptyImageView != null) {
                            mEmptyImageView.setImageResource(R.drawable.icon_show_empty);
                        }
                    } else {
                        textView.setText("网络出错啦！");
                        if (mEmptyImageView != null) {
                            mEmptyImageView.setImageResource(R.drawable.icon_no_has_net);
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Under low memory the screen is closed instead of trying to keep its state.
        closeOpration();
    }

    /**
     * Applies the bg_35 colour to the header background text and the main layout. closeOpration()
     * later reverts both to transparent.
     */
    public void setBgTwo() {

        if (headBgText != null) {
            headBgText.setBackgroundResource(R.color.bg_35);
        }

        if (mainLayout != null) {
            mainLayout.setBackgroundResource(R.color.bg_35);
        }
    }

    private void startBgResetTimer() {
        // The timer has a single 60 ms interval, so onFinish runs once after about 60 ms. It is
        // started from main-thread event handlers, and its callback then calls setBgTwo().
        CountDownTimer countDownTimer = new CountDownTimer(60, 60) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                setBgTwo();
            }
        };
        countDownTimer.start();
    }
}
