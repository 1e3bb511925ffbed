/*
 * Robolectric tests of the ad flow. The first two check that opening the Help screen with a
 * self-ad address in the prefs fetches the page on a worker thread and starts InterstitialActivity
 * with it, and that no address means no fetch and no interstitial. The third checks that the
 * banner sits at the foot of the screen only between start_Ads and stopAdsNow, and only while the
 * screen is resumed. SplashActivity and BannerAdManager keep this state in static fields, so setUp
 * and tearDown reset it.
 */
package com.lanmenia.Xender.wetransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.lanmenia.Xender.wetransfer.ad.BannerAdManager;
import com.lanmenia.Xender.wetransfer.ad.InterstitialActivity;
import com.startapp.android.publish.ads.banner.Banner;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	private static final String PAGE = "<html><body>Self ad</body></html>";
	private HttpServer server;

	@Before
	public void setUp() {
		// These static fields outlive a test, so each test sets them again; isInterstitalLoad is
		// cleared so that the wait loop sees only this test's load.
		SplashActivity.interstital_id = 2;
		SplashActivity.interstital_refresh_time = 1;
		SplashActivity.activityChangeCounter = 0;
		BannerAdManager.isInterstitalLoad = false;
	}

	@After
	public void tearDown() {
		if (server != null)
			server.stop(0);
		SplashActivity.interstital_id = 0;
		SplashActivity.interstital_refresh_time = 0;
	}

	@Test
	public void screenChangeOpensSelfInterstitialFromAdServer() throws Exception {
		// Port 0 lets the system pick a free port, which is read back to build the address.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = PAGE.getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		String address = "http://127.0.0.1:" + server.getAddress().getPort() + "/ad";
		// loadSelfIntertital reads this key from the app prefs; while the key is empty it returns
		// before fetching.
		SplashActivity.setAppDataToPrefs(RuntimeEnvironment.getApplication(), BannerAdManager.SELF_AD_URL, address);

		// Help's onCreate makes the Adcounter call
		Help help = Robolectric.buildActivity(Help.class).setup().get();
		// Waits up to 500 rounds of 20 ms, about 10 seconds. The worker posts the flag change to
		// the main looper, and that post only runs when idle() drains the looper.
		for (int i = 0; i < 500 && !BannerAdManager.isInterstitalLoad; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(BannerAdManager.isInterstitalLoad);
		// Moves the main looper clock on 4 seconds so that work posted with a delay runs before
		// the started activity is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

		Intent shown = shadowOf(help).getNextStartedActivity();
		assertNotNull(shown);
		assertEquals(InterstitialActivity.class.getName(), shown.getComponent().getClassName());
		assertEquals(PAGE, shown.getStringExtra("data"));
		assertEquals(address, shown.getStringExtra("url"));

		// Builds the ad screen from the captured intent, so it receives the same data and url
		// extras.
		InterstitialActivity ad = Robolectric.buildActivity(InterstitialActivity.class, shown).setup().get();
		WebView web = (WebView) ad.findViewById(R.id.webView_intertital);
		// The page is handed over as data, not fetched again from the server.
		assertEquals(PAGE, shadowOf(web).getLastLoadDataWithBaseURL().data);
		// a touch on the ad opens its link and closes the ad
		web.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		// The ad's link is the address it was fetched from, so ACTION_VIEW carries that address.
		Intent opened = shadowOf(ad).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals(address, opened.getDataString());
		assertTrue(ad.isFinishing());
	}

	@Test
	public void noAdServerAddressOpensNoInterstitial() throws Exception {
		Help help = Robolectric.buildActivity(Help.class).setup().get();
		// Gives any worker that did start time to finish before the looper is advanced.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

		assertFalse(BannerAdManager.isInterstitalLoad);
		assertNull(shadowOf(help).getNextStartedActivity());
	}

	@Test
	public void bannerShowsAtFootOnlyWhileAdsAreOnAndScreenIsInFront() {
		ActivityController<Help> controller = Robolectric.buildActivity(Help.class);
		// another test may have turned ads on
		BannerAdManager.getAdInstance(controller.get()).stopAdsNow();
		controller.setup();
		ViewGroup content = (ViewGroup) controller.get().findViewById(android.R.id.content);
		// With ads not started, showBannerAdsNow in onResume adds nothing.
		assertNull(findBanner(content));

		// the home screen turns ads on once the privacy policy is accepted
		BannerAdManager.getAdInstance(controller.get()).start_Ads();
		// start_Ads only sets the flag; the banner appears on the next onResume.
		controller.pause().resume();
		Banner banner = findBanner(content);
		assertNotNull(banner);
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);

		// onPause sets background and hides the banner, but the banner stays in the layout.
		controller.pause();
		assertEquals(View.GONE, banner.getVisibility());
		controller.resume();
		assertEquals(View.VISIBLE, banner.getVisibility());

		// stopAdsNow removes the banner from its parent and drops it, and a later resume cannot
		// add a new one because the started flag is now off.
		BannerAdManager.getAdInstance(controller.get()).stopAdsNow();
		assertNull(findBanner(content));
		controller.pause().resume();
		assertNull(findBanner(content));
	}

	/**
	 * Searches only the direct children of the content view, where showBannerAdsNow adds the
	 * banner.
	 */
	private static Banner findBanner(ViewGroup content) {
		for (int i = 0; i < content.getChildCount(); i++) {
			if (content.getChildAt(i) instanceof Banner)
				return (Banner) content.getChildAt(i);
		}
		return null;
	}
}
