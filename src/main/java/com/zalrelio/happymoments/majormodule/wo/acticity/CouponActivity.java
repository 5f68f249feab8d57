/*
 * Shows coupons in three tabs for unused, used and expired ones, backed by a ViewPager, and hands
 * the caller's flag, totalPrice and routeid extras to CouponFragmentPagerAdapter. Tabs and pages
 * are linked both ways: a swipe selects the matching tab and a tab tap moves the pager. The back
 * arrow finishes with RESULT_OK and a "flags" extra of "cancel".
 */
package com.zalrelio.happymoments.majormodule.wo.acticity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrelio.happymoments.R;
import com.zalrelio.happymoments.majormodule.wo.adapter.CouponFragmentPagerAdapter;
import com.zalrelio.happymoments.utils.SystemBar;
import com.zalrelio.happymoments.utils.ThemeColor;

/*
* 优惠券页面
*/
public class CouponActivity extends FragmentActivity {
    private TextView title_bar_txt_title ;
    private ImageView title_bar_back ;
    private String[] mTitles = { "未使用", "已使用", "已过期" };
    private TabLayout mTagLayout;
    private ViewPager mViewPager;
    private CouponFragmentPagerAdapter adapter;
    /**
     * flag and totalPrice default to 0 and routeid to null when the starting intent lacks them;
     * this screen only passes them through to the adapter.
     */
    private int flag ;  // 标志位
    private int totalPrice; // 总价
    private String routeid; // 线路ID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        SystemBar.initSystemBar(this, ThemeColor.getThemeColor());
        flag = getIntent().getIntExtra("flag",0);
        totalPrice = getIntent().getIntExtra("totalPrice",0);
        routeid = getIntent().getStringExtra("routeid");
        initView();
        setTabLayout();
    }

    private void initView() {
        title_bar_back = (ImageView) findViewById(R.id.title_bar_back);
        title_bar_txt_title = (TextView) findViewById(R.id.title_bar_txt_title);
        title_bar_txt_title.setText("优惠券");
        title_bar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back still reports RESULT_OK, so the caller must read the "flags" extra,
                // "cancel" here, to tell a back press apart from other results.
                Intent intent = new Intent();
                intent.putExtra("flags","cancel");
                setResult(RESULT_OK,intent);
                finish();
                finish();
            }
        });
    }

    /*
    * 设置TabLayout布局
    * */
    private void setTabLayout() {
        mTagLayout = (TabLayout) findViewById(R.id.tabLayout);
        mTagLayout.setTabMode(TabLayout.MODE_FIXED);
        // Tabs are added in mTitles order, and the adapter gets the same array, so tab index i and
        // page index i refer to the same coupon group.
        for (int i = 0; i < mTitles.length; i++) {
            mTagLayout.addTab(mTagLayout.newTab().setText(mTitles[i]));
        }
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        adapter = new CouponFragmentPagerAdapter(getSupportFragmentManager(),mTitles,flag,totalPrice,routeid);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTagLayout));
        // A tab tap moves the pager to the same index; with the page listener above, tabs and
        // pages stay in step, and reselecting a tab does nothing.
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
