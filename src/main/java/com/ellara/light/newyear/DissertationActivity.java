/*
 * Shows a themed topic list made of a header image plus rows from DissertationAdapter, filled from
 * a request sent through MainPageManager under this class's TAG. The reply arrives as a
 * NewYearResult on the EventBus, which is registered in onCreate and unregistered in free. Only
 * successful results carrying the same TAG are used. Their type id picks the list background,
 * header image, back button and adapter style, and is kept in the type field for the scroll
 * listener. While the list scrolls, the title bar's text, background colour and back icon change
 * with how far the header has moved.
 */
package com.ellara.light.newyear;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.base.GlideHelper;
import com.ellara.light.base.StepActivity;
import com.ellara.light.mainpage.manager.MainPageManager;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.publicutils.ColorUtils;
import com.ellara.light.publicutils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import bus.EventBusHelper;
import app.result.NewYearResult;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DissertationActivity extends StepActivity {
    public static final String TAG = "DissertationActivity";
    RelativeLayout titleBar;
    ImageView topImage;
    TextView backButton;

    private View headView;
    ListView listView;
    private List<DissertationItem> items = new ArrayList<>();
    DissertationAdapter adapter;

    /**
     * Opens the detail screen for the tapped row, passing its id as a string; null items are
     * ignored.
     */
    DissertationAdapter.OnItemClickListener itemClickListener = new DissertationAdapter.OnItemClickListener() {
        @Override
        public void onClick(DissertationItem item) {
            if (item == null) {
                return;
            }
            AppUiHelper.toCartoonDetailActivity(getActivity(),item.getId()+"",false);
        }
    };

    /**
     * notAtTop records that the bar was already set for the scrolled-past state, so that work runs
     * once each time the list leaves the top; titleShown tracks whether the title text is
     * currently set.
     */
    boolean notAtTop = false;
    boolean titleShown = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
    }

    @Override
    protected void onSetContentView() {
        setContentView(R.layout.activity_dissertaion);
    }

    @Override
    protected void onFindViews() {
        titleBar = (RelativeLayout) generateFindViewById(R.id.rl_title);
        backButton = (TextView) generateFindViewById(R.id.back);
        listView = (ListView) generateFindViewById(R.id.lv_content);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setVerticalScrollBarEnabled(false);
        listView.setFastScrollEnabled(false);
        // Inflated without a parent; it is attached to the list only in resetHeadView.
        headView = View.inflate(getActivity(), R.layout.activity_dissertation_head, null);

        topImage = (ImageView) headView.findViewById(R.id.iv_top);
    }

    @Override
    protected void onInitData() {
        // Needs listView and headView from onFindViews(). The header is added before the adapter is set just
        // below.
        resetHeadView();

        adapter = new DissertationAdapter(getActivity());
        adapter.setItemListner(itemClickListener);
        listView.setAdapter(adapter);

        // The request is tagged with TAG, which is how onEventMainThread recognises its reply.
        MainPageManager.getInstance().doGetDissertation(getActivity(),TAG);
    }

    /**
     * Distance the header has moved up: the absolute top of the first child while position 0 is
     * first visible, otherwise 0. Any error also yields 0.
     */
    private float getScrollOffset() {
        try {
            View view = this.listView.getChildAt(0);
            if (view == null) return 0.0F;

            if (this.listView.getFirstVisiblePosition() == 0) {
                return (float) Math.abs(view.getTop());
            } else {
                return 0.0F;
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
            return 0.0F;
        }
    }

    @Override
    protected void onBindListeners() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }
            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleIconCnt, int totalItemCnt) {
                try {
                    if (isAtTop()) {
                        // Cleared on every callback at the top, so leaving the top again reapplies
                        // the solid bar.
                        notAtTop = false;
                        int scrolled = (int)getScrollOffset();
                        // cutLine is 45 dp, e.g. 135 px at density 3. Above 2 × cutLine (270 px)
                        // the bar gets the fixed colour value 100 and the title. Above cutLine / 2
                        // (67 px) only the title shows, and at or below that the title clears and
                        // the themed image and back icon return.
                        int cutLine = DensityUtils.dip2px(getActivity(),45.0F);
                        if (scrolled > cutLine*2) {
                            if (!titleShown) {
                                setTitle("专题列表");
                                titleShown = true;
                                // The plain back icon replaces the themed one while the title is
                                // shown.
                                backButton.setBackgroundResource(R.drawable.icon_back);
                            }
                            titleBar.setBackgroundColor(Color.parseColor(ColorUtils.getCurrentColor(100, "ffffff")));
                        } else {
                            // 是否需要切换topBar的颜色
                            if (scrolled > cutLine/2) {
                                if (!titleShown) {
                                    setTitle("专题列表");
                                    titleShown = true;
                                    backButton.setBackgroundResource(R.drawable.icon_back);
                                }
                            } else {
                                if (titleShown) {
                                    titleShown = false;
                                    setTitle("");
                                    // Restores the themed header image and, through
                                    // updateBackButton, the themed back button that was replaced
                                    // when the title appeared.
                                    updateTopImage(type);
                                }
                            }
                            // continue to update alpha
                            titleBar.setBackgroundColor(Color.parseColor(ColorUtils.getCurrentColor(scrolled, "ffffff")));
                        }
                    } else {
                        // make sure the bar is visible
                        if (!notAtTop) {
                            notAtTop = true;
                            if (!titleShown) {
                                setTitle("专题列表");
                                titleShown = true;
                            }
                            titleBar.setBackgroundColor(Color.parseColor(ColorUtils.getCurrentColor(100, "ffffff")));
                        }
                    }
                } catch (Exception e) {
                    AppUiHelper.getException(e);
                }
            }

        });
    }

    /**
     * Any failure while reading the position counts as not being at the top.
     */
    private boolean isAtTop() {
        int position = 0;
        try {
            position = listView.getFirstVisiblePosition();
        } catch (Exception e) {
            AppUiHelper.getException(e);
            return false;
        }
        return position == 0;
    }

    @Override
    public void free() {
        // Pairs with the register call in onCreate.
        EventBusHelper.unregister(this);
    }

    @Override
    protected void onStepMessage(Message msg) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NewYearResult bean) {
        if (bean == null) {
            return;
        }
        try {
            // Results for other screens share this event type, so only those named with TAG are
            // handled.
            if (!TAG.equals(bean.getNameStr())) {
                return;
            }
            if (!bean.isSuccess()) {
                // A failed result is dropped here, whatever its code.
                if (bean.getCode() == 401) {
                    return;
                }
                return;
            }
            // Stored in the field so the scroll listener can later restore the matching image; a
            // type outside 1–5 leaves the background unchanged.
            type=bean.getTypeid();
            if (type == 5) {
                listView.setBackgroundResource(R.color.bg_76aff6);
            } else if (type == 4) {
                listView.setBackgroundResource(R.color.bg_393768);
            } else if (type == 3) {
                listView.setBackgroundResource(R.color.bg_ffe2e7);
            } else if (type == 2) {
                listView.setBackgroundResource(R.color.bg_ffe84d);
            } else if (type == 1) {
                listView.setBackgroundResource(R.color.bg_ab210f);
            }
            updateTopImage(type);

            // Appends, so each matching result adds to the rows already held before the adapter
            // reloads them.
            items.addAll(bean.getNewYearBeans());
            adapter.setType(type);
            adapter.reLoad(items);
            adapter.notifyDataSetChanged();

        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * Starts at 1, so before any result arrives the scroll listener restores the type-1 image.
     */
    int type=1;


    /**
     * Any type other than 2–5 falls back to the type-1 image. The back button is updated in its
     * own try, so a failed image load does not skip it.
     */
    private void updateTopImage(int type) {
        int resId = R.drawable.new_year_top_1;
        if (type == 5) {
            resId = R.drawable.new_year_top_5;
        } else if (type == 4) {
            resId = R.drawable.new_year_top_4;
        } else if (type == 3) {
            resId = R.drawable.new_year_top_3;
        } else if (type == 2) {
            resId = R.drawable.new_year_top_2;
        }
        try {
            GlideHelper.with(this)
                    .load(Integer.valueOf(resId))
                    .into(topImage);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
        try {
            updateBackButton(type);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    private void updateBackButton(int type) {
        if (backButton != null) {

            // Types 4 and 5 share one back icon, and every other type uses the other.
            if (type == 5 || type == 4) {
                backButton.setBackgroundResource(R.drawable.new_year_back_3);
            } else {
                backButton.setBackgroundResource(R.drawable.new_year_back_5);
            }
        }
    }

    private void resetHeadView() {
        try {
            // Clears any adapter before the header is added; onInitData sets the adapter right
            // after this call.
            listView.setAdapter(null);
            this.addExtraView(listView, "headview", headView);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    private void addExtraView(ListView listView, String key, View extraView) {
        // Adds the view only if the list has none of that kind yet, so repeated calls do not stack
        // duplicates; unknown keys do nothing.
        switch (key) {
            case "footview":
                if (listView.getFooterViewsCount() == 0) {
                    listView.addFooterView(extraView);
                }
                break;
            case "headview":
                if (listView.getHeaderViewsCount() == 0) {
                    listView.addHeaderView(extraView);
                }
                break;
            default:
                break;
        }
    }
}
