/*
 * Shows a grid of background images fetched through UniverseManager and opens a detail screen when
 * one is tapped. onCreate registers with the event bus. initData attaches the adapter to the grid
 * and starts the fetch tagged with TAG. Each UniverseMineBgEvent that arrives is appended to
 * bgList, pushed into the adapter and used to set the empty state. A successful
 * UserDetailRefreshEvent closes the screen, and free unregisters from the bus and clears Glide.
 */
package com.ellara.light.universepage.activity;

import bus.EventBusHelper;

import bean.UniverseMineBgBean;

import event.UniverseMineBgEvent;
import event.UserDetailRefreshEvent;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.base.StepNoSlidingActivity;
import com.ellara.light.publicutils.CommonUtils;
import com.ellara.light.universepage.adapter.UniverseMineBgAdapter;
import com.ellara.light.universepage.manager.UniverseManager;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AllUniverseMineBgActivity extends StepNoSlidingActivity {
    public static final String TAG = "AllUniverseMineBgActivity";

    TextView backButton;
    TextView titleView;
    GridView gridView;
    UniverseMineBgAdapter adapter;
    /**
     * Holds the items received so far and is handed whole to the adapter, so it drives both the
     * grid contents and the empty-state count.
     */
    List<UniverseMineBgBean> bgList = new LinkedList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets both onEventMainThread overloads receive events until free
        // unregisters; the fetch started in initData reports back through this subscription.
        EventBusHelper.register(this);
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_universe_get_update_bg);
    }

    @Override
    protected void initViews() {
        gridView = (GridView) generateFindViewById(R.id.gv_all_bg);
        backButton = (TextView) generateFindViewById(R.id.back);
        titleView = (TextView) generateFindViewById(R.id.title);
        CommonUtils.setTextViewSize(backButton);
        CommonUtils.setTextViewSize(titleView);
        gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        gridView.setVerticalScrollBarEnabled(false);
        gridView.setFastScrollEnabled(false);
    }

    @Override
    protected void initData() {
        adapter = new UniverseMineBgAdapter(getActivity());
        adapter.setItemListner(itemClickListener);
        gridView.setAdapter(adapter);
        // The result does not come back as a return value but later as a UniverseMineBgEvent, with
        // TAG passed along with the request.
        UniverseManager.getInstance().doGetAllUniverseMineBg(getActivity(),TAG);
    }

    /**
     * EventBus delivers this on the main thread, so the adapter and views can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UniverseMineBgEvent event) {
        if (event != null) {
            // Items are appended without clearing first, so each event adds to what bgList already
            // holds before the adapter is reloaded with the full list.
            bgList.addAll(event.getUnicerseMineBgBeanBeans());
            adapter.reLoads(bgList);
            adapter.notifyDataSetChanged();
            refreshEmptyState();
        }
    }

    @Override
    protected void initListener() {

    }

    /**
     * Tapping a grid item opens the show activity with that item's bean; a null bean is ignored.
     */
    UniverseMineBgAdapter.ItemClickListener itemClickListener = new UniverseMineBgAdapter.ItemClickListener() {
        @Override
        public void Click(UniverseMineBgBean bean) {
            if (bean != null) {
                CommonUtils.toAllUniverseShowMineBgActivity(getActivity(), bean);
            }
        }
    };


    @Override
    public void free() {
        EventBusHelper.unregister(this);
        clearGlide();
    }

    /**
     * setEmpty receives the current list size, so zero items gives the empty state; any exception
     * goes to CommonUtils.getException instead of escaping the event handler.
     */
    private void refreshEmptyState() {
        try {
            setEmpty(bgList.size());
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Only a non-null event that reports success closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserDetailRefreshEvent event) {
        if (event != null) {
            if (event.isSuccess()) {
                closeOpration();
            }
        }
    }

}
