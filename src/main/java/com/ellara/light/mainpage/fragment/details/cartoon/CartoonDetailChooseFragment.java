/*
 * Shows a chapter list for a cartoon detail page, filled from CartoonDetailResult events on the
 * EventBus. The fragment registers with the bus in onCreate and unregisters in free. initData
 * attaches a ChapterChooseAdapter and marks the fragment loaded. Each matching event replaces or
 * extends the shared chapters list, reloads the adapter and updates the empty state.
 */
package com.ellara.light.mainpage.fragment.details.cartoon;

import bus.EventBusHelper;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ellara.light.R;
import com.ellara.light.base.StepOnInvisibleFragment;
import com.ellara.light.mainpage.adapter.ChapterChooseAdapter;
import com.ellara.light.mainpage.bean.ChapterBean;
import com.ellara.light.publicutils.ExceptionLogger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.result.CartoonDetailResult;

public class CartoonDetailChooseFragment extends StepOnInvisibleFragment {
    /**
     * Backing list handed to the adapter on every reload; it lives as long as the fragment, so
     * chapters from unsuccessful results pile up until a successful one clears it.
     */
    private List<ChapterBean> chapters = new ArrayList<>();
    ListView listView;
    private ChapterChooseAdapter adapter;
    View rootView;
    /**
     * Name an incoming result must carry to be applied here; results with any other name are
     * ignored.
     */
    public static String FRAGMENT_NAME_STR = "cartoon_detail_choose_fragment";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
    }
    private void updateEmptyState() {
        try{
            // Hands the current chapter count to the base-class setEmpty; an exception from it is
            // logged rather than thrown, so the event handler that calls this does not fail here.
            setEmpty(rootView, chapters.size());
        }catch (Exception e){
            ExceptionLogger.getException(e);
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and returned again when the view is recreated, so inflation
        // happens once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_main_cartoon_detail_choose, null);
        }
        return rootView;
    }

    @Override
    protected void initView() {
        listView=  (ListView)rootView.findViewById(R.id.lv_content);
    }

    @Override
    protected void initData() {
        adapter = new ChapterChooseAdapter(getActivity());
        adapter.setItemListner(itemListener);
        listView.setAdapter(adapter);
        // loaded must be set before lazyLoad, whose guard returns early until both loaded and
        // userVisible are true.
        this.loaded = true;
        lazyLoad();
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void free() {
        EventBusHelper.unregister(this);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the cached rootView from its parent so createView can return the same view and
        // have it attached again; a View that still has a parent cannot be added to another.
        if (rootView != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    @Override
    public void lazyLoad() {
        if (!loaded || !userVisible) {
            return;
        }

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final CartoonDetailResult data) {
        if(data==null){
            return;
        }
        // only handle results requested for this fragment
        if(!FRAGMENT_NAME_STR.equals(data.getNameStr())){
            return;
        }
        // A successful result replaces the list; otherwise the existing chapters stay and the
        // result's chapters are appended after them.
        if(data.isSuccess()){
            chapters.clear();
        }
        chapters.addAll(data.getMainCartoonDetailBaseBean().getChapters());
        adapter.reLoad(chapters);
        adapter.notifyDataSetChanged();
        updateEmptyState();
    }


    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    public void onInvisible() {

    }
    private ChapterChooseAdapter.ChapterListener itemListener = new ChapterChooseAdapter.ChapterListener() {
        @Override
        public void Like(ChapterBean bean, int position) {

        }

        @Override
        public void Click(ChapterBean bean, int position) {

        }
    };
}
