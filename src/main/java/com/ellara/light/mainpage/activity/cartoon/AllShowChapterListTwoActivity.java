/*
 * Shows a comic's chapters as a bottom-anchored full-screen picker and reports the chosen chapter
 * back through EventBus. onInitData requests the comic detail, and onEventMainThread takes the
 * matching CartoonDetailResult. It sorts the chapters into allChapters and cuts them into groups
 * of 100 in groupMap. refreshChapterList turns each group into a header range and loads one group
 * into chapterList for the ListView. Header taps and the sort toggle rebuild that visible list
 * from groupMap. Tapping a chapter, back, or low memory all end in closeOpration, which finishes
 * the screen and posts a ShowContinueResult.
 */
package com.ellara.light.mainpage.activity.cartoon;

import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.base.BaseRecyclerViewAdapter;
import com.ellara.light.base.StepNoSetBarBgActivity;
import com.ellara.light.mainpage.adapter.CartoonShowChapterListHeaderAdapter;
import com.ellara.light.mainpage.adapter.ChapterSequenceAdapter;
import com.ellara.light.mainpage.bean.ChapterBean;
import com.ellara.light.mainpage.bean.ChapterRange;
import com.ellara.light.mainpage.bean.ComicDetail;
import com.ellara.light.mainpage.bean.ReadRecord2;
import com.ellara.light.mainpage.manager.MainPageManager;
import com.ellara.light.publicutils.CartoonUtils;
import com.ellara.light.publicutils.ExceptionLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import bus.EventBusHelper;
import app.result.CartoonDetailResult;
import app.result.ShowContinueResult;
import x.ReadHistoryStore;

public class AllShowChapterListTwoActivity extends StepNoSetBarBgActivity implements BaseRecyclerViewAdapter.OnItemClickListener {

    /**
     * Combined with cartoonId to form the request tag sent in onInitData and compared in
     * onEventMainThread.
     */
    public static final String TAG = "AllShowChapterListActivity";

    public static final String TO_CARTOON_ID = "to_cartoon_id";
    /**
     * The current chapter id; the default of 0 means none, and refreshListPosition then skips
     * searching for it.
     */
    public static final String TO_CHAPTER_ID = "to_chapter_id";
    public static final String IS_VIP = "is_vip";
    public static final String BELONG_VIP = "belong_vip";

    LinearLayout chapterLayout;
    TextView statusView;
    TextView backView;
    TextView updateNameView;
    TextView sortView;
    TextView sortImgView;

    ListView chapterListView;

    /**
     * Set only by a chapter tap; when the screen closes by back or low memory it stays null and
     * selectedMode stays 0 in the posted result.
     */
    String selectedChapterIdStr;
    int selectedMode;

    /**
     * Close transition ids read from the theme in onSetContentView and passed to
     * overridePendingTransition; 0 when the theme defines none.
     */
    protected int closeEnterAnim;
    protected int closeExitAnim;

    ChapterSequenceAdapter chapterAdapter;

    /**
     * Handles a chapter tap. It marks the tap as the read-history chapter only when its sequence
     * equals that of the stored read record for this comic. A failing lookup leaves isReadHistory
     * false. The chapter id and mode 1 are then recorded and the picker closes, which posts them.
     */
    private ChapterSequenceAdapter.ItemClickListener chapterClickListener = new ChapterSequenceAdapter.ItemClickListener() {
        @Override
        public void Click(ChapterBean data, int position) {

            if (data == null) {
                return;
            }
            try {
                isReadHistory = false;
                ReadRecord2 readBean = ReadHistoryStore.queryReadHistoryOneBean(cartoonId + "");
                if (readBean != null && readBean.getSequence() == data.getSequence()) {
                    isReadHistory = true;
                }
            } catch (Exception e) {
                ExceptionLogger.getException(e);
            }
            selectedChapterIdStr =  data.getId() + "";
            selectedMode = 1;
            clicked = true;
            closeOpration();


        }
    };


