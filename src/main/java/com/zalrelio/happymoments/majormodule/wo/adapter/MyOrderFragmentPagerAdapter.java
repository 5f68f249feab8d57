/*
 * Supplies one order-list fragment per tab, passing each tab's title and the shared flag to it
 * through its arguments Bundle.
 */
package com.zalrelio.happymoments.majormodule.wo.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zalrelio.happymoments.majormodule.wo.fragment.MyOrderFragment;

/**
 * 功    能：导航条的adapter
 *
 */
public class MyOrderFragmentPagerAdapter extends FragmentPagerAdapter {
    String[] newsTags = null;
    String flag;

    public MyOrderFragmentPagerAdapter(FragmentManager fm, String[] newsTags, String flag) {
        super(fm);
        this.newsTags = newsTags;
        this.flag = flag;
    }

    @Override
    public Fragment getItem(int position) {
        // Builds a new fragment on each call; FragmentPagerAdapter calls getItem only when no
        // fragment is stored for that position.
        Fragment fg = new MyOrderFragment();
        Bundle bundle=new Bundle();
        bundle.putString("titles",newsTags[position]);
        bundle.putString("flag",flag);
        fg.setArguments(bundle);
        return fg;
    }

    @Override
    public int getCount() {
        // A null tag array gives no pages.
        return newsTags != null ? newsTags.length : 0;
    }

}
