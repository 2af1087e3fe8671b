/*
 * Gives the welcome pager one WelcomeFragment per string in items and flags only the last one;
 * with 3 items, only index 2 gets true.
 */
package com.evrovan.translator.welcome;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class WelcomeAdapter extends FragmentPagerAdapter{
	
	private List<String> items;
	private int position = 0; 
	
	public WelcomeAdapter(FragmentManager fm,List<String> items) {
		super(fm);
		this.items = items;
	}
	
	@Override
	public Fragment getItem(int position) {
		return WelcomeFragment.newInstance(items.get(position), position == items.size() - 1);
	}
	
	@Override
	public int getCount() {
		return items.size();
	}
	
}
