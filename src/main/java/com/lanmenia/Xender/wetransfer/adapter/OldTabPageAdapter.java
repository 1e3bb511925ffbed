/*
 * Supplies six ViewPager pages, each a new SwipeFragments whose arguments carry a tab label under
 * "tab" and the page index under "index". Positions 0 to 5 map to Contacts, Apps, Photos, Audios,
 * Videos and File.
 */
package com.lanmenia.Xender.wetransfer.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lanmenia.Xender.wetransfer.SwipeFragments;

public class OldTabPageAdapter extends FragmentPagerAdapter {
	public OldTabPageAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		Bundle data = new Bundle();
		// A position outside 0 to 5 would keep this empty label.
		String tabName = "";

		switch (position) {
		case 0:
			tabName = "Contacts";
			break;

		case 1:
			tabName = "Apps";
			break;

		case 2:
			tabName = "Photos";
			break;

		case 3:
			tabName = "Audios";
			break;

		case 4:
			tabName = "Videos";
			break;

		case 5:
			tabName = "File";
			break;

		}

		data.putString("tab", tabName);
		data.putInt("index", position);
		SwipeFragments swipeFragment = new SwipeFragments();
		swipeFragment.setArguments(data);
		return swipeFragment;
	}

	@Override
	public int getCount() {
		// Must match the six labelled cases in getItem.
		return 6;
	}

}
