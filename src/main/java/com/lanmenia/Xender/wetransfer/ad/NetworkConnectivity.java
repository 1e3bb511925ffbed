/*
 * Classifies the device's active network through ConnectivityManager. It reports whether the
 * network is connected at all, whether it is Wi-Fi or mobile, a label such as "wifi", "2G", "3G"
 * or "4G", and a fast/slow verdict. Every context-based query first calls getNetworkInfo and
 * treats a null result, meaning no active network, as not connected, returning false or "NA". The
 * label and the speed verdict come from two separate tables over the same TelephonyManager
 * subtypes, so adding a subtype means updating both.
 */
package com.lanmenia.Xender.wetransfer.ad;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkConnectivity {
	/**
	 * Returns null when the device has no active network; every caller in this class checks for
	 * that before using the result.
	 */
	public static NetworkInfo getNetworkInfo(Context context){
		ConnectivityManager connectivityManager=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return connectivityManager.getActiveNetworkInfo();
	}
	public static boolean isConnected(Context context){
		NetworkInfo  info=NetworkConnectivity.getNetworkInfo(context);
		return (info != null && info.isConnected());
	}
	public static boolean isConnectedWifi(Context context){
		NetworkInfo  info=NetworkConnectivity.getNetworkInfo(context);
		return (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI);
	}
	public static boolean isConnectedMobile(Context context){
		NetworkInfo  info=NetworkConnectivity.getNetworkInfo(context);
		return (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE);
	}
	/**
	 * Wi-Fi always counts as fast; on any other network type the answer depends on the subtype
	 * table in isConnectionFast.
	 */
	public static boolean isConnectedFast(Context context){
		NetworkInfo  info=NetworkConnectivity.getNetworkInfo(context);
		return (info != null && info.isConnected() && NetworkConnectivity.isConnectionFast(info.getType(), info.getSubtype(),context));
	}
	/**
	 * Answers "NA" both when there is no active network and when one exists but is not connected,
	 * so "NA" does not tell the two apart.
	 */
	public static String ConnectedType(Context context){
		NetworkInfo  info=NetworkConnectivity.getNetworkInfo(context);
		if (info != null) {
			if (info.isConnected()) {
				return NetworkConnectivity.ConnectionType(info.getType(), info.getSubtype());
			}
			else
			{
				return "NA";
			}
		}
		
		return "NA";
	}
	/**
	 * Wi-Fi yields "wifi" whatever the subType. Mobile networks map by subtype, so EDGE gives
	 * "2G", HSPAP gives "3G" and LTE gives "4G". Any other network type, and any mobile subtype
	 * not listed, gives "NA".
	 */
	public static String ConnectionType(int type, int subType){
		String strType = "NA";
		if(type==ConnectivityManager.TYPE_WIFI){
	        strType = "wifi";
	    }else if(type==ConnectivityManager.TYPE_MOBILE){
	        switch(subType){
	        case TelephonyManager.NETWORK_TYPE_1xRTT:
	            return "2G"; // ~ 50-100 kbps
	        case TelephonyManager.NETWORK_TYPE_CDMA:
	            return "2G"; // ~ 14-64 kbps
	        case TelephonyManager.NETWORK_TYPE_EDGE:
	            return "2G"; // ~ 50-100 kbps
	        case TelephonyManager.NETWORK_TYPE_EVDO_0:
	            return "3G"; // ~ 400-1000 kbps
	        case TelephonyManager.NETWORK_TYPE_EVDO_A:
	            return "3G"; // ~ 600-1400 kbps
	        case TelephonyManager.NETWORK_TYPE_GPRS:
	            return "2G"; // ~ 100 kbps
	        case TelephonyManager.NETWORK_TYPE_HSDPA:
	            return "3G"; // ~ 2-14 Mbps
	        case TelephonyManager.NETWORK_TYPE_HSPA:
	            return "3G"; // ~ 700-1700 kbps
	        case TelephonyManager.NETWORK_TYPE_HSUPA:
	            return "3G"; // ~ 1-23 Mbps
	        case TelephonyManager.NETWORK_TYPE_UMTS:
	            return "3G"; // ~ 400-7000 kbps
	        case TelephonyManager.NETWORK_TYPE_EHRPD:
	            return "3G";
	        case TelephonyManager.NETWORK_TYPE_EVDO_B:
	            return "3G"; // ~ 5 Mbps
	        case TelephonyManager.NETWORK_TYPE_HSPAP:
	            return "3G"; // ~ 10-20 Mbps
	        case TelephonyManager.NETWORK_TYPE_IDEN:
	            return "2G"; // ~25 kbps
	        case TelephonyManager.NETWORK_TYPE_LTE:
	            return "4G"; // ~ 10+ Mbps
	            // Unknown
	        case TelephonyManager.NETWORK_TYPE_UNKNOWN:
	        // Covers NETWORK_TYPE_UNKNOWN together with any subtype not listed above.
	        default:
	            return "NA";
	        }
	    }else{
	        return "NA";
	    }
		return strType;
	}

	/**
	 * Unlike ConnectionType, every non-Wi-Fi type is judged by its subtype, not only mobile
	 * networks. The 2G-class subtypes (GPRS, EDGE, CDMA, 1xRTT, IDEN) and any unlisted subtype
	 * return false, while the listed 3G and LTE subtypes return true.
	 */
	public static boolean isConnectionFast(int type, int subType, Context context){
	    if(type==ConnectivityManager.TYPE_WIFI){
	            return true;
	    }else{
	        switch(subType){
	        case TelephonyManager.NETWORK_TYPE_1xRTT:
	            return false; // ~ 50-100 kbps
	        case TelephonyManager.NETWORK_TYPE_CDMA:
	            return false; // ~ 14-64 kbps
	        case TelephonyManager.NETWORK_TYPE_EDGE:
	            return false; // ~ 50-100 kbps
	        case TelephonyManager.NETWORK_TYPE_EVDO_0:
	            return true; // ~ 400-1000 kbps
	        case TelephonyManager.NETWORK_TYPE_EVDO_A:
	            return true; // ~ 600-1400 kbps
	        case TelephonyManager.NETWORK_TYPE_GPRS:
	            return false; // ~ 100 kbps
	        case TelephonyManager.NETWORK_TYPE_HSDPA:
	            return true; // ~ 2-14 Mbps
	        case TelephonyManager.NETWORK_TYPE_HSPA:
	            return true; // ~ 700-1700 kbps
	        case TelephonyManager.NETWORK_TYPE_HSUPA:
	            return true; // ~ 1-23 Mbps
	        case TelephonyManager.NETWORK_TYPE_UMTS:
	            return true; // ~ 400-7000 kbps
	        case TelephonyManager.NETWORK_TYPE_EHRPD:
	            return true; // ~ 1-2 Mbps
	        case TelephonyManager.NETWORK_TYPE_EVDO_B:
	            return true; // ~ 5 Mbps
	        case TelephonyManager.NETWORK_TYPE_HSPAP:
	            return true; // ~ 10-20 Mbps
	        case TelephonyManager.NETWORK_TYPE_IDEN:
	            return false; // ~25 kbps 
	        case TelephonyManager.NETWORK_TYPE_LTE:
	            return true; // ~ 10+ Mbps
	        // Unknown
	        case TelephonyManager.NETWORK_TYPE_UNKNOWN:
	        default:
	            return false;
	        }
	    }
	    
	}
}
