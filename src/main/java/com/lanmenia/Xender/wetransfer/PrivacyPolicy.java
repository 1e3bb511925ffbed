/*
 * Shows the privacy policy page bundled in the app's assets in a WebView. It uses the
 * privacy_dialog layout and turns that layout's accept button into a Back button that finishes the
 * screen. The banner is hidden on pause and shown again on resume.
 */
package com.lanmenia.Xender.wetransfer;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.lanmenia.Xender.wetransfer.ad.BannerAdManager;

/**
 * Privacy policy screen: the same assets/privacypolicy.html and layout as the home screen's
 * privacy dialog; its button returns.
 */
public class PrivacyPolicy extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.privacy_dialog);

		WebView web = (WebView) findViewById(R.id.privacyweb);
		web.loadUrl("file:///android_asset/privacypolicy.html");

		Button back = (Button) findViewById(R.id.privacyaccept);
		// Only the label changes; the click just closes this screen.
		back.setText("Back");
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		SplashActivity spl = new SplashActivity();
		spl.Adcounter(PrivacyPolicy.this);
	}

	@Override
	protected void onPause() {
		BannerAdManager.getAdInstance(this).isBackground(true);
		BannerAdManager.getAdInstance(this).showAds(false);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		BannerAdManager.getAdInstance(this).isBackground(false);
		BannerAdManager.getAdInstance(this).showAds(true);
		BannerAdManager.getAdInstance(this).showBannerAdsNow();
	}
}
