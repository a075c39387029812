/*
 * Shows a comic grid that the user narrows with up to six rows of filter tags. The filter
 * categories are requested first, in initData. When the ClassifyFilterResult event arrives,
 * applyClassifyFilters builds each row twice: one ClassifyTagAdapter grid in the list header view,
 * and one ClassifyTagAltAdapter grid from the activity layout. Both sets write into the shared
 * paramMap and pageIndex, and each click mirrors its highlight to the twin adapter through
 * changeState. Every request is tagged with CLASS_NAME, and the matching ClassifyListResult is
 * merged into cartoonList. While the list scrolls, a title strip built from the chosen tags fades
 * in.
 */
package com.ellara.light.mainpage.activity.cartoon;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ellara.light.R;
import com.ellara.light.base.StepActivity;
import com.ellara.light.mainpage.activity.search.SearchActivity;
import com.ellara.light.mainpage.adapter.ClassifyTagAdapter;
import com.ellara.light.mainpage.adapter.ClassifyTagAltAdapter;
import com.ellara.light.mainpage.adapter.ClassifyAdapter;
import com.ellara.light.mainpage.bean.ClassifyCartoonBean;
import com.ellara.light.mainpage.bean.TagCategory;
import com.ellara.light.mainpage.manager.MainPageManager;
import com.ellara.light.mainpage.view.CustomGridView;
import com.ellara.light.mainpage.view.HeaderGridView;
import com.ellara.light.mainpage.view.OneSecondClickListener;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.publicutils.DensityUtils;
import com.ellara.light.publicviews.FlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import bus.EventBusHelper;
import app.result.ClassifyListResult;
import app.result.ClassifyFilterResult;

/**
 * 分类页面
 *
 */

public class ClassifyActivity extends StepActivity{
    // 结束漫画
    public static String END = "endActivity";
    // 限免漫画
    public static String FREE = "freeActivity";
    // 限免漫画
    public static String FREE_TWO = "freeActivityTwo";
    /**
     * Sent with every list request and compared with the result's name in
     * onEventMainThread(ClassifyListResult), so list results tagged for any other screen are
     * dropped.
     */
    private static String CLASS_NAME = "ClassifyActivity";


    /**
     * Condensed title strip shown while scrolling; titleRoot is hidden on every scroll callback
     * and shown again only when titleLayout is clicked.
     */
    TextView titleText;
    LinearLayout titleLayout;
    RelativeLayout titleRoot ;

    /**
     * Adapters for the tag grids in headView; category i of filterList (0 to 5) goes to the i-th
     * adapter, and each stays null while its category is missing or has no tags.
     */
    ClassifyTagAdapter firstTagAdapter;
    ClassifyTagAdapter secondTagAdapter;
    ClassifyTagAdapter thirdTagAdapter;
    ClassifyTagAdapter fourthTagAdapter;
    ClassifyTagAdapter fifthTagAdapter;
    ClassifyTagAdapter sixthTagAdapter;

    /**
     * Twin adapters for the grids taken from the activity layout; each click listener calls
     * changeState on both twins so the two rows show the same selection.
     */
    ClassifyTagAltAdapter firstGridAdapter;
    ClassifyTagAltAdapter secondGridAdapter;
    ClassifyTagAltAdapter thirdGridAdapter;
    ClassifyTagAltAdapter fourthGridAdapter;
    ClassifyTagAltAdapter fifthGridAdapter;
    ClassifyTagAltAdapter sixthGridAdapter;


    /**
     * Inflated once in initView with no parent; it only enters the list when applyClassifyFilters
     * passes it to addHeaderView.
     */
    private View headView ;
    /**
     * Only buildTagItems fills this layout; it is rebuilt there on each call.
     */
    private FlowLayout tagFlowLayout;

    /**
     * Drives pull-to-refresh (first page) and load-more (next page); both are finished in the list
     * result handler.
     */
    RefreshLayout refreshLayout ;
    /**
     * Comic grid whose header is headView and whose adapter is headerAdapter.
     */
    HeaderGridView bookRackGrid ;
    ClassifyAdapter headerAdapter ;

    /**
     * Grids inside headView; five and six start GONE and are shown by applyClassifyFilters only
     * when there are more than four or five categories.
     */
    CustomGridView classifyGridOne ;
    CustomGridView classifyGridTwo ;
    CustomGridView classifyGridThree ;
    CustomGridView classifyGridFour ;
    CustomGridView classifyGridFive ;
    CustomGridView classifyGridSix ;

    /**
     * Grids found in the activity layout itself rather than in headView; their visibility follows
     * the same category-count rules.
     */
    CustomGridView headClassifyGridOne ;
    CustomGridView headClassifyGridTwo ;
    CustomGridView headClassifyGridThree ;
    CustomGridView headClassifyGridFour ;
    CustomGridView headClassifyGridFive ;
    CustomGridView headClassifyGridSix ;

    /**
     * Zero means "request the first page". After a successful first page it becomes 1, and each
     * successful load-more adds one. Load-more sends the current value as is.
     */
    private int pageIndex = 0 ;
    // 结束漫画标记
    int endActivityFlag  = 0 ;
    // 限免漫画标记
    int freeActivityFlag = 0 ;
    // 限免漫画标记
    int freeActivityTwoFlag = 0 ;


