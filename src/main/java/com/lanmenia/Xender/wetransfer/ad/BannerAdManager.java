package com.lanmenia.Xender.wetransfer.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanmenia.Xender.wetransfer.SplashActivity;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Shows and hides the banner of each screen with its lifecycle, and loads the app's own
 * interstitial page from the self-ad server.
 */
public class BannerAdManager {

	/**
	 * StartApp app id; "0" means none, and then no StartApp ad is shown.
	 */
	public static String startappid = "0";
	/**
	 * True once a self interstitial page has arrived.
	 */
	public static boolean isInterstitalLoad = false;
	/**
	 * Key, in SplashActivity's "AdsDataPrefs" preferences, of the self-ad server's address; while it
	 * is empty no self interstitial is fetched.
	 */
	public static final String SELF_AD_URL = "selfad_url";

	private static final Map<Activity, BannerAdManager> managers = new WeakHashMap<Activity, BannerAdManager>();
	/**
	 * These flags are static, so start_Ads and stopAdsNow on any one screen turn banners on or off
	 * for all screens.
	 */
	private static boolean adsStarted = false;
	private static String selfAdPage;
	private static String selfAdLink;

	private final Activity activity;
	private boolean background = false;
	private boolean show = false;
	private Banner banner;

	private BannerAdManager(Activity activity) {
		this.activity = activity;
	}

	// one manager a screen, kept while the screen lives
	public static BannerAdManager getAdInstance(Activity activity) {
		BannerAdManager manager = managers.get(activity);
		if (manager == null) {
			manager = new BannerAdManager(activity);
			managers.put(activity, manager);
		}
		return manager;
	}

	public void setStartAppID() {
		// Without a real id the SDK is not initialised at all.
		if (!startappid.equals("0"))
			StartAppSDK.init(activity, startappid);
	}

	public void start_Ads() {
		adsStarted = true;
	}

	public void isBackground(boolean background) {
		this.background = background;
		// This only hides the banner. Showing it again takes showBannerAdsNow.
		if (background)
			hideBanner();
	}

	public void showAds(boolean show) {
		this.show = show;
		if (!show)
			hideBanner();
	}

	// puts the banner at the foot of the screen while ads are on, shown and not in the background
	public void showBannerAdsNow() {
		if (!adsStarted || !show || background)
			return;
		// One banner per screen, built once and added to the content FrameLayout at the foot, then
		// reused.
		if (banner == null) {
			banner = new Banner(activity);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
			((ViewGroup) activity.findViewById(android.R.id.content)).addView(banner, params);
		}
		banner.setVisibility(View.VISIBLE);
	}

	private void hideBanner() {
		if (banner != null)
			banner.setVisibility(View.GONE);
	}

	public void stopAdsNow() {
		// Only this screen's banner is removed. Others stay up until they next hide.
		adsStarted = false;
		if (banner != null) {
			ViewGroup parent = (ViewGroup) banner.getParent();
			if (parent != null)
				parent.removeView(banner);
			banner = null;
		}
	}

	// true fetches a fresh page, false only one when none is loaded
	public void loadSelfIntertital(boolean fresh) {
		final String address = SplashActivity.getAppDataFromPrefs(activity, SELF_AD_URL);
		// No fetch runs without a server address. With fresh false, an already loaded page is
		// kept.
		if (address.isEmpty() || (!fresh && isInterstitalLoad))
			return;
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			public void run() {
				// The network request runs off the main thread.
				final String page = ConnectionApi.get_DataFrmUrl2(address);
				// An empty or failed response leaves the earlier page and flag as they were.
				if (page == null || page.isEmpty())
					return;
				// Page, link and flag are set together on the main thread, so main-thread readers
				// never see the flag without the page.
				mainHandler.post(new Runnable() {
					public void run() {
						selfAdPage = page;
						selfAdLink = address;
						isInterstitalLoad = true;
					}
				});
			}
		}).start();
	}

	public static void showSelfIntertital(Context context) {
		// The page goes in as "data" and the server address as "url", which AdsTest shows is
		// opened on a touch.
		Intent intent = new Intent(context, InterstitialActivity.class);
		intent.putExtra("data", selfAdPage);
		intent.putExtra("url", selfAdLink);
		context.startActivity(intent);
	}
}
