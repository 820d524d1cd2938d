/*
 * Pager adapter that hands out fragments from a list by position. The page count is that list's
 * size, and each page's title comes from a fixed three-entry title array.
 */
package com.jalsalio.watchtrade.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页的适配器
 */
public class MainPagerAdapter extends FragmentPagerAdapter {

       private List<Fragment> mFragments = new ArrayList<Fragment>();
       private String[] mViewpager_title = {"\ufffd\u01bc\ufffd\ufffd\ufffd\ufffd\ufffd","\ufffd\u04b5\u0132\ufffd\u03f5","\ufffd\u017b\u077f\ucc68"};
	
	public MainPagerAdapter(FragmentManager fm) {
		super(fm);
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		// Indexes the title array directly, so any position past its three entries throws
		// ArrayIndexOutOfBoundsException.
		return mViewpager_title[position];
	}
	
	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments != null ? mFragments.size() : 0;
	}

}