    /**
     * Accumulated comics for all pages loaded so far. It is cleared on every non-load-more result
     * and appended to on load-more.
     */
    private List<ClassifyCartoonBean> cartoonList = new ArrayList<ClassifyCartoonBean>();
    /**
     * Categories from the last successful filter result, in server order; the index decides which
     * row each category fills.
     */
    List<TagCategory> filterList = new LinkedList<TagCategory>();
    /**
     * One entry per category. The key is the category title, or "2"/"3" for launch presets, and
     * the value is "typeid" + key + "=" + id. A new selection replaces the old entry.
     */
    Map<String ,String> paramMap = new HashMap<String,String>() ;
    /**
     * Copies of each category's tags handed to both twin adapters of that row.
     */
    List<TagCategory.Tag> firstTagList = new LinkedList<TagCategory.Tag>() ;
    List<TagCategory.Tag> secondTagList = new LinkedList<TagCategory.Tag>() ;
    List<TagCategory.Tag> thirdTagList = new LinkedList<TagCategory.Tag>() ;
    List<TagCategory.Tag> fourthTagList = new LinkedList<TagCategory.Tag>() ;
    List<TagCategory.Tag> fifthTagList = new LinkedList<TagCategory.Tag>() ;
    List<TagCategory.Tag> sixthTagList = new LinkedList<TagCategory.Tag>() ;

    /**
     * Scroll distance in pixels (85dp) before the title strip appears. It is set in initData and
     * computed again in onScroll if it is still zero.
     */
    int scrollThreshold = 0;

