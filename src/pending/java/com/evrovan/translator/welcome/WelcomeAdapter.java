package com.evrovan.translator.welcome;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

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
		return WelcomeFragment.newInstance(items.get(position));
	}
	
	@Override
	public int getCount() {
		return items.size();
	}
	
}
