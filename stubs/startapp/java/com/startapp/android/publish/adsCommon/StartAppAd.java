// Stand-in for the StartApp ad SDK (not served in this package): only what the app calls.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

/**
 * An interstitial that never has an ad: loading always fails and it is never ready.
 */
public class StartAppAd extends Ad {

	public StartAppAd(Context context) {
	}

	public void loadAd(AdEventListener listener) {
		// Fails at once, with no network request.
		listener.onFailedToReceiveAd(this);
	}

	public boolean isReady() {
		return false;
	}

	public void showAd(AdDisplayListener listener) {
		listener.adNotDisplayed(this);
	}
}
