/*
 * Ranking screen with six tabbed lists. initData builds six fixed TagCategory.Tag entries (id, key
 * string, display name), and loadFragments turns each into a RankingAllFragment with those values
 * in its arguments. A FragmentPagerAdapter over that list is then bound to the ViewPager and the
 * scrolling tab indicator. Tab titles come from the same tags in the same order, so tab i and page
 * i match. The action button opens SearchActivity; low memory closes the screen and free clears
 * Glide.
 */
package com.ellara.light.mainpage.activity.cartoon;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.ellara.light.R;
import com.ellara.light.base.StepActivity;
import com.ellara.light.mainpage.activity.search.SearchActivity;
import com.ellara.light.mainpage.bean.TagCategory;
import com.ellara.light.mainpage.fragment.ranking.RankingAllFragment;
import com.ellara.light.publicviews.BounceScrollView;
import com.ellara.light.publicviews.ViewPagerIndicatorNoHasButton;

import java.util.ArrayList;
import java.util.List;

public class MainRankingActivity extends StepActivity {
    private ViewPager viewPager;
    private ViewPagerIndicatorNoHasButton indicator;
    private BounceScrollView scrollView;
    private FragmentPagerAdapter pagerAdapter;
    /**
     * Filled once by loadFragments and served by the adapter by position; the adapter hands out
     * these instances rather than creating new ones.
     */
    private List<Fragment> fragments=new ArrayList<>();
    private List<TagCategory.Tag> tags=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Placed ahead of super.onCreate so the flag is already set while the base class's
        // onCreate runs.
        setEnableSliding(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_cartoon_ranking);
        setTitle("排行榜");
        showActionButtonToSearch();
    }

    @Override
    protected void initView() {
        scrollView = (BounceScrollView) generateFindViewById(R.id.id_scrollview);
        viewPager = (ViewPager) generateFindViewById(R.id.id_vp);
        indicator = (ViewPagerIndicatorNoHasButton) generateFindViewById(R.id.id_indicator);
        // A limit of 5 with six pages keeps every ranking page alive from any position; e.g. from
        // page 0, pages 1 to 5 are all within the limit.
        viewPager.setOffscreenPageLimit(5);
    }

    @Override
    protected void initData() {
        initTags();
    }
    private void initTags(){
        // tag_time is passed to each fragment as the time argument, tag_id as ids, and tag_name as
        // nameStr and tab title; list order sets tab order.
        TagCategory.Tag tagHot=new TagCategory.Tag();
        tagHot.setTag_id(0);
        tagHot.setTag_time("hot");
        tagHot.setTag_name("人气榜");
        tags.add(tagHot);

        TagCategory.Tag tagNew=new TagCategory.Tag();
        tagNew.setTag_id(1);
        tagNew.setTag_time("new");
        tagNew.setTag_name("新作榜");
        tags.add(tagNew);

        TagCategory.Tag tagComplete=new TagCategory.Tag();
        tagComplete.setTag_id(2);
        tagComplete.setTag_time("complete");
        tagComplete.setTag_name("完结榜");
        tags.add(tagComplete);

        TagCategory.Tag tagSell=new TagCategory.Tag();
        tagSell.setTag_id(3);
        tagSell.setTag_time("sell");
        tagSell.setTag_name("畅销榜");
        tags.add(tagSell);

        TagCategory.Tag tagBoy =new TagCategory.Tag();
        tagBoy.setTag_id(4);
        tagBoy.setTag_time("boy");
        tagBoy.setTag_name("男生榜");
        tags.add(tagBoy);

        TagCategory.Tag tagGirl=new TagCategory.Tag();
        tagGirl.setTag_id(5);
        tagGirl.setTag_time("girl");
        tagGirl.setTag_name("女生榜");
        tags.add(tagGirl);
        loadFragments(tags);
    }
    @Override
    protected void initListener() {

    }
    @Override
    protected void handleMessage(Message msg) {

    }
    @Override
    public void free() {
        clearGlide();
    }

    private void loadFragments(List<TagCategory.Tag> tags) {
        // Empty or null input leaves the pager without an adapter; getTabTitles is only reached
        // with a non-empty list, so its null return is not hit from here.
        if(tags==null||tags.isEmpty()){
            return;
        }
        for(int i=0;tags.size()>i;i++) {
            RankingAllFragment rankingAllFragment = new RankingAllFragment();
            Bundle args = new Bundle();
            args.putString("nameStr",tags.get(i).getTag_name());
            args.putInt("ids",tags.get(i).getTag_id());
            args.putString("time",tags.get(i).getTag_time());
            rankingAllFragment.setArguments(args);
            rankingAllFragment.setStepActivity(getActivity());
            fragments.add(rankingAllFragment);
        }
        // The adapter is created after the list is filled, so getCount reports 6 from the start.
        pagerAdapter=new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        };
        // Titles go to the indicator before setViewPager binds it to the pager and scroll view.
        indicator.setTabItemTitles(getTabTitles(tags));
        viewPager.setAdapter(pagerAdapter);
        indicator.setViewPager(viewPager,scrollView, 0);
    }

    private List<String> getTabTitles(List<TagCategory.Tag> tags) {
        if(tags==null||tags.isEmpty()){
            return null;
        }
        List<String> strings=new ArrayList<>();
        for (int i = 0; i < tags.size(); i++) {
            strings.add(tags.get(i).getTag_name());
        }
        return strings;
    }

    @Override
    public void onAction(View view) {
        startActivity(new Intent(getActivity(), SearchActivity.class));
    }
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        closeOpration();
    }

}