    /**
     * Chapters shown in the ListView: a copy of one group's elements, reversed when sorting
     * descending.
     */
    private List<ChapterBean> chapterList = new ArrayList<>();
    /**
     * Every chapter of the comic, in the order set by CartoonUtils; groupMap's entries are subList
     * views of this list.
     */
    private List<ChapterBean> allChapters = new ArrayList<>();
    /**
     * One range per non-empty group, in groupMap's iteration order; the same list instance is
     * handed to headerAdapter.
     */
    private List<ChapterRange> chapterGroups = new ArrayList<>();

    RecyclerView topRecyclerView;

    CartoonShowChapterListHeaderAdapter headerAdapter;


    ComicDetail detailBean;
    boolean isDayMode = true;
    /**
     * True only after a chapter tap, so the receiver of ShowContinueResult can tell a pick from a
     * plain dismissal.
     */
    boolean clicked = false;
    boolean isReadHistory = false;
    boolean extraFlag = false;
    String cartoonId;
    int chapterId;
    boolean isVip;
    boolean belongVip;

    TextView lineView;

    @Override
    public void noShiPei() {
        super.noShiPei();
        // setShiPei(false) is applied only when ExceptionLogger.savewOrhStatus(false) returns
        // true.
        if (ExceptionLogger.savewOrhStatus(false)) {
            setShiPei(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // Full-screen failure is logged and does not stop creation.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception e) {
            ExceptionLogger.getException(e);
        }

        // Registration lets onEventMainThread receive the detail result; free() unregisters it
        // when closing.
        EventBusHelper.register(this);
        setAddBg(false);
    }

    @Override
    protected void onSetContentView() {
        setContentView(R.layout.activity_all_show_chapter_dialog);

        try {
            // The close animations live inside the theme's windowAnimationStyle, so that style's
            // resource id is read first. The two close animation ids are then read from it, and
            // each TypedArray is recycled after use.
            TypedArray type = getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowAnimationStyle});
            int animRes = type.getResourceId(0, 0);
            type.recycle();

            type = getTheme().obtainStyledAttributes(animRes, new int[]{android.R.attr.activityCloseEnterAnimation,
                    android.R.attr.activityCloseExitAnimation});
            closeEnterAnim = type.getResourceId(0, 0);
            closeExitAnim = type.getResourceId(1, 0);
            type.recycle();

            // Bottom gravity plus MATCH_PARENT in both dimensions makes the window fill the screen
            // from the bottom edge.
            getWindow().setGravity(Gravity.BOTTOM);
            android.view.WindowManager.LayoutParams p = getWindow().getAttributes();

            p.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
            p.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
            getWindow().setAttributes((android.view.WindowManager.LayoutParams) p);
        } catch (Exception e) {
            ExceptionLogger.getException(e);
        }
        statusView = (TextView) generateFindViewById(R.id.tv_status);
        ExceptionLogger.setTextViewSize(statusView);
        backView = (TextView) generateFindViewById(R.id.tv_back);

        updateNameView  = (TextView) generateFindViewById(R.id.tv_show_list_update_name);
        chapterLayout = (LinearLayout) generateFindViewById(R.id.ll_show_chapter);
        sortView = (TextView) generateFindViewById(R.id.tv_show_sort);
        sortImgView = (TextView) generateFindViewById(R.id.tv_show_sort_img);
        chapterListView = (ListView) generateFindViewById(R.id.gv_book_rack);
        lineView = (TextView) generateFindViewById(R.id.tv_line);
        topRecyclerView  = (RecyclerView) generateFindViewById(R.id.recycler_view_top);
        topRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    protected void onFindViews() {
        chapterListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        chapterListView.setVerticalScrollBarEnabled(false);
        chapterListView.setFastScrollEnabled(false);
        applyTheme();
    }

    /**
     * 一些主题相关的更新
     */
    private void applyTheme() {
        try {
            // A true result means day mode; every colour and drawable below is chosen from it, and
            // the adapter built in onInitData receives the same flag.
            isDayMode = ExceptionLogger.isNightOrDay(false, null);

            chapterLayout.setBackgroundResource(isDayMode ? R.color.white : R.color.bg_363636);
            statusView.setTextColor(isDayMode ? getActivity().getColors(R.color.bg_333333) : getActivity().getColors(R.color.comm_gray_lower));
            updateNameView.setTextColor(isDayMode ? getActivity().getColors(R.color.bg_999999) : getActivity().getColors(R.color.main_button_no_checked));

            sortView.setTextColor(isDayMode ? getActivity().getColors(R.color.bg_333333) : getActivity().getColors(R.color.comm_gray_lower));
            sortImgView.setBackgroundResource(isDayMode ? R.drawable.ico_list_paixu : R.drawable.ico_list_paixu_two);
            lineView.setBackgroundResource(isDayMode ? R.color.bg_cartoon_detail_comment_item_line : R.color.bg_444444);
        } catch (Exception e) {
            ExceptionLogger.getException(e);
        }
    }

