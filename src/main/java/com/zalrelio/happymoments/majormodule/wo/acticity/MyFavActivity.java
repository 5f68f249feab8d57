/*
 * Shows the user's favorites in two tabs, "民宿" and "线路", each tab backed by a page of a ViewPager.
 * MyFavFragmentPagerAdapter is built with the same titles array, so tab i and page i match. Tabs
 * and pager are linked both ways: swiping moves the tab indicator, and selecting a tab moves the
 * pager.
 */
package com.zalrelio.happymoments.majormodule.wo.acticity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrelio.happymoments.R;
import com.zalrelio.happymoments.majormodule.wo.adapter.MyFavFragmentPagerAdapter;
import com.zalrelio.happymoments.utils.SystemBar;
import com.zalrelio.happymoments.utils.ThemeColor;

/**
 * 我的收藏界面
 */
public class MyFavActivity extends FragmentActivity {
    private ImageView title_bar_back;
    private TextView title_bar_txt_title;
    private TabLayout mTagLayout;
    private ViewPager mViewPager;
    private MyFavFragmentPagerAdapter adapter;
    /**
     * The order of these titles sets the tab positions 0 and 1 that the pager pages must follow.
     */
    private String[] mTitles = {"民宿","线路"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_fav);
        SystemBar.initSystemBar(this, ThemeColor.getThemeColor());

        initView();
        setTabLayout();
    }
    private void initView(){
        title_bar_back = (ImageView) findViewById(R.id.title_bar_back);
        title_bar_txt_title = (TextView) findViewById(R.id.title_bar_txt_title);
        title_bar_txt_title.setText("我的收藏");
        title_bar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void setTabLayout(){
        mTagLayout = (TabLayout) findViewById(R.id.tabLayout);
        mTagLayout.setTabMode(TabLayout.MODE_FIXED);
        // Tabs are added in array order, so a tab's position equals its page index.
        for (int i = 0; i < mTitles.length; i++) {
            mTagLayout.addTab(mTagLayout.newTab().setText(mTitles[i]));
        }

        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        adapter = new MyFavFragmentPagerAdapter(getSupportFragmentManager(),mTitles);

        mViewPager.setAdapter(adapter);
        // A swipe in the pager updates the selected tab.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTagLayout));
        // In the other direction, a tab tap moves the pager, using the tab position directly as
        // the page index.
        mTagLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition());
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
}
