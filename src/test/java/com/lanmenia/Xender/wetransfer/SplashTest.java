/*
 * Runs SplashActivity under Robolectric with the SIM country set to "in", advances the main looper
 * three seconds so the delayed hand-over runs, then checks the two saved preference values, the
 * next started activity and that the splash is finishing.
 */
package com.lanmenia.Xender.wetransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Job 1: the splash saves the device details, spins the logo, then hands over to the home screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	@Test
	public void splashSavesDeviceDetailsThenOpensHome() {
		Context context = RuntimeEnvironment.getApplication();
		// The expected country code "91" below follows from this SIM country ISO value.
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("in");
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Advancing the main looper clock by three seconds runs posts delayed up to that time;
		// without it the hand-over would not have happened yet.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

		assertEquals("91", SplashActivity.getAppDataFromPrefs(context, "countrycode"));
		assertEquals(context.getString(R.string.app_name), SplashActivity.getAppDataFromPrefs(context, "appName"));
		// Robolectric returns null here when no activity was started, so the next line would throw
		// rather than fail its assert.
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(ShareThisActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
