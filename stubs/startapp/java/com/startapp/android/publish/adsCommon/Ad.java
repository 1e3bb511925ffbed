// Stand-in for the StartApp ad SDK (not served in this package): only what the app calls.
package com.startapp.android.publish.adsCommon;

/**
 * An ad handed to the listeners.
 */
public class Ad {
}
