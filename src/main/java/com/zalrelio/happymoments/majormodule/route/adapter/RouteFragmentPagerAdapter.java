/*
 * Feeds a pager with route list pages, one per entry of the title array, and passes each page its
 * title under the "titles" argument key.
 */
package com.zalrelio.happymoments.majormodule.route.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zalrelio.happymoments.majormodule.route.fragment.RouteListFragment;

/**
 * Pager adapter creating one RouteListFragment per tag title.
 */

public class RouteFragmentPagerAdapter extends FragmentPagerAdapter {

	String[] newsTags = null;
	
	public RouteFragmentPagerAdapter(FragmentManager fm,String[] newsTags) {
		super(fm);			
		this.newsTags = newsTags;	
	}


	@Override
	public Fragment getItem(int position) {
		Fragment fg = new RouteListFragment();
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
