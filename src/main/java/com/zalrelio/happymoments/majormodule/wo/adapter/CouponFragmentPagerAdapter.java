/*
 * Supplies the coupon screen's ViewPager with one CouponFragment per tab title. Each fragment
 * gets, as arguments, the title for its position along with the flag, total price and route id
 * that the adapter shares across all pages. getCount follows the title array, so positions run
 * from 0 to newsTags.length - 1.
 */
package com.zalrelio.happymoments.majormodule.wo.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zalrelio.happymoments.majormodule.wo.fragment.CouponFragment;

/**
 * 优惠卷界面viewpage的Adapter
 */
public class CouponFragmentPagerAdapter extends FragmentPagerAdapter {
    private String[] newsTags = null;
    private int flag;
    private int totalprice;
    private String routeid;

    public CouponFragmentPagerAdapter(FragmentManager fm, String[] newsTags, int flag, int totalprice, String routeid) {
        super(fm);
        this.newsTags = newsTags;
        this.flag = flag;
        this.totalprice = totalprice;
        this.routeid = routeid;
    }

    @Override
    public Fragment getItem(int position) {
        // Each call builds a new fragment; FragmentPagerAdapter calls this only when it holds no
        // fragment for the position, so the arguments are set when a page is first created.
        Fragment fg = new CouponFragment();
        Bundle bundle = new Bundle();
        bundle.putString("titles", newsTags[position]);
        bundle.putInt("flag", flag);
        bundle.putInt("totalprice", totalprice);
        bundle.putString("routeid", routeid);
        fg.setArguments(bundle);
        return fg;
    }

    @Override
    public int getCount() {
        // A null title array yields zero pages instead of failing.
        return newsTags != null ? newsTags.length : 0;
    }
}
