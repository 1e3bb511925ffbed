// Stand-in for the StartApp ad SDK (not served in this package): only what the app calls.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

/**
 * Takes the app's StartApp id; the stand-in serves no ads, so the id is not used.
 */
public class StartAppSDK {

	public static void init(Context context, String appId) {
	}
}
