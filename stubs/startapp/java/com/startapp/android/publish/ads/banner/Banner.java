// Stand-in for the StartApp ad SDK (not served in this package): only what the app calls.
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A banner view that never receives an ad, so it stays empty.
 */
public class Banner extends FrameLayout {

	public Banner(Context context) {
		super(context);
	}
}
