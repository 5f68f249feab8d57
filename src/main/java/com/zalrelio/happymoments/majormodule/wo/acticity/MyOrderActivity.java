/*
 * Shows the user's orders in two tabs, "民宿订单" and "线路订单", each backed by a page of a ViewPager.
 * The string extra "flag" from the starting intent is read in onCreate and passed, with the
 * titles, to MyOrderFragmentPagerAdapter. Tabs and pager stay in step both ways: swiping updates
 * the tab, and selecting a tab moves the pager.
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
import com.zalrelio.happymoments.majormodule.wo.adapter.MyOrderFragmentPagerAdapter;
import com.zalrelio.happymoments.utils.SystemBar;
import com.zalrelio.happymoments.utils.ThemeColor;

/**
 * 我的订单
 */
public class   MyOrderActivity extends FragmentActivity {
    private ImageView title_bar_back;
    private TextView title_bar_txt_title;
    private TabLayout mTagLayout;
    private ViewPager mViewPager;
    /**
     * Title order sets the tab positions 0 and 1, and the adapter receives the same array, so
     * pages line up with tabs.
     */
    private String[] mTitles = {"民宿订单","线路订单"};
    private MyOrderFragmentPagerAdapter adapter;
    private String flag;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        SystemBar.initSystemBar(this, ThemeColor.getThemeColor());
        // Must be read before setTabLayout builds the adapter; getStringExtra returns null when
        // the extra is missing or is not a String.
        flag = getIntent().getStringExtra("flag");
        initView();
        setTabLayout();
    }

    private void initView(){
        title_bar_back = (ImageView) findViewById(R.id.title_bar_back);
        title_bar_txt_title = (TextView) findViewById(R.id.title_bar_txt_title);
        title_bar_txt_title.setText("我的订单");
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
        // Tabs are added in array order, so tab position i corresponds to pager page i.
        for (int i = 0; i < mTitles.length; i++) {
            mTagLayout.addTab(mTagLayout.newTab().setText(mTitles[i]));
        }

        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        // The adapter gets the flag as it came from the intent, possibly null.
        adapter = new MyOrderFragmentPagerAdapter(getSupportFragmentManager(),mTitles,flag);

        mViewPager.setAdapter(adapter);
        // A swipe in the pager updates the selected tab.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTagLayout));
        // A tab tap moves the pager to the same index.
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