    @Override
    protected void onInitData() {
        Intent intent = getIntent();
        cartoonId = intent.getStringExtra(TO_CARTOON_ID);
        chapterId = intent.getIntExtra(TO_CHAPTER_ID, 0);
        isVip = intent.getBooleanExtra(IS_VIP, false);
        belongVip = intent.getBooleanExtra(BELONG_VIP, false);
        // Must run after onFindViews(), which sets isDayMode that the adapter is built with.
        chapterAdapter = new ChapterSequenceAdapter(getActivity(), chapterId, isDayMode);
        chapterAdapter.setItemListner(chapterClickListener);
        chapterAdapter.setIs_vip(isVip);
        chapterAdapter.setBelong_vip(belongVip);
        chapterListView.setAdapter(chapterAdapter);

        // Group headers scroll horizontally, one item per block of 100 chapters.
        LinearLayoutManager mLayoutManager =
                new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        topRecyclerView.setLayoutManager(mLayoutManager);
        headerAdapter = new CartoonShowChapterListHeaderAdapter(getActivity(), chapterGroups, R.layout.item_main_cartoon_show_chapter_list_header);
        headerAdapter.setOnItemClickListner(this);
        topRecyclerView.setAdapter(headerAdapter);


        // The loading dialog is dismissed in onEventMainThread as soon as any CartoonDetailResult
        // arrives.
        showOprationDialog("");
        MainPageManager.getInstance().doGetMainCartoonDetail(getActivity(), cartoonId, TAG + cartoonId);
    }

