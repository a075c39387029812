/*
 * Hosts the book-rack section: a tab header, an edit button and a ViewPager whose adapter holds a
 * single BookRackFragment. Pager setup is deferred: initData marks the fragment loaded and calls
 * lazyLoad, which builds the pager once loaded and userVisible both hold and then sets pagerReady
 * so later calls return early. Tapping the edit button flips bookRackEditing, swaps its icon and
 * posts a ShowResult2 named "BookRackFragment"; a ShowResult2 named "BookRackFragmentBack" sets
 * the flag and icon back, keeping host and child in step.
 */
package com.ellara.light.mainpage.fragment.book.rack;

import bus.AppEventBus;

import android.os.Bundle;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.ellara.light.R;
import com.ellara.light.base.StepFragment;
import com.ellara.light.base.StepOnInvisibleFragment;
import com.ellara.light.publicutils.AppUiHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.result.ContentUpdateEvent;
import app.result.NameResult2;
import app.result.ShowResult2;

public class MainBookrRack extends StepOnInvisibleFragment {

    /**
     * Names carried by ShowResult2 events; the "Back" variants go from a child page back to this
     * host. Of these, only BookRackFragment and BookRackFragmentBack are used here.
     */
    public static final String MARK_BOOKRACKFRAGMENT = "BookRackFragment";
    public static final String MARK_BOOKRACKFRAGMENTBACK = "BookRackFragmentBack";
    public static final String MARK_DISCOVERFRAGMENT = "DiscoverFragment";
    public static final String MARK_DISCOVERFRAGMENTBACK = "DiscoverFragmentBack";
    public static final String MARK_DOWNFRAGMENT = "DownFragment";
    public static final String MARK_DOWNFRAGMENTBACK = "DownFragmentBack";

    //控件
    private RadioButton bookRackTab;
    private RadioButton downTab;
    private ViewPager viewPager;
    private ImageView bookRackEditIcon;
    private ImageView downEditIcon;
    private LinearLayout bookRackEditLayout;
    private LinearLayout downEditLayout;
    private BookRackPagerAdapter pagerAdapter;
    /**
     * Mirrors the book-rack child's edit state and is sent with each edit-button event.
     */
    private boolean bookRackEditing = false;
    private boolean downEditing = false;
    private boolean discoverFragmentLoaded = false;
    /**
     * Set after the pager is built so lazyLoad builds it only once.
     */
    boolean pagerReady = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppEventBus.register(this);

    }

    View rootView;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The root view is cached across view recreation; if inflation throws, the exception is
        // logged and null is returned.
        if (rootView == null) {
            try {
                rootView = inflater.inflate(R.layout.fragment_discover_or_bookrack, null);
            } catch (Exception e) {
                AppUiHelper.getException(e);
            }
        }
        return rootView;
    }

    @Override
    protected
    void initView() {
        downTab = (RadioButton) rootView.findViewById(R.id.rb_down_title);
        bookRackTab = (RadioButton) rootView.findViewById(R.id.rb_book_rack_title);
        viewPager = (ViewPager) rootView.findViewById(R.id.vp_discover_or_book_rack);
        downEditIcon = (ImageView) rootView.findViewById(R.id.iv_discover_or_down_edit);
        bookRackEditIcon = (ImageView) rootView.findViewById(R.id.iv_discover_or_book_rack_edit);
        bookRackEditLayout = (LinearLayout) rootView.findViewById(R.id.ll_discover_or_book_rack_edit);
        downEditLayout = (LinearLayout) rootView.findViewById(R.id.ll_discover_or_down_edit);
    }

    @Override
    protected
    void initData() {
        // Setup only happens inside lazyLoad when the fragment is also visible; otherwise it waits
        // for a later lazyLoad call.
        loaded = true;
        lazyLoad();
    }


    private void shouldSkipMemoryCache() {
        // Builds the pager: the book-rack tab is styled as selected first, then the adapter and an
        // empty page-change listener are attached.
        AppUiHelper.setTextViewSize(bookRackTab);
        pagerAdapter = new BookRackPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }
        });

        pagerReady = true;
    }

    @Override
    protected
    void initListener() {

        bookRackEditLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap inverts the edit state, updates the icon and posts the new state to the
                // child.
                bookRackEditing = !bookRackEditing;
                setEditIcon(bookRackEditIcon, bookRackEditing);
                AppEventBus.post(ShowResult2.pullSuccess(bookRackEditing, MARK_BOOKRACKFRAGMENT));
            }
        });

    }


    // 切换编辑图标
    private void setEditIcon(ImageView imageView, boolean isShow) {
        // true shows the quit icon, false the edit icon.
        imageView.setImageResource(isShow ? R.drawable.ico_history_quit : R.drawable.icon_history_edit);
    }

    /**
     * The flags pick which edit buttons are shown and which tab is emphasised: (true, *, *)
     * emphasises book rack, (false, true, *) clears both tabs, and (false, false, true) emphasises
     * the down tab and shows its edit button.
     */
    private void updateTabs(boolean isBookEd, boolean isDiscoverEd, boolean isDownEd) {
        try {
            bookRackEditLayout.setVisibility(isBookEd ? View.VISIBLE : View.GONE);
            downEditLayout.setVisibility(isDownEd ? View.VISIBLE : View.GONE);
            // 更改成选中的样式
            if (isBookEd) {
                AppUiHelper.setTextViewSize(bookRackTab);
                AppUiHelper.setClearTextViewSize(downTab);
            } else {

                if (isDiscoverEd) {
                    AppUiHelper.setClearTextViewSize(bookRackTab);
                    AppUiHelper.setClearTextViewSize(downTab);
                } else {
                    AppUiHelper.setTextViewSize(downTab);
                    AppUiHelper.setClearTextViewSize(bookRackTab);
                }
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }


    @Override
    public void free() {
        AppEventBus.unregister(this);

    }

    @Override
    public void lazyLoad() {
        if (pagerReady) {
            return;
        }
        if (loaded && userVisible) {
            shouldSkipMemoryCache();
        }

    }

    @Override
    public void onInvisible() {
        // Calls the inherited clearGlide whenever this fragment becomes invisible.
        clearGlide();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    //收到点击编辑按钮是的事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShowResult2 result) {

        if (result != null) {
            boolean isEdit = result.isShow();
            // Only the back event is handled, so the icon follows the child when the child itself
            // changes edit mode.
            if (MARK_BOOKRACKFRAGMENTBACK.equals(result.getName())) {
                bookRackEditing = isEdit;
                setEditIcon(bookRackEditIcon, isEdit);
            }
        }
    }


    @Override
    protected
    void onHandleMessage(Message msg) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ContentUpdateEvent result) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NameResult2 result) {

    }

    /**
     * Single-page adapter: getCount returns 1, so only position 0 is requested, and that page is a
     * new BookRackFragment given this host's step activity.
     */
    class BookRackPagerAdapter extends FragmentStatePagerAdapter {

        public BookRackPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            StepFragment f = null;
            if (position == 0) {
                f = new BookRackFragment();
                f.setStepActivity(getStepActivity());
            }
            return f;
        }

        @Override
        public int getCount() {
            return 1;
        }
    }

}
