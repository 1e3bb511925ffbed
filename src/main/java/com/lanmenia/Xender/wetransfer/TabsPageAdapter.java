/*
 * Supplies six pages to a ViewPager, one per content category, each a SwipeFragments instance told
 * its category name and page index through its arguments.
 */
package com.lanmenia.Xender.wetransfer;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class TabsPageAdapter extends FragmentPagerAdapter {

	private Context context;
	
	/**
	 * Indexed by page position; the order must match the switch in getItem.
	 */
	private String[] title={"Contacts","Apps","Photos","Audios","Videos","File"};
	
	public TabsPageAdapter(FragmentManager fm,Context context) {
		super(fm);
		this.context=context;
	}

	@Override
	public Fragment getItem(int positon) { 
		
		// A position outside 0 to 5 still builds a fragment, with an empty "tab" string.
		Fragment fragment=null;
		Bundle bundle=new Bundle();
		String tabs = "";
		switch (positon) {
		case 0:
			tabs = "Contacts";
			break;
		case 1:
			tabs = "Apps";
			break;
		case 2:
			tabs = "Photos";
			break;
		case 3:
			tabs = "Audios";
			break;
		case 4:
			tabs = "Videos";
			break;
		case 5:
			tabs = "File";
			break;
		default:
			break;
		}
		bundle.putString("tab", tabs);
		bundle.putInt("index", positon);
		fragment=new SwipeFragments();
		fragment.setArguments(bundle);
		return fragment;
	}
 
	@Override
	public CharSequence getPageTitle(int position) {
		 // A position outside the array throws ArrayIndexOutOfBoundsException.
		 return title[position];
 
	}
	
	@Override
	public int getCount() {
		// Must equal the length of title, or getPageTitle goes out of range.
		return 6;
	}

	
}