    /**
     * 点击相关
     */
    @Override
    protected void onBindListeners() {

        sortView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    if (null != chapterList) {

                        // Flipping the flag first matters: sortMapByKey picks its comparator from
                        // it, and refreshChapterList then chooses which group to show.
                        isSortDescending = !isSortDescending;
                        sortView.setText(isSortDescending ? getResources().getString(R.string.fragment_cartoon_detail_up_sort) :
                                getResources().getString(R.string.fragment_cartoon_detail_sort));

                        // sortMapByKey returns null for an empty map; refreshChapterList then
                        // stops at its groupMap check, and onEventMainThread later tolerates the
                        // null before rebuilding.
                        groupMap = sortMapByKey(groupMap);
                        refreshChapterList();
                    }

                } catch (Resources.NotFoundException e) {
                    ExceptionLogger.getException(e);
                }

            }
        });

        backView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closeOpration();
            }
        });
    }

    @Override
    protected void onStepMessage(Message msg) {

    }

    @Override
    public void free() {
        EventBusHelper.unregister(this);
    }

    @Override
    public void closeOpration() {
        // EventBus is unregistered before finishing, and the result is posted last with whatever
        // choice state the screen holds at that moment.
        try {
            free();
            finish();
            overridePendingTransition(closeEnterAnim, closeExitAnim);
            clearGlide();
            EventBus.getDefault().post(ShowContinueResult.pullSuccess(clicked, selectedChapterIdStr,
                    isReadHistory, selectedMode, extraFlag));
        } catch (Exception e) {
            ExceptionLogger.getException(e);
        }
    }

    /**
     * 漫画详情加载完成后更新界面
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CartoonDetailResult result) {
        try {
            dismissLoading();

            if (null == result) {
                return;
            }

            // Results carry the request tag sent in onInitData(). Results for other comics or callers are
            // ignored.
            if (!(TAG + cartoonId).equals(result.getNameStr())) {
                return;
            }

            if (result.isSuccess()) {
                detailBean = result.getMainCartoonDetailBaseBean();

                if (detailBean == null) {
                    return;
                }

                // Both lists are cleared before refilling, so a repeated result replaces the
                // chapters instead of appending to them.
                chapterList.clear();
                allChapters.clear();
                List<ChapterBean> chapterBeans = detailBean.getChapters();
                // The last element after sorting is the one named in the "updated to" label below.
                CartoonUtils.sortMainCartoonDetailChapterBeanList(chapterBeans);
                allChapters.addAll(chapterBeans);
                // The old map's values are views of allChapters, which has just been rebuilt, so
                // the map is cleared and replaced by a fresh grouping.
                if (groupMap != null) {
                    groupMap.clear();
                }
                groupMap = groupList(allChapters);
                refreshChapterList();
                if (allChapters != null && allChapters.size() > 0) {
                    updateNameView.setText("(更新至" + allChapters.get(allChapters.size() - 1).getName() + ")");
                }
                if (null != detailBean.getComic()) {
                    // is_serial 0 shows the finished label; any other value shows the ongoing
                    // label.
                    statusView.setText(detailBean.getComic().getIs_serial() == 0 ? "完结" : "连载中");
                }


            } else if (!result.isSuccess() && result.getCode() == 401) {
                return;
            }

        } catch (Exception e) {
            ExceptionLogger.getException(e);
        }
    }

    private boolean isSortDescending = false;

    /**
     * Keys are group indices 0, 1, 2 from groupList; the map orders them naturally until
     * sortMapByKey installs a descending comparator.
     */
    Map<Integer, ArrayList<ChapterBean>> groupMap = new TreeMap<>();


    private void refreshChapterList() {

        try {
            // With no chapters the method returns before clearing, so the previous groups and
            // visible list stay as they were.
            if (allChapters == null || allChapters.size() <= 0) {
                return;
            }
            chapterGroups.clear();
            chapterList.clear();
            if (groupMap == null || groupMap.size() <= 0) {
                return;
            }

            // Headers follow the map's current key order, so in descending mode the highest group
            // comes first.
            for (Map.Entry<Integer, ArrayList<ChapterBean>> entry : groupMap.entrySet()) {
                List<ChapterBean> list = entry.getValue();
                if (list != null && list.size() > 0) {
                    ChapterRange bean = new ChapterRange();

                    ChapterBean firstBean = list.get(0);
                    ChapterBean endBean = list.get(list.size() - 1);
                    bean.setFirstBean(firstBean);
                    bean.setEndBean(endBean);
                    bean.setKey(entry.getKey());
                    chapterGroups.add(bean);
                }
            }
            headerAdapter.setSortMark(isSortDescending);
            headerAdapter.setDatas(chapterGroups);
            int position =0;
            // In ascending mode the header position equals the group key, so
            // groupMap.get(position) fetches the matching group.
            if (!isSortDescending) {
                // Only the first fill jumps to the group holding the current chapter; after
                // positionLocated is set, ascending mode always shows group 0.
                if (!positionLocated) {
                    // 当前章节所在的下标，换算成每组100章的分组序号
                    int index = 0;
                    for (int i = 0; i < allChapters.size(); i++) {
                        ChapterBean chapter = allChapters.get(i);
                        if (detailBean != null && chapterId == chapter.getId()) {
                            index = i;
                            break;
                        }
                    }
                    // The group is index / 100; with the chapter at index 250 it is group 2, and
                    // indices 0 to 99 stay in group 0.
                    if (index > 0) {
                        if (index > 99) {
                            position = (index / 100);
                        }
                    }

                }
                headerAdapter.setShowPosition(position);
                headerAdapter.notifyDataSetChanged();
                topRecyclerView.scrollToPosition(position);
                chapterList.addAll(groupMap.get(position));
            } else {
                headerAdapter.setShowPosition(0);
                headerAdapter.notifyDataSetChanged();
                topRecyclerView.scrollToPosition(0);
                chapterList.addAll(groupMap.get(groupMap.size()-1));

            }

            refreshListPosition();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshListPosition() {

        try {
            // Reversing chapterList changes only that copy, not allChapters or the group views.
            if (isSortDescending) {
                Collections.reverse(chapterList);
            }
            chapterAdapter.reLoad(chapterList);
            chapterAdapter.notifyDataSetChanged();

            // The chapter search runs once, on the first fill, and looks only inside the visible
            // group. Later refreshes from sorting or header taps scroll back to the top.
            if (!positionLocated) {
                int position = 0;
                if (chapterId != 0 && chapterList != null && chapterList.size() > 0) {
                    for (int i = 0; i < chapterList.size(); i++) {
                        ChapterBean chapter = chapterList.get(i);
                        if (detailBean != null && chapterId == chapter.getId()) {
                            position = i;
                            break;
                        }
                    }
                }
                positionLocated = true;
                // Position 0, whether the match is first or nothing matched, scrolls to the top.
                if (position != 0) {
                    chapterListView.setSelection(position);
                } else {
                    chapterListView.setSelectionFromTop(0, 0);
                }
            } else {
                chapterListView.setSelectionFromTop(0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Set to true by the first refreshListPosition call and never reset, so automatic locating of
     * the current chapter happens only once.
     */
    boolean positionLocated = false;


    /**
     * Orders group keys from high to low; used by sortMapByKey when isSortDescending is true.
     */
    class DescendingKeyComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {

            return compareKeys((Integer) o1, (Integer) o2);
        }

        public int compareKeys(Integer key1, Integer key2) {
            //此处决定排序规则，此为倒排规则，如果需要正排，返回key1,compareTo(key2)即可
            return key2.compareTo(key1);
        }
    }

    /**
     * Orders group keys from low to high, the same order a plain TreeMap uses.
     */
    class AscendingKeyComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {

            return compareKeys((Integer) o1, (Integer) o2);
        }

        public int compareKeys(Integer key1, Integer key2) {
            return key1.compareTo(key2);
        }
    }

    /**
     * Splits the list into consecutive blocks of 100 keyed 0, 1, 2 and so on. The last block holds
     * the remainder: 250 chapters give subList(0,100), (100,200) and (200,250) under keys 0, 1 and
     * 2. An empty list gives an empty map.
     */
    public Map<Integer, ArrayList<ChapterBean>> groupList(List<ChapterBean> chapterList) {
        Map map = new TreeMap<>();
        try {
//           分组大小
            int subIndexValue = 100;
            int groupSize = chapterList.size();
            int fromIndex = 0;
            int groupSequence = 0;
            while (fromIndex < chapterList.size()) {
                int toIndex = fromIndex + subIndexValue;
                if (toIndex > groupSize) {
                    subIndexValue = groupSize - fromIndex;
                }
                // subList returns a view backed by the given list, not a copy, so the groups
                // depend on that list staying unchanged.
                List<ChapterBean> subList = chapterList.subList(fromIndex, fromIndex + subIndexValue);
                map.put(groupSequence, subList);
                groupSequence++;
                fromIndex += 100;

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // A low-memory signal closes the picker through the same path as back, posting the current
        // choice state.
        closeOpration();
    }

    @Override
    public void onItemClickListner(View view, int position) {

        try {
            if (headerAdapter == null) {
                return;
            }
            chapterList.clear();
            // The tapped header's key, not its position, selects the group, so taps still map
            // correctly when headers run in descending order.
            ChapterRange range = chapterGroups.get(position);
            chapterList.addAll(groupMap.get(range.getKey()));
            headerAdapter.setShowPosition(position);
            headerAdapter.notifyDataSetChanged();
            // refreshListPosition reverses the new group when sorting descending and scrolls to
            // its top once the first locate has run.
            refreshListPosition();
        } catch (Exception e) {
            ExceptionLogger.getException(e);
        }

    }


    public Map<Integer, ArrayList<ChapterBean>> sortMapByKey(Map<Integer, ArrayList<ChapterBean>> map) {
        // Returns null rather than an empty map for empty or missing input.
        if (map == null || map.isEmpty()) {
            return null;
        }
        // A new TreeMap is built because a TreeMap's comparator is fixed at construction; copying
        // the entries re-sorts the same groups under the current direction.
        Map<Integer, ArrayList<ChapterBean>> sortMap = new TreeMap<Integer, ArrayList<ChapterBean>>(isSortDescending ? new DescendingKeyComparator() : new AscendingKeyComparator());
        sortMap.putAll(map);
        return sortMap;
    }
}
