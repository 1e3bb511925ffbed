/*
 * Wi-Fi helpers: turn an integer address into dotted form, classify a scan result's security, add
 * and enable a network configuration, and build two horizontal slide animations.
 */
package com.lanmenia.Xender.wetransfer;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class Utility {
	private static String TAG = "WIFI TRANSFER ACTIVITY";

	public final static String KEY_WEP = "WEP";
	public final static String KEY_PSK = "PSK";
	public final static String KEY_EAP = "EAP";
	public final static String KEY_OPEN = "Open";

	public static void logV(String text) {
	}

	public static String intToIp(int i) {
		return 
	     		(i & 0xFF) + "." + ((i >>>= 8) & 0xFF)
	     		+ "."  + ((i >>>= 8) & 0xFF) 
	     		+ "."  + ((i >>>= 8) & 0xFF);
 
	}
 
	 
	public static String fetchScanResultSecurity(ScanResult scanResult) {
		String result = null;

		String capabilities = scanResult.capabilities;
		String securityKeys[] = { KEY_WEP, KEY_PSK, KEY_EAP };

		// The scan runs from the end of securityKeys, so EAP wins over PSK and PSK over WEP, e.g.
		// "[WPA2-PSK-CCMP][ESS]" gives "PSK"; capabilities matching none give "Open".
		for (int index = securityKeys.length - 1; index >= 0; index--) {
			if (capabilities.contains(securityKeys[index])) {
				result = securityKeys[index];
				break;
			}
		}

		if (result == null) {
			result = KEY_OPEN;
		}

		return result;
	}

	public static boolean connectivityToNetwork(String SSID, String BSSID,
			String password, String scanResultSecurity, WifiManager wifiManager) {
		boolean isConnectivityResult = false;

		try {
			WifiConfiguration config = new WifiConfiguration();
			// The platform expects the SSID wrapped in double quotes.
			config.SSID = "\"" + SSID + "\"";

			config.status = WifiConfiguration.Status.DISABLED;
			config.priority = 1;

			config.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
			config.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
			// The password and BSSID are not used for any type.
			if (scanResultSecurity.contains(KEY_OPEN))
				config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);

			config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
			config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);

			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);

			// addNetwork returns -1 on failure, and enableNetwork then returns false; any
			// exception also leaves the result false.
			int netId = wifiManager.addNetwork(config);
			isConnectivityResult = wifiManager.enableNetwork(netId, true);

			wifiManager.saveConfiguration();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return isConnectivityResult;
	}
	
	
	public static Animation inFromLeftAnimation() {
		// Moves from -0.5 to -1.0 parent widths, so the view slides further left, accelerating
		// over 240 ms, with no vertical movement.
		Animation inFromLeft = new TranslateAnimation(
		Animation.RELATIVE_TO_PARENT,  -0.5f, Animation.RELATIVE_TO_PARENT, -1.0f,
		Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f
		);
		inFromLeft.setDuration(240);
		inFromLeft.setInterpolator(new AccelerateInterpolator());
		return inFromLeft;
		}
		
	public static Animation inFromRightAnimation() {
	 
		// Moves from +0.5 to +1.0 parent widths, so the view slides further right, accelerating
		// over 240 ms.
		Animation inFromRight = new TranslateAnimation(
		Animation.RELATIVE_TO_PARENT,  +0.5f, Animation.RELATIVE_TO_PARENT,  +1.0f,
		Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,  0.0f
		);
		inFromRight.setDuration(240);
		inFromRight.setInterpolator(new AccelerateInterpolator());
		return inFromRight;
		}
	

}
