/*
 * Shows the help screen, with a heading typeface on the title and the body typeface on the help
 * text, and runs the ad counter when the screen is created. Banner ads are hidden when the screen
 * pauses and turned back on, with an immediate banner request, when it resumes.
 */
package com.lanmenia.Xender.wetransfer;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.lanmenia.Xender.wetransfer.ad.BannerAdManager;

public class Help extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.help);

		TextView heading = (TextView) findViewById(R.id.tv_hpname);
		TextView content = (TextView) findViewById(R.id.helptext);

		Utils.setTypefaceHeading(Help.this, heading);
		Utils.setTypeface(Help.this, content);
		
		SplashActivity spl = new SplashActivity();
		spl.Adcounter(Help.this);
		
	}
	
	
	@Override
	protected void onPause() {
		BannerAdManager.getAdInstance(this).isBackground(true);
		BannerAdManager.getAdInstance(this).showAds(false);
			super.onPause();
	}

	@Override
	public void onResume()
	{
		// The ad manager is updated before super.onResume here.
		BannerAdManager.getAdInstance(this).isBackground(false);
		BannerAdManager.getAdInstance(this).showAds(true);
		BannerAdManager.getAdInstance(this).showBannerAdsNow();
		super.onResume();
	}
	 
	

	
}