    /**
     * Registration is needed so the two onEventMainThread handlers receive results; free
     * unregisters.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this) ;
    }

    /**
     * Besides the layout and title, adds the action button whose press lands in onAction.
     */
    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_classify);

        setTitle("分类");

        showActionButtonToSearch();


    }

    /**
     * Rows five and six in both grid sets start hidden; applyClassifyFilters reveals them from the
     * category count.
     */
    @Override
    protected void initView() {
        titleRoot = (RelativeLayout)generateFindViewById(R.id.rl_head_title);
        titleLayout = (LinearLayout)generateFindViewById(R.id.ll_show_title) ;
        titleText = (TextView)generateFindViewById(R.id.tv_show_title);
        bookRackGrid = (HeaderGridView)generateFindViewById(R.id.gv_book_rack);
        refreshLayout = (RefreshLayout)generateFindViewById(R.id.refreshLayout);

        // Inflated without a parent, so findViewById on the activity cannot reach these grids;
        // they are looked up on headView instead.
        headView = View.inflate(getActivity(), R.layout.activity_classify_head,null);
        tagFlowLayout = (FlowLayout) headView.findViewById(R.id.layout_autowrap);

        classifyGridOne = (CustomGridView)headView.findViewById(R.id.gv_classify_one);
        classifyGridTwo = (CustomGridView)headView.findViewById(R.id.gv_classify_two);
        classifyGridThree = (CustomGridView)headView.findViewById(R.id.gv_classify_three);
        classifyGridFour = (CustomGridView)headView.findViewById(R.id.gv_classify_four);
        classifyGridFive = (CustomGridView)headView.findViewById(R.id.gv_classify_five);
        classifyGridSix = (CustomGridView)headView.findViewById(R.id.gv_classify_six);

        classifyGridFive.setVisibility(View.GONE);
        classifyGridSix.setVisibility(View.GONE);


        headClassifyGridOne = (CustomGridView)findViewById(R.id.gv_head_classify_one);
        headClassifyGridTwo = (CustomGridView)findViewById(R.id.gv_head_classify_two);
        headClassifyGridThree = (CustomGridView)findViewById(R.id.gv_head_classify_three);
        headClassifyGridFour = (CustomGridView)findViewById(R.id.gv_head_classify_four);
        headClassifyGridFive = (CustomGridView)findViewById(R.id.gv_head_classify_five);
        headClassifyGridSix = (CustomGridView)findViewById(R.id.gv_head_classify_six);

        headClassifyGridFive.setVisibility(View.GONE);
        headClassifyGridSix.setVisibility(View.GONE);


        // Turns off overscroll glow, the scroll bar and fast scroll on the comic grid.
        bookRackGrid.setOverScrollMode(View.OVER_SCROLL_NEVER);
        bookRackGrid.setVerticalScrollBarEnabled(false) ;
        bookRackGrid.setFastScrollEnabled(false);

    }

    /**
     * Intent flags default to 0, meaning no preset. The adapter is attached before any header
     * exists, and the spinner shown here is hidden by whichever result event arrives first.
     */
    @Override
    protected void initData() {
        scrollThreshold = DensityUtils.dip2px(getActivity(), 85);
        endActivityFlag = getIntent().getIntExtra(END,0);
        freeActivityFlag = getIntent().getIntExtra(FREE,0);
        freeActivityTwoFlag = getIntent().getIntExtra(FREE_TWO,0);

        headerAdapter = new ClassifyAdapter(getActivity()) ;
        headerAdapter.setItemListner(cartoonClickListener);
        bookRackGrid.setAdapter(headerAdapter);
        showLoading("");
        // Fetches the filter categories; the answer comes back as ClassifyFilterResult.
        MainPageManager.getInstance().doGetMainClassify(getActivity(), "");

    }

    /**
     * 根据返回List 更新没有更多状态
     * @param list
     */
    private void updateNoMoreState(List<ClassifyCartoonBean> list){
        // Judges by the page just received rather than the whole list: an empty or null page marks
        // "no more", so load-more stops.
        if (null!=list&&list.size()>0) {
            noHasMore(refreshLayout,false) ;
        }else{
            noHasMore(refreshLayout,true) ;
        }
    }

    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A pull resets to the first page; the non-load-more flag makes the result replace
                // cartoonList.
                pageIndex = 0 ;
                MainPageManager.getInstance().doGetMainClassifyList(getActivity(), false, paramMap,pageIndex,CLASS_NAME);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
               // Sends pageIndex unchanged, for example 1 after the first page. The index is
               // advanced only when a successful result comes back.
               MainPageManager.getInstance().doGetMainClassifyList(getActivity(),true,paramMap,pageIndex,CLASS_NAME);
            }
        });


        // Fades the title strip in and out as the grid scrolls. A failure inside the callback is
        // caught and passed to AppUiHelper.getException.
        bookRackGrid.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                try {

                    // 判断滚动到顶部
                    if (view.getFirstVisiblePosition() == 0) {
                        // The first child's top is 0 at rest and turns negative as the list
                        // scrolls up, so its absolute value is the distance scrolled.
                        int distance = 0;
                        View childItemView = view.getChildAt(0);
                        if (null!=childItemView) {
                            distance = childItemView.getTop();
                        }
                        if (scrollThreshold==0) {
                            scrollThreshold = DensityUtils.dip2px(getActivity(),85);
                        }
                        int d = Math.abs(distance);
                        int itemHeight = childItemView.getHeight();
                        // 监听到滑动距离小于阈值,隐藏,并且无动画
                        if (d < scrollThreshold) {
                            // Below the threshold the strip is hidden without fading, and the flag
                            // records it so the title is rebuilt next time it appears.
                            if (titleShown) {
                                titleLayout.setVisibility(View.GONE);
                            }
                            titleShown = false;
                        } else {//监听到滑动距离大于阈值,获取类别标题,显示并启动动画

                            // Rebuilds the title only when the strip was hidden or the title is
                            // empty, so getTitleStr does not run on every scroll frame.
                            if(!titleShown || TextUtils.isEmpty(titleStr)){
                                getTitleStr();
                                titleLayout.setVisibility(View.VISIBLE);
                                titleText.setText(titleStr);
                            }
                            /**
                             * 计算Title透明度,把超出阈值的高度分成16份,逐级加深,超过9份后完全显示
                             */
                            float mid = (itemHeight - scrollThreshold) / 16f;
                            // Alpha steps by 0.1 per sixteenth of (itemHeight − threshold).
                            // Example: itemHeight 1000 and threshold 255 give mid ≈ 46.56. At d =
                            // 300 the excess is 45 ≤ mid, so alpha is 0.1. At d = 700 the excess
                            // is 445 > 9·mid ≈ 419, so alpha is 1.0.
                            if (d - scrollThreshold <= mid) {
                                titleLayout.setAlpha(0.1f);
                            } else if (d - scrollThreshold <= mid * 2) {
                                titleLayout.setAlpha(0.2f);
                            } else if (d - scrollThreshold <= mid * 3) {
                                titleLayout.setAlpha(0.3f);
                            } else if (d - scrollThreshold <= mid * 4) {
                                titleLayout.setAlpha(0.4f);
                            } else if (d - scrollThreshold <= mid * 5) {
                                titleLayout.setAlpha(0.5f);
                            } else if (d - scrollThreshold <= mid * 6) {
                                titleLayout.setAlpha(0.6f);
                            } else if (d - scrollThreshold <= mid * 7) {
                                titleLayout.setAlpha(0.7f);
                            } else if (d - scrollThreshold <= mid * 8) {
                                titleLayout.setAlpha(0.8f);
                            } else if (d - scrollThreshold <= mid * 9) {
                                titleLayout.setAlpha(0.9f);
                            } else {
                                titleLayout.setAlpha(1.0f);
                            }
                            titleShown = true;
                        }
                    } else {
                        // Once position 0 has left the screen the strip is fully opaque; the same
                        // guard avoids rebuilding the title each frame.
                        if(!titleShown || TextUtils.isEmpty(titleStr)){
                            getTitleStr();
                            titleLayout.setVisibility(View.VISIBLE);
                            titleText.setText(titleStr);
                        }
                        titleLayout.setAlpha(1.0f);
                        titleShown = true;
                    }
                    // Hiding this on each scroll event closes the expanded view opened by clicking
                    // the strip as soon as the list moves.
                    titleRoot.setVisibility(View.GONE);
                }catch (Exception e){
                    AppUiHelper.getException(e) ;
                }
            }
        });

        // Clicking the strip opens titleRoot; the scroll listener hides it again on the next
        // scroll.
        titleLayout.setOnClickListener(new OneSecondClickListener() {
            @Override
            public void onMultiClick(View v) {
                titleRoot.setVisibility(View.VISIBLE);
            }
        });
    }
    /**
     * Whether the strip is currently visible; it gates title rebuilding in onScroll.
     */
    boolean titleShown = false;
    /**
     * Cached text of the strip, built by getTitleStr.
     */
    String titleStr = "" ;

    /**
     * Walks the adapters in order from first to sixth. It skips null adapters, empty titles and
     * "全部", and joins the rest with "·". Example: titles "A", "全部", "B" give "A·B"; if every row
     * shows "全部", the result is "". Exceptions leave whatever was built so far.
     */
    public void getTitleStr(){
        try {
            titleStr = "";
            if(null!=firstTagAdapter){
                String tempTitle = firstTagAdapter.getShowTitleStr();
                if(!TextUtils.isEmpty(tempTitle) && !"全部".equals(tempTitle)){
                    titleStr += tempTitle;
                }
            }
            if(null!=secondTagAdapter){
                String tempTitle = secondTagAdapter.getShowTitleStr();
                if(!TextUtils.isEmpty(tempTitle) && !"全部".equals(tempTitle)){
                    if(TextUtils.isEmpty(titleStr)){
                        titleStr += tempTitle;
                    }else{
                        titleStr += "·" + tempTitle;
                    }

                }
            }
            if(null!=thirdTagAdapter){
                String tempTitle = thirdTagAdapter.getShowTitleStr();
                if(!TextUtils.isEmpty(tempTitle) && !"全部".equals(tempTitle)){
                    if(TextUtils.isEmpty(titleStr)){
                        titleStr += tempTitle;
                    }else{
                        titleStr += "·" + tempTitle;
                    }

                }
            }
            if(null!=fourthTagAdapter){
                String tempTitle = fourthTagAdapter.getShowTitleStr();
                if(!TextUtils.isEmpty(tempTitle) && !"全部".equals(tempTitle)){
                    if(TextUtils.isEmpty(titleStr)){
                        titleStr += tempTitle;
                    }else{
                        titleStr += "·" + tempTitle;
                    }

                }
            }
            if(null!=fifthTagAdapter){
                String tempTitle = fifthTagAdapter.getShowTitleStr();
                if(!TextUtils.isEmpty(tempTitle) && !"全部".equals(tempTitle)){
                    if(TextUtils.isEmpty(titleStr)){
                        titleStr += tempTitle;
                    }else{
                        titleStr += "·" + tempTitle;
                    }

                }
            }
            if(null!=sixthTagAdapter){
                String tempTitle = sixthTagAdapter.getShowTitleStr();
                if(!TextUtils.isEmpty(tempTitle) && !"全部".equals(tempTitle)){
                    if(TextUtils.isEmpty(titleStr)){
                        titleStr += tempTitle;
                    }else{
                        titleStr += "·" + tempTitle;
                    }

                }
            }
        }catch (Exception e){
            AppUiHelper.getException(e);
        }
    }

    /**
     * Unregisters from EventBus, drops the grid adapter reference and clears Glide resources.
     */
    @Override
    public void free() {
        EventBusHelper.unregister(this) ;
        if(null!=headerAdapter) {
            headerAdapter = null ;
        }
        clearGlide();
    }

    /**
     * Handles list pages for this screen only. The spinner is always hidden, and the refresh or
     * load-more animation is finished before any other check, so the spinner stops even on
     * failure.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClassifyListResult result) {
        try {
            hideLoading();
            if (null==result){
                return ;
            }
            // Results for other screens return here without touching the refresh layout.
            if(!CLASS_NAME.equals(result.getNameStr())){
                return ;
            }
            if (result.isLoadmore()){
                refreshLayout.finishLoadmore();
            }else{
                refreshLayout.finishRefresh();
            }
            // An unsuccessful 401 result stops after the animation ends; cartoonList and pageIndex
            // stay unchanged.
            if(!result.isSuccess() && result.getCode()==401){
                return ;
            }

            // A null bean list also leaves the current items in place.
            if(null==result.getClassifyListBeanList()){
                return ;
            }
            // A refresh or filter change replaces the list; load-more appends.
            if(!result.isLoadmore()){
                cartoonList.clear();
            }
            if(result.isSuccess()){
                // Only successful results move the page: a fresh load sets 1, and load-more adds
                // one, for example 1 → 2.
                pageIndex = result.isLoadmore()?pageIndex+1:1 ;
            }
            cartoonList.addAll(result.getClassifyListBeanList());

            // Passes the new page, not the whole list, so an empty page ends load-more even when
            // earlier pages exist.
            updateNoMoreState(result.getClassifyListBeanList());
            headerAdapter.reLoad(cartoonList);
            headerAdapter.notifyDataSetChanged();


            // After the grid is reloaded, the empty state is decided from the total count.
            updateEmptyView() ;

        }catch (Exception e){
            AppUiHelper.getException(e) ;
        }
    }

    /**
     * Handles the filter categories. On success it replaces filterList, rebuilds both tag rows and
     * the header, then requests the list with the current pageIndex. Launch presets may already
     * have sent a request from setupSecondTagAdapter or setupThirdTagAdapter. On failure only the
     * spinner is hidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClassifyFilterResult result) {
        try {
            hideLoading();
            if (null==result){
                return ;
            }
            if(result.isSuccess()){
                filterList.clear();
                filterList.addAll(result.getClassifyFilterBeansList());
                applyClassifyFilters();
                MainPageManager.getInstance().doGetMainClassifyList(getActivity(),false,paramMap,pageIndex,CLASS_NAME) ;
            }
        }catch (Exception e){
            AppUiHelper.getException(e) ;
        }
    }


    /**
     * Passes the item count to setEmpty, so zero items shows the empty view.
     */
    private void updateEmptyView(){
        try {
            setEmpty(cartoonList.size()) ;
        }catch (Exception e){
            AppUiHelper.getException(e) ;
        }
    }

    /**
     * Builds the first header row; an empty or null list returns early, and any previous adapter
     * stays in place.
     */
    private void setupTagAdapter(List<TagCategory.Tag> list,String title) {

        if (list == null || list.size() == 0) {
            return;
        }
        firstTagAdapter = new ClassifyTagAdapter(getActivity(), list, title);

        firstTagAdapter.setItemListner(firstTagListener);
        classifyGridOne.setAdapter(firstTagAdapter);

    }


    /**
     * 筛选请求
     * @param type
     * @param id
     */
    private void putTypeFilter(String type,int id ) {

        try {
            // Recreates the map if it was nulled, so the put below always has a target.
            if(null==paramMap) {
                paramMap = new HashMap<String,String>();
            }
            // Example: type "3" with id 2 stores key "3" → "typeid3=2". Each key holds one
            // selection, so choosing another tag in the same row replaces it.
            String typeString = "typeid"+type +"="+id ;
            paramMap.remove(type);
            paramMap.put(type, typeString) ;

        }catch (Exception e){
            AppUiHelper.getException(e) ;
        }
    }

    /**
     * With the END flag set and at least two tags, preselects position 1, stores "2" → "typeid2=1"
     * and requests the first page. The flag is cleared later by setupSecondGridAdapter, which
     * applyClassifyFilters calls right after this.
     */
    private void setupSecondTagAdapter(List<TagCategory.Tag> list,String title) {

        if (list == null || list.size() == 0) {
            return;
        }
        secondTagAdapter = new ClassifyTagAdapter(getActivity(), list, title);
        secondTagAdapter.setItemListner(secondTagListener);
        classifyGridTwo.setAdapter(secondTagAdapter);
        if (endActivityFlag != 0 && null != list && list.size() >= 2) {
             putTypeFilter("2",1);
             secondTagAdapter.changeState(1);
            pageIndex = 0;
            MainPageManager.getInstance().doGetMainClassifyList(getActivity(),false,paramMap,pageIndex,CLASS_NAME) ;

        }
    }

    /**
     * With FREE set, preselects position 1 and stores id 1 under key "3"; otherwise, with FREE_TWO
     * set, preselects position 2 with id 2. Both need a non-empty list, and setupThirdGridAdapter
     * clears the flags afterwards.
     */
    private void setupThirdTagAdapter(List<TagCategory.Tag> list,String title) {

        if (list == null || list.size() == 0) {
            return;
        }
        thirdTagAdapter = new ClassifyTagAdapter(getActivity(), list, title);
        thirdTagAdapter.setItemListner(thirdTagListener);
        classifyGridThree.setAdapter(thirdTagAdapter);

        if(freeActivityFlag != 0 && null!=list && list.size()>= 1 ){
            putTypeFilter("3",1);
            thirdTagAdapter.changeState(1);
            pageIndex = 0;
            MainPageManager.getInstance().doGetMainClassifyList(getActivity(),false,paramMap,pageIndex,CLASS_NAME) ;

        }else if(freeActivityTwoFlag != 0 && null!=list && list.size()>= 1){
            putTypeFilter("3",2);
            thirdTagAdapter.changeState(2);
            pageIndex = 0;
            MainPageManager.getInstance().doGetMainClassifyList(getActivity(),false,paramMap,pageIndex,CLASS_NAME) ;

        }
    }

    /**
     * Builds the fourth header row; there is no preset for this category.
     */
    private void setupFourthTagAdapter(List<TagCategory.Tag> list,String title) {

        if (list == null || list.size() == 0) {
            return;
        }
        fourthTagAdapter = new ClassifyTagAdapter(getActivity(), list, title);

        fourthTagAdapter.setItemListner(fourthTagListener);
        classifyGridFour.setAdapter(fourthTagAdapter);


    }

    /**
     * Builds the fifth header row, which is shown only when there are at least five categories.
     */
    private void setupFifthTagAdapter(List<TagCategory.Tag> list,String title) {
        if (list == null || list.size() == 0) {
            return;
        }
        fifthTagAdapter = new ClassifyTagAdapter(getActivity(), list, title);

        fifthTagAdapter.setItemListner(fifthTagListener);
        classifyGridFive.setAdapter(fifthTagAdapter);
    }

    /**
     * Builds the sixth header row, which is shown only when there are six categories.
     */
    private void setupSixthTagAdapter(List<TagCategory.Tag> list,String title) {
        if (list == null || list.size() == 0) {
            return;
        }
        sixthTagAdapter = new ClassifyTagAdapter(getActivity(), list, title);

        sixthTagAdapter.setItemListner(sixthTagListener);
        classifyGridSix.setAdapter(sixthTagAdapter);
    }
    /**
     * ===================================================
     * filter adapter listener
     * ===================================================
     */

    ClassifyTagAdapter.TagClickListener firstTagListener = new ClassifyTagAdapter.TagClickListener() {
        // A header-row click stores the tag id under the category title, resets to page 0, mirrors
        // the highlight to the twin grid and requests a fresh first page.
        @Override
        public void Click(TagCategory.Tag tag,int position,String title) {
            //一级分类 请求相应的漫画列表
            if(null==tag){
                return ;
            }
            try {
                putTypeFilter(title,tag.getTag_id());
                pageIndex = 0;
                if(null!=firstTagAdapter) {
                    firstTagAdapter.changeState(position);
                }
                if(null!=firstGridAdapter){
                    firstGridAdapter.changeState(position);
                }
                MainPageManager.getInstance().doGetMainClassifyList(getActivity(), false, paramMap,pageIndex,CLASS_NAME) ;
            }catch (Exception e){
                AppUiHelper.getException(e) ;
            }
        }
    };

    ClassifyTagAdapter.TagClickListener secondTagListener = new ClassifyTagAdapter.TagClickListener() {
        // Same flow as the first row. The list request replaces cartoonList because it is not a
        // load-more.
        @Override
        public void Click(TagCategory.Tag tag,int position,String title) {
            if(null==tag){
                return ;
            }
            putTypeFilter( title,tag.getTag_id());
            pageIndex = 0;

            // This adapter's selection and the matching grid adapter's highlight are updated here.
            secondTagAdapter.changeState(position);
            if(null!=secondGridAdapter){
                secondGridAdapter.changeState(position);
            }
            MainPageManager.getInstance().doGetMainClassifyList(getActivity(), false, paramMap,pageIndex,CLASS_NAME) ;
        }
    };


    ClassifyTagAdapter.TagClickListener thirdTagListener = new ClassifyTagAdapter.TagClickListener() {
        // Third-row click; it also overrides a FREE or FREE_TWO preset entry only if the category
        // title equals "3".
        @Override
        public void Click(TagCategory.Tag tag,int position,String title) {
            if(null==tag){
                return ;
            }
            putTypeFilter(title,tag.getTag_id());
            pageIndex = 0;
            thirdTagAdapter.changeState(position);
            if(null!=thirdGridAdapter){
                thirdGridAdapter.changeState(position);
            }
            MainPageManager.getInstance().doGetMainClassifyList(getActivity(), false, paramMap,pageIndex,CLASS_NAME) ;
        }
    };

    ClassifyTagAdapter.TagClickListener fourthTagListener = new ClassifyTagAdapter.TagClickListener() {
        // Fourth-row click; same filter, reset and mirror steps.
        @Override
        public void Click(TagCategory.Tag tag,int position,String title) {
            if(null==tag){
                return ;
            }
            putTypeFilter(title,tag.getTag_id());
            pageIndex = 0;
            fourthTagAdapter.changeState(position);
            if(null!=fourthGridAdapter){
                fourthGridAdapter.changeState(position);
            }
            MainPageManager.getInstance().doGetMainClassifyList(getActivity(), false, paramMap,pageIndex,CLASS_NAME) ;
        }
    };

    ClassifyTagAdapter.TagClickListener fifthTagListener = new ClassifyTagAdapter.TagClickListener() {
        // Fifth-row click; reachable only when the fifth row is visible.
        @Override
        public void Click(TagCategory.Tag tag,int position,String title) {
            if(null==tag){
                return ;
            }
            putTypeFilter( title,tag.getTag_id());
            pageIndex = 0;
            fifthTagAdapter.changeState(position);
            if(null!=fifthGridAdapter){
                fifthGridAdapter.changeState(position);
            }
            MainPageManager.getInstance().doGetMainClassifyList(getActivity(), false, paramMap,pageIndex,CLASS_NAME) ;
        }
    };

    ClassifyTagAdapter.TagClickListener sixthTagListener = new ClassifyTagAdapter.TagClickListener() {
        // Sixth-row click; reachable only when there are six categories.
        @Override
        public void Click(TagCategory.Tag tag,int position,String title) {
            if(null==tag){
                return ;
            }
            putTypeFilter( title, tag.getTag_id());
            pageIndex = 0;
            sixthTagAdapter.changeState(position);
            if(null!=sixthGridAdapter){
                sixthGridAdapter.changeState(position);
            }
            MainPageManager.getInstance().doGetMainClassifyList(getActivity(), false, paramMap,pageIndex,CLASS_NAME) ;
        }
    };

    /**
     * No messages are handled on this screen.
     */
    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    public void onAction(View v) {
        Intent intent = new Intent(getActivity(), SearchActivity.class);
        startActivity(intent);
    }

    /**
     * Number of categories in the last successful filter result, set in applyClassifyFilters.
     */
    int filterCount = 0 ;

    /*****************************************************************************************
     * 根据筛选分类数量统一设置各级分类
     ******************************************************************************************/
    private void applyClassifyFilters() {
        // With at least one category, clears paramMap and seeds every category with id 0, shows
        // row five and six from the count, and builds both rows for each index 0 to 5. It then
        // re-adds headView as the grid header. An empty filterList skips all of this except the
        // header step.
        try {
            if (null!=filterList&&filterList.size()>0){
                filterCount = filterList.size() ;
                paramMap.clear();
                // One to four categories keep rows five and six hidden, five shows row five, and
                // six shows both. More than six categories changes no visibility, and categories
                // past index 5 build no row.
                if (filterList.size()<=4){
                    classifyGridFive.setVisibility(View.GONE);
                    classifyGridSix.setVisibility(View.GONE);
                    headClassifyGridFive.setVisibility(View.GONE);
                    headClassifyGridSix.setVisibility(View.GONE);
                }else if (filterList.size()<=5) {
                    classifyGridFive.setVisibility(View.VISIBLE);
                    classifyGridSix.setVisibility(View.GONE);
                    headClassifyGridFive.setVisibility(View.VISIBLE);
                    headClassifyGridSix.setVisibility(View.GONE);

                }else if (filterList.size()<=6){
                    classifyGridFive.setVisibility(View.VISIBLE);
                    classifyGridSix.setVisibility(View.VISIBLE);
                    headClassifyGridFive.setVisibility(View.VISIBLE);
                    headClassifyGridSix.setVisibility(View.VISIBLE);

                }
                for (int i =0 ;i<filterList.size();i++){
                    // Seeds each category with id 0 under its title before its row is built, so
                    // every category has an entry in the list request.
                    putTypeFilter(filterList.get(i).getTitle(),0) ;
                    // Within each row the tag adapter is set up before the grid twin, so the
                    // presets in the tag setup run before the grid setup clears the flags.
                    if (i==0) {
                        firstTagList.clear();
                        firstTagList.addAll(filterList.get(i).getItems());
                        setupTagAdapter(firstTagList,filterList.get(i).getTitle());
                        setupFirstGridAdapter(firstTagList,filterList.get(i).getTitle());
                    }else if (i==1){
                        secondTagList.clear();
                        secondTagList.addAll(filterList.get(i).getItems());
                        setupSecondTagAdapter(secondTagList,filterList.get(i).getTitle());
                        setupSecondGridAdapter(secondTagList,filterList.get(i).getTitle());
                    }else if (i==2){
                        thirdTagList.clear();
                        thirdTagList.addAll(filterList.get(i).getItems());
                        setupThirdTagAdapter(thirdTagList,filterList.get(i).getTitle());
                        setupThirdGridAdapter(thirdTagList,filterList.get(i).getTitle());
                    }else if (i==3){
                        fourthTagList.clear();
                        fourthTagList.addAll(filterList.get(i).getItems());
                        setupFourthTagAdapter(fourthTagList,filterList.get(i).getTitle());
                        setupFourthGridAdapter(fourthTagList,filterList.get(i).getTitle());
                    }else if (i==4){
                        fifthTagList.clear();
                        fifthTagList.addAll(filterList.get(i).getItems());
                        setupFifthTagAdapter(fifthTagList , filterList.get(i).getTitle());
                        setupFifthGridAdapter(fifthTagList , filterList.get(i).getTitle());
                     }else if(i == 5){
                        sixthTagList.clear();
                        sixthTagList.addAll(filterList.get(i).getItems());
                        setupSixthTagAdapter(sixthTagList,filterList.get(i).getTitle());
                        setupSixthGridAdapter(sixthTagList,filterList.get(i).getTitle());
                    }
                }
            }
            // The adapter is detached, headView is added as a header, and then headerAdapter is
            // attached again.
            bookRackGrid.setAdapter(null);
            addListHeader(bookRackGrid, headView);

            bookRackGrid.setAdapter(headerAdapter);
        }catch (Exception e){
            AppUiHelper.getException(e);
        }
    }

    /**
     * 给子项添加数据
     * @param tagItem
     */
    private void buildTagItems(final List<TagCategory.Tag> tagItem,final String title,final int i) {
        // Fills tagFlowLayout with one view per tag and highlights index i; an index outside the
        // list highlights nothing. Clicking a tag rebuilds the layout with that index, stores the
        // filter and requests page 0. Only a missing resource is caught.
        try {
            if (tagItem == null || tagItem.size() == 0) {
                return;
            }
            // Clears the old views first, so each rebuild does not stack a second set of tags.
            tagFlowLayout.removeAllViews();
            tagFlowLayout.setVerticalSpacing(dip2px(6));
            tagFlowLayout.setHorizontalSpacing(dip2px(1));
            for (int z = 0; z < tagItem.size(); z++) {
                View view = getLayoutInflater().inflate(R.layout.item_classify_tag_two, null);
                TextView tag = (TextView) view.findViewById(R.id.tv_classify_tag_item);
                LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_classify_tag_item_two);

                // Final copies let each click handler keep its own position and tag.
                final int clickPosition = z;
                final TagCategory.Tag tagItems = tagItem.get(z);
                tag.setText(tagItem.get(z).getTag_name());
                // The selected tag gets the highlight background and darker text; every other tag
                // has its background removed.
                if (z == i) {
                    linearLayout.setBackgroundResource(R.drawable.shape_item_classify_bg);
                    tag.setTextColor(this.getActivity().getResources().getColor(R.color.bg_333333));
                } else {
                    tag.setTextColor(this.getActivity().getResources().getColor(R.color.bg_666666));
                    linearLayout.setBackgroundResource(0);
                }

                tag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        buildTagItems(tagItem, title, clickPosition);
                        putTypeFilter(title, tagItems.getTag_id());
                        pageIndex = 0;
                        MainPageManager.getInstance().doGetMainClassifyList(getActivity(), false, paramMap, pageIndex, CLASS_NAME);


                    }
                });

                tagFlowLayout.addView(view);
            }
        } catch (Resources.NotFoundException e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * Adds the given view as a header of the given grid.
     */
    private void addListHeader(HeaderGridView XListView, View search_result_list_header) {
        XListView.addHeaderView(search_result_list_header);
    }

    /**
     * On low memory, calls closeOpration after the framework callback.
     */
    @Override
    public void onLowMemory() {

        super.onLowMemory();

        closeOpration();
    }


    /**
     * Builds the first grid twin; it is skipped for an empty or null list, like its header
     * counterpart.
     */
    private void setupFirstGridAdapter(List<TagCategory.Tag> list,String title) {

        if (list == null || list.size() == 0) {
            return;
        }
        firstGridAdapter = new ClassifyTagAltAdapter(getActivity(), list, title);
        firstGridAdapter.setItemListner(firstGridListener);
        headClassifyGridOne.setAdapter(firstGridAdapter);

    }


    /**
     * With END set and at least two tags, highlights position 1 to match setupSecondTagAdapter,
     * then zeroes the flag so a later rebuild does not apply the preset again.
     */
    private void setupSecondGridAdapter(List<TagCategory.Tag> list,String title) {

        if (list == null || list.size() == 0) {
            return;
        }
        secondGridAdapter = new ClassifyTagAltAdapter(getActivity(), list, title);
        secondGridAdapter.setItemListner(secondGridListener);
        headClassifyGridTwo.setAdapter(secondGridAdapter);
        if (endActivityFlag != 0 && null != list && list.size() >= 2) {
            secondGridAdapter.changeState(1);
            endActivityFlag = 0;
        }
    }

    /**
     * Highlights position 1 for FREE or position 2 for FREE_TWO, matching setupThirdTagAdapter,
     * then zeroes the flag that was used so the preset applies once.
     */
    private void setupThirdGridAdapter(List<TagCategory.Tag> list,String title) {

        if (list == null || list.size() == 0) {
            return;
        }
        thirdGridAdapter = new ClassifyTagAltAdapter(getActivity(), list, title);
        thirdGridAdapter.setItemListner(thirdGridListener);
        headClassifyGridThree.setAdapter(thirdGridAdapter);

        if(freeActivityFlag != 0 && null!=list && list.size()>= 1 ){
            thirdGridAdapter.changeState(1);
            freeActivityFlag = 0;
        }else if(freeActivityTwoFlag != 0 && null!=list && list.size()>= 1){
            thirdGridAdapter.changeState(2);
            freeActivityTwoFlag = 0;
        }
    }

    /**
     * Builds the fourth grid twin; there is no preset.
     */
    private void setupFourthGridAdapter(List<TagCategory.Tag> list,String title) {

        if (list == null || list.size() == 0) {
            return;
        }
        fourthGridAdapter = new ClassifyTagAltAdapter(getActivity(), list, title);

        fourthGridAdapter.setItemListner(fourthGridListener);
        headClassifyGridFour.setAdapter(fourthGridAdapter);


    }

    /**
     * Builds the fifth grid twin; it is shown when there are five or six categories.
     */
    private void setupFifthGridAdapter(List<TagCategory.Tag> list, String title) {
        if (list == null || list.size() == 0) {
            return;
        }
        fifthGridAdapter = new ClassifyTagAltAdapter(getActivity(), list, title);

        fifthGridAdapter.setItemListner(fifthGridListener);
        headClassifyGridFive.setAdapter(fifthGridAdapter);

    }

    /**
     * Builds the sixth grid twin; it is shown only when there are six categories.
     */
    private void setupSixthGridAdapter(List<TagCategory.Tag> list, String title) {
        if (list == null || list.size() == 0) {
            return;
        }
        sixthGridAdapter = new ClassifyTagAltAdapter(getActivity(), list, title);

        sixthGridAdapter.setItemListner(sixthGridListener);
        headClassifyGridSix.setAdapter(sixthGridAdapter);

    }
    /**
     * Opens the detail screen for a tapped comic; its id is passed as a string, and null beans are
     * ignored.
     */
    ClassifyAdapter.ClassifyListener cartoonClickListener = new ClassifyAdapter.ClassifyListener() {
        @Override
        public void Click(ClassifyCartoonBean classifyCartoonBean) {
            if(null==classifyCartoonBean){
                return ;
            }
            AppUiHelper.toCartoonDetailActivity(getActivity(), classifyCartoonBean.getId() + "", false);
        }
    };

    ClassifyTagAltAdapter.TagClickListener firstGridListener = new ClassifyTagAltAdapter.TagClickListener() {
        // A grid-twin click does the same filter, reset and mirror steps as the header listener.
        // It also scrolls the list to the top so the new results start in view.
        @Override
        public void Click(TagCategory.Tag tag, int position,String title) {
            if(null==tag){
                return ;
            }
            try {
                putTypeFilter(title,tag.getTag_id());
                pageIndex = 0;

                if(null!=firstGridAdapter) {
                    firstGridAdapter.changeState(position);
                }

                if(null!=firstTagAdapter){
                    firstTagAdapter.changeState(position);
                }
                // 让列表滑到最前面去
                if(null!=bookRackGrid){
                    bookRackGrid.setSelection(0);
                }
                MainPageManager.getInstance().doGetMainClassifyList(getActivity(), false, paramMap,pageIndex,CLASS_NAME) ;

            }catch (Exception e){
                AppUiHelper.getException(e) ;
            }
        }
    };

    ClassifyTagAltAdapter.TagClickListener secondGridListener = new ClassifyTagAltAdapter.TagClickListener() {
        // Second-row grid click; mirrors to secondTagAdapter and scrolls to the top before the
        // request.
        @Override
        public void Click(TagCategory.Tag tag,int position,String title) {
            if(null==tag){
                return ;
            }
            putTypeFilter( title,tag.getTag_id());
            pageIndex = 0;
            if(null!=secondGridAdapter) {
                secondGridAdapter.changeState(position);
            }
            if(null!=secondTagAdapter){
                secondTagAdapter.changeState(position);
            }
            if(null!=bookRackGrid){
                bookRackGrid.setSelection(0);
            }
            MainPageManager.getInstance().doGetMainClassifyList(getActivity(), false, paramMap,pageIndex,CLASS_NAME) ;
        }
    };

    ClassifyTagAltAdapter.TagClickListener thirdGridListener = new ClassifyTagAltAdapter.TagClickListener() {
        // Third-row grid click; same steps for the third category.
        @Override
        public void Click(TagCategory.Tag tag,int position,String title) {
            if(null==tag){
                return ;
            }
            putTypeFilter(title,tag.getTag_id());
            pageIndex = 0;
            if(null!=thirdGridAdapter) {
                thirdGridAdapter.changeState(position);
            }
            if(null!=thirdTagAdapter){
                thirdTagAdapter.changeState(position);
            }
            if(null!=bookRackGrid){
                bookRackGrid.setSelection(0);
            }
            MainPageManager.getInstance().doGetMainClassifyList(getActivity(), false, paramMap,pageIndex,CLASS_NAME) ;
        }
    };

    ClassifyTagAltAdapter.TagClickListener fourthGridListener = new ClassifyTagAltAdapter.TagClickListener() {
        // Fourth-row grid click; same steps for the fourth category.
        @Override
        public void Click(TagCategory.Tag tag,int position,String title) {
            if(null==tag){
                return ;
            }
            putTypeFilter(title,tag.getTag_id());
            pageIndex = 0;
            if(null!=fourthGridAdapter){
                fourthGridAdapter.changeState(position);
            }
            if (null!=fourthTagAdapter){
                fourthTagAdapter.changeState(position);
            }
            if(null!=bookRackGrid){
                bookRackGrid.setSelection(0);
            }
            MainPageManager.getInstance().doGetMainClassifyList(getActivity(), false, paramMap,pageIndex,CLASS_NAME) ;
        }
    };

    ClassifyTagAltAdapter.TagClickListener fifthGridListener = new ClassifyTagAltAdapter.TagClickListener() {
        // Fifth-row grid click; same steps for the fifth category.
        @Override
        public void Click(TagCategory.Tag tag,int position,String title) {
            if(null==tag){
                return ;
            }
            putTypeFilter(title,tag.getTag_id());
            pageIndex = 0;
            if(null!=fifthGridAdapter) {
                fifthGridAdapter.changeState(position);
            }
            if(null!=fifthTagAdapter){
                fifthTagAdapter.changeState(position);
            }
            if(null!=bookRackGrid){
                bookRackGrid.setSelection(0);
            }
            MainPageManager.getInstance().doGetMainClassifyList(getActivity(), false, paramMap,pageIndex,CLASS_NAME) ;
        }
    };


    ClassifyTagAltAdapter.TagClickListener sixthGridListener = new ClassifyTagAltAdapter.TagClickListener() {
        // Sixth-row grid click; same steps for the sixth category.
        @Override
        public void Click(TagCategory.Tag tag,int position,String title) {
            if(null==tag){
                return ;
            }
            putTypeFilter(title,tag.getTag_id());
            pageIndex = 0;
            if(null!=sixthGridAdapter) {
                sixthGridAdapter.changeState(position);
            }
            if(null!=sixthTagAdapter){
                sixthTagAdapter.changeState(position);
            }
            if(null!=bookRackGrid){
                bookRackGrid.setSelection(0);
            }
            MainPageManager.getInstance().doGetMainClassifyList(getActivity(), false, paramMap,pageIndex,CLASS_NAME) ;
        }
    };

}
