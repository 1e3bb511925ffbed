/*
 * Shows a six-page file and contact picker, linking a tab bar to a ViewPager and giving each tab a
 * custom view with the app typeface. Picks are held in the public static lists selectedFile and
 * selectedContacts, which this activity empties each time it is created. The select button moves
 * on to ClientActivity only when at least one of those lists has an entry. Banner ads are hidden
 * in onPause and shown again in onResume through the shared BannerAdManager instance.
 */
package com.lanmenia.Xender.wetransfer;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmenia.Xender.wetransfer.ad.BannerAdManager;
import com.lanmenia.Xender.wetransfer.dto.ContactBookDTO;
import com.lanmenia.Xender.wetransfer.dto.SelectedFileDTO;

import java.util.ArrayList;
import java.util.List;

public class BrowseTabActivity extends AppCompatActivity {

	private TabsPageAdapter tabpageAdapter;
	/**
	 * Static, so it outlives any one instance of this activity and can be read from other classes.
	 */
	public static ArrayList<SelectedFileDTO> selectedFile = new ArrayList<SelectedFileDTO>();
	public static ArrayList<ContactBookDTO> selectedContacts = new ArrayList<ContactBookDTO>();
	private String tabs[] = { "Contacts", "Apps", "Photos","Audios", "Videos",
			"File" };
	/**
	 * Icon resources kept next to the tab labels.
	 */
	public int resId[] = {R.drawable.contact, R.drawable.apk, R.drawable.photo, R.drawable.video, R.drawable.audio, R.drawable.file};

	private List<ContactBookDTO> listofContacts;
	private ViewPager pager;
	private Dialog dialog;
	private FileDialog fileDialog;
	/**
	 * Set to true by the back button and to false by the select button.
	 */
	private boolean isBackPressed = false;
	/**
	 * Callback interface for objects that want window focus changes passed on to them.
	 */
	public interface IOnFocusListenable {
		public void onWindowFocusChanged(boolean hasFocus);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.browser_activity);		
		
		TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs_tablayout);
		Button  selected_btn = (Button) findViewById(R.id.selected_btn);
		Button back_btn = (Button) findViewById(R.id.back_btn);
		
		selected_btn.setOnClickListener(listener);
		back_btn.setOnClickListener(listener);
		
		Utils.setTypeface(this, selected_btn);
		Utils.setTypeface(this, back_btn);
		

		pager=  (ViewPager)findViewById(R.id.pager);
		// The adapter takes the fragment manager and this activity as its context.
		tabpageAdapter = new TabsPageAdapter(getSupportFragmentManager(),BrowseTabActivity.this);
		pager.setAdapter(tabpageAdapter);
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				 
				 ((SwipeFragments)tabpageAdapter.getItem(position)).imVisible();
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		tabLayout.setupWithViewPager(pager);
		 
		
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated once with no parent, and its six LinearLayouts are then taken out
        // one by one as tab views.
        View vi = inflater.inflate(R.layout.custom_tab, null, false);
 
        LinearLayout linearLayout = (LinearLayout) vi.findViewById(R.id.ll1);
        LinearLayout linearLayout2 = (LinearLayout) vi.findViewById(R.id.ll2);
        LinearLayout linearLayout3 = (LinearLayout) vi.findViewById(R.id.ll3);
        LinearLayout linearLayout4 = (LinearLayout) vi.findViewById(R.id.ll4);
        LinearLayout linearLayout5 = (LinearLayout) vi.findViewById(R.id.ll5);
        LinearLayout linearLayout6 = (LinearLayout) vi.findViewById(R.id.ll6);
        TextView  textView = (TextView ) linearLayout.findViewById(R.id.textView);
        TextView  textView2 = (TextView ) linearLayout2.findViewById(R.id.textView2);
        TextView  textView3 = (TextView ) linearLayout3.findViewById(R.id.textView1);
        TextView  textView4 = (TextView ) linearLayout4.findViewById(R.id.textView4);
        TextView  textView5 = (TextView ) linearLayout5.findViewById(R.id.textView5);
        TextView  textView6 = (TextView ) linearLayout6.findViewById(R.id.textView6);
        
        Utils.setTypeface(this, textView);
        Utils.setTypeface(this, textView2);
        Utils.setTypeface(this, textView3);
        Utils.setTypeface(this, textView4);
        Utils.setTypeface(this, textView5);
        Utils.setTypeface(this, textView6);
		// These calls expect setupWithViewPager to have made at least six tabs, since getTabAt
		// returns null for a missing position.
		tabLayout.getTabAt(0).setCustomView(linearLayout);
		tabLayout.getTabAt(1).setCustomView(linearLayout2);
		tabLayout.getTabAt(2).setCustomView(linearLayout3);
		tabLayout.getTabAt(3).setCustomView(linearLayout4);
		tabLayout.getTabAt(4).setCustomView(linearLayout5);
		tabLayout.getTabAt(5).setCustomView(linearLayout6);
		// Selecting tab 1 and then tab 0 takes the bar through a real selection change, so the
		// screen opens on the first tab with that tab marked as selected.
		tabLayout.getTabAt(1).select();
		tabLayout.getTabAt(0).select();
		// Because the lists are static, picks from an earlier session are dropped here so each
		// visit starts with nothing selected.
		selectedContacts.clear();
		selectedFile.clear();

		// Moves the pager to the page at the tab's index for positions 0 to 5; any other position
		// leaves the pager where it is.
		tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab)
			{		
				int tabposition = tab.getPosition();
				if(tabposition==1)
				{ 
					pager.setCurrentItem(1);
				}
				else if (tabposition==0) {

					pager.setCurrentItem(0);
				}
				
				else if (tabposition==2) {

					pager.setCurrentItem(2);
				}
				else if (tabposition == 3) {
					pager.setCurrentItem(3);
				}
				else if (tabposition == 4) {
					pager.setCurrentItem(4);
				}
				else if (tabposition == 5) {
					pager.setCurrentItem(5);
				}
			}
			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
			}
			@Override
			public void onTabReselected(TabLayout.Tab tab) {
			}
		});

		// White divider between the tabs
		View slidingTabStrip = tabLayout.getChildAt(0);
		// The tab strip is the first child of the TabLayout, and it can only take dividers if it
		// is a LinearLayout.
		if (slidingTabStrip instanceof LinearLayout) {
			LinearLayout layout = (LinearLayout) slidingTabStrip;
			layout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
			GradientDrawable drawable = new GradientDrawable();
			drawable.setColor(getResources().getColor(android.R.color.white));
			// This gives a divider 2 px wide and 1 px high, and SHOW_DIVIDER_MIDDLE draws it only
			// between neighbouring tabs.
			drawable.setSize(2, 1);
			// Insets each divider by 10 px at the top and bottom.
			layout.setDividerPadding(10);
			layout.setDividerDrawable(drawable);
		}

		 
        SplashActivity spl = new SplashActivity();
        spl.Adcounter(BrowseTabActivity.this);
        
		
	}
	
	View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			 
			
			switch (v.getId()) {
			case R.id.selected_btn:
				isBackPressed = false;
				// Sending is refused only when both lists are empty; one picked contact or one
				// picked file is enough.
				if(selectedContacts.size()<=0&& selectedFile.size()<=0 ){
					Toast.makeText(BrowseTabActivity.this, "Please Select First", Toast.LENGTH_SHORT).show();
				} 
				
				else {
					Intent listdevices = new Intent(BrowseTabActivity.this,
							ClientActivity.class);
					startActivity(listdevices);
					// Finishing the activity means pressing back in ClientActivity will not return
					// to this picker.
					finish();
				}
				
				break;
				
			case R.id.back_btn:
				isBackPressed = true;
				// The back button runs the same path as the hardware back key.
				onBackPressed();
				break;
			}
			
		}
	};
 
	@Override
	public void onBackPressed() {
			super.onBackPressed();
		
	}
	@Override
	protected void onDestroy() {

		
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		// The manager is marked as in the background and told to stop showing ads before the
		// activity pauses.
		BannerAdManager.getAdInstance(this).isBackground(true);
		BannerAdManager.getAdInstance(this).showAds(false);
		super.onPause();

	}
	@Override
	protected void onResume() {
		super.onResume();
		BannerAdManager.getAdInstance(this).isBackground(false);
		BannerAdManager.getAdInstance(this).showAds(true);
		// After ads are turned back on, a banner is requested at once instead of waiting.
		BannerAdManager.getAdInstance(this).showBannerAdsNow();
	}
}
