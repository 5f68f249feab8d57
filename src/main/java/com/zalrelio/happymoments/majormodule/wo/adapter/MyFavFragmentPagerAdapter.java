/*
 * Supplies the favourites screen's ViewPager with one MyFavFragment per tab title, passing each
 * fragment only the title for its position under the key "titles". getCount follows the title
 * array and gives 0 when the array is null.
 */
package com.zalrelio.happymoments.majormodule.wo.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zalrelio.happymoments.majormodule.wo.fragment.MyFavFragment;

/**
 * 我的收藏ViewPager的适配器
 */
public class MyFavFragmentPagerAdapter extends FragmentPagerAdapter {

    String[] newsTags = null;

    public MyFavFragmentPagerAdapter(FragmentManager fm, String[] newsTags) {
        super(fm);
        this.newsTags = newsTags;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only for a position that has no fragment yet, so each
        // page is built once with its title argument.
        Fragment fg = new MyFavFragment();
        Bundle bundle = new Bundle();
        bundle.putString("titles", newsTags[position]);
        fg.setArguments(bundle);
        return fg;
    }

    @Override
    public int getCount() {
        return newsTags != null ? newsTags.length : 0;
    }
}
