/*
 * Shows a splash screen that spins an image for two seconds and then opens ShareThisActivity,
 * while it gathers device, SIM, locale, display and network details into public static fields and
 * the "AdsDataPrefs" preference file. onCreate runs _setNewParameter first, opens a 1.5-second
 * window for network location updates, reads the advertising ID on a background thread, and starts
 * the animation. The class also acts as an interstitial-ad controller. loadInterstitalFirstTime
 * and loadInterstital (the latter through Adcounter) load a StartApp ad and a self ad and show a
 * progress dialog, then after 3 seconds send message 0 to mHandler. mHandler then calls
 * showInterstitialAds and dismisses the dialog. Which network is shown depends on the static
 * interstital_id and int_ads_control, which all instances share.
 */
package com.lanmenia.Xender.wetransfer;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.WebView;
import android.widget.ImageView;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.lanmenia.Xender.wetransfer.ad.BannerAdManager;
import com.lanmenia.Xender.wetransfer.ad.NetworkConnectivity;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends Activity {

	/**
	 * Incremented by Adcounter; loadInterstital shows an ad only when this is a multiple of
	 * interstital_refresh_time.
	 */
	public static int activityChangeCounter;
	/**
	 * In showInterstitialAds, 1 sets alternate to false and 2 sets it to true; any other value
	 * leaves alternate unchanged.
	 */
	public static int int_ads_control;
	public static int int_acu_Counter;
	/**
	 * 1 selects the StartApp interstitial, but only while BannerAdManager.startappid is not "0"; 2
	 * selects the self interstitial once it has loaded; 0 suppresses the dialog in loadInterstital
	 * and the ad in fHandler.
	 */
	public static int interstital_id = 0;
	/**
	 * If this is 0, the modulo in loadInterstital throws, and its catch block ends the call with
	 * no ad.
	 */
	public static int interstital_refresh_time;
	/**
	 * The string "null" is the placeholder until a value is read; AD_ADID is filled on a
	 * background thread, so it can still be "null" just after onCreate returns.
	 */
	public static String AD_AID = "null";
	public static String AD_ADID = "null";

	/**
	 * Becomes "1" when NetworkConnectivity.isConnectedFast is true; nothing in this class sets it
	 * back to "0".
	 */
	public static String AD_CS = "0";
	public static String AD_APPID = "323";
	public static String shared_PrefName = "AdsDataPrefs";
	public static String AD_IMEI = "null";
	public static String AD_USERAGENT="null";
	public static int stickyshow = 0;

	/**
	 * The progress dialog shown while an interstitial is pending; both handlers dismiss it on any
	 * message.
	 */
	private ProgressDialog dialog = null;

	/**
	 * Set to the activity in onCreate, then overwritten by the context passed to either load
	 * method; showInterstitialAds hands it to showSelfIntertital.
	 */
	private Context context;
	public Animation anim_1;
	/**
	 * Static, so the value survives across activity instances; loadInterstital flips it on each
	 * refresh.
	 */
	private static boolean alternate = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// Sets the StartApp ID before the layout is inflated; any failure is ignored and
			// startup goes on.
			BannerAdManager.getAdInstance(SplashActivity.this).setStartAppID();
		} catch (Exception e) {
		}
		setContentView(R.layout.splashcall);

		// get new parameter here
		_setNewParameter();
		try {
			// Only the network provider is used, and only when it exists and is enabled; on API 23
			// and above nothing is requested unless fine or coarse location permission is already
			// granted.
			mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			List<String> providers = mLocationManager.getAllProviders();

			if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
				if (mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
						// for Marshmallow
						if (ActivityCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
							// minTime is 10 ms and minDistance is 10 m; the listener unregisters
							// itself after the first network fix.
							mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 10, 10, mLocationListener);
							// Stops updates after 1500 ms even if no fix has arrived, so location
							// is only captured during the splash.
							mHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									mLocationManager.removeUpdates(mLocationListener);
								}
							}, 1500);
						}
					} else {
						// for Lollipop and below
						mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 10, 10, mLocationListener);
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								mLocationManager.removeUpdates(mLocationListener);
							}
						}, 1500);
					}
				}
			}
		} catch (Exception e) {
		}

		// getting advetising id
		try {
			// getAdvertisingIdInfo blocks and may not be called on the main thread, hence the
			// separate thread; any listed failure leaves AD_ADID as "null".
			new Thread(new Runnable() {
				public void run() {
					try {
						AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(SplashActivity.this);
						AD_ADID = adInfo.getId();
					} catch (IllegalStateException | GooglePlayServicesRepairableException | IOException | GooglePlayServicesNotAvailableException e) {
						AD_ADID = "null";
					}
				}
			}).start();
		} catch (Exception e) {
			AD_ADID = "null";
		}

		// 0 to -1440 degrees is four counter-clockwise turns about the image centre; over 2000 ms
		// with a linear interpolator that is a steady 720 degrees per second.
		RotateAnimation rotateAnimation = new RotateAnimation(0, -1440, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

		rotateAnimation.setDuration(2000);
		rotateAnimation.setFillAfter(false);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		rotateAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Finishing after starting the next screen keeps the splash off the back stack.
				final Intent i = new Intent(SplashActivity.this, ShareThisActivity.class);
				startActivity(i);
				finish();
			}
		});

		ImageView rotatedImage = (ImageView) findViewById(R.id.imageViewrotate);
		rotatedImage.startAnimation(rotateAnimation);

		if (NetworkConnectivity.isConnectedFast(SplashActivity.this)) {
			AD_CS = "1";
		}
		fetchUserAgent();
		context = this;
	}

	public void fetchUserAgent()
	{
		// Builds a WebView only to read the platform's default user agent into AD_USERAGENT, so
		// this must run on the main thread.
		WebView _webView = new WebView(SplashActivity.this);
		AD_USERAGENT=_webView.getSettings().getUserAgentString();
		if(AD_USERAGENT!=null)
		if(AD_USERAGENT.contains("Dalvik")){
		 //avoid this user agent we need real user agent	
		}
	}
	
	/**
	 * Replaces each space with "%20" and copies every other character unchanged, e.g. "Pixel 3 XL"
	 * becomes "Pixel%203%20XL"; tabs and other whitespace are not touched, and a null argument
	 * throws.
	 */
	public static String removeWhiteSpace(String deviceName) {
		char[] charArray = deviceName.toCharArray();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < charArray.length; i++) {
			if (charArray[i] == ' ') {
				sb.append("%20");
			} else
				sb.append(charArray[i]);
		}
		return sb.toString();
	}

	// to show interstitial ads
	public void showInterstitialAds() {
		try {
			if (int_ads_control == 1)
				alternate = false;
			else if (int_ads_control == 2)
				alternate = true;

			// startAppAd is null until a load method has run; the resulting exception is swallowed
			// by the catch below, and nothing is shown.
			if (interstital_id == 1 && !BannerAdManager.startappid.equals("0")) { 
				if (alternate) {
					if (startAppAd.isReady()) {
						startAppAd.showAd(listen); // this is listener call for callback 
					}
				} else {
					if (startAppAd.isReady()) {
						startAppAd.showAd(listen);
					}
				}
			} else if (interstital_id == 2 && BannerAdManager.isInterstitalLoad)
				BannerAdManager.showSelfIntertital(context);
		} catch (Exception e) {
		}
	}

	// listener calls
	public Handler mHandler = new Handler() {
		// The handler is bound to the thread that built the activity, so the timer thread in
		// loadInterstitalFirstTime can post here and have the ad and dialog handled on the main
		// thread.
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				showInterstitialAds();
			}
			// dissmiss here
			if (dialog != null)
				dialog.dismiss();

		}
	};

	public Handler fHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages 0 and 1 show an ad only when a network is selected; any message, including
			// other codes, dismisses the dialog.
			switch (msg.what) {
			case 0:
			case 1:
				if(interstital_id !=0)
				showInterstitialAds();
				break;
			default:
				break;
			}

			// dissmiss here
			if (dialog != null)
				dialog.dismiss();

		}
	};

	// load intital first time
	public void loadInterstitalFirstTime(Context c) {

		// c must be an Activity because of the cast below; otherwise the ClassCastException lands
		// in the catch block, which dismisses the dialog and cancels the timer.
		context = c;
		final Timer timer = new Timer();
		try {

			// /load start app ad
			startAppAd = new StartAppAd(context);
			startAppAd.loadAd(eventListen);

			// load selfad interstitals
			BannerAdManager.getAdInstance((Activity) c).loadSelfIntertital(true);

			// Only drops the reference to any earlier dialog; it is not dismissed here.
			if (dialog != null)
				dialog = null;

			// Only on a fast connection is the dialog shown; alternate is forced true and message
			// 0 is sent after 3000 ms, after which the timer cancels its own thread. Otherwise the
			// timer is cancelled at once and no ad follows.
			if (NetworkConnectivity.isConnectedFast(context)) {
				dialog = ProgressDialog.show(context, "", "", false);
				dialog.setCancelable(false);
				alternate = true;

				timer.schedule(new TimerTask() {
					public void run() {
						mHandler.sendEmptyMessage(0);
						timer.cancel();
					}
				}, 3000);
			} else {
				timer.cancel();
			}

		} catch (Exception e) {
			// dismiss dialog here
			if (dialog != null)
				dialog.dismiss();
			if (timer != null)
				timer.cancel();
		}
	}

	// load intital
	public void loadInterstital(Context c) {
		// As in loadInterstitalFirstTime, c must be an Activity for the self-ad load.
		context = c;
		final Timer timer = new Timer();
		try {
			// /load start app ad
			startAppAd = new StartAppAd(context);
			startAppAd.loadAd(eventListen);

			// For example, with a refresh time of 3, the dialog and ad happen on counter values 3,
			// 6, 9 and so on; other calls only reload the StartApp ad.
			if (activityChangeCounter % interstital_refresh_time == 0) {

				alternate ^= true;
				// load selfad interstitals
				BannerAdManager.getAdInstance((Activity) c).loadSelfIntertital(true);

				if (dialog != null)
					dialog = null;

				if (interstital_id != 0) {
					// From API 11, the dialog uses the device default dialog theme with no title
					// and a transparent background; older versions get a plain spinner dialog.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						dialog = new ProgressDialog(context, android.R.style.Theme_DeviceDefault_Dialog);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
						dialog.setCancelable(false);
						dialog.show();
					} else {
						dialog = ProgressDialog.show(context, "", "", false);
						dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						dialog.setCancelable(false);
					}
					
					// After 3000 ms, message 0 reaches mHandler, which shows the chosen
					// interstitial and dismisses this dialog.
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							mHandler.sendEmptyMessage(0);
						}
					}, 3000);
				}
			}
			// only loadInterstitalFirstTime schedules its timer; this one's thread is let go
			timer.cancel();
		} catch (Exception e) {
			// dismiss dialog here
			if (dialog != null)
				dialog.dismiss();
			if (timer != null)
				timer.cancel();
		}
	}

	AdDisplayListener listen = new AdDisplayListener() {
		@Override
		public void adClicked(Ad ad) {
		}

		@Override
		public void adDisplayed(Ad ad) {
		}

		@Override
		public void adHidden(Ad ad) {
			// Reloads as soon as an ad is closed, so the next showInterstitialAds finds one ready.
			startAppAd.loadAd(eventListen);

		}

		@Override
		public void adNotDisplayed(Ad ad) {

		}
	};

	AdEventListener eventListen = new AdEventListener() {

		@Override
		public void onFailedToReceiveAd(Ad ad) {
		}

		@Override
		public void onReceiveAd(Ad ad) {
		}
	};

	// for storing any type of parameters
	public static void setAppDataToPrefs(Context c, String key, String value) {

		// commit writes synchronously and replaces any earlier value under the same key.
		SharedPreferences setAppDataPrefs = c.getSharedPreferences(shared_PrefName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = setAppDataPrefs.edit();
		editor.putString(key, value);
		editor.commit();
	}

	// for retriving any type of parameters
	public static String getAppDataFromPrefs(Context c, String key) {

		SharedPreferences getAppDataPrefs = c.getSharedPreferences(shared_PrefName, Context.MODE_PRIVATE);
		// Returns "" when the key was never stored.
		return getAppDataPrefs.getString(key, "");
	}

	// to set the counter and load ads
	public void Adcounter(Context c) {
		// The increment comes before loading, so the first call tests the modulo with a counter of
		// 1.
		activityChangeCounter = activityChangeCounter + 1;
		loadInterstital(c);
	}

	// get lattitude and longitude
	private LocationManager mLocationManager;
	/**
	 * Filled by mLocationListener from the first network fix; 0 until then.
	 */
	public double lati = 0;
	public double longi = 0;
	public String zip = "NA";

	public void _setNewParameter() {

		try { 
		  // On API 23 and above this becomes "NA" when READ_PHONE_STATE is not granted; below
		  // that, the device ID is read directly.
		  String deviceIMEI = "";
          TelephonyManager _tel=(TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);   
          if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
        	  if (ActivityCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                  deviceIMEI=_tel.getDeviceId();
        	  }else{
        		  deviceIMEI="NA";
        	  }
          }else{
        	  deviceIMEI=_tel.getDeviceId();
          }
          AD_IMEI=deviceIMEI;    
          
          AD_AID=Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
      	  if (NetworkConnectivity.isConnectedFast(SplashActivity.this)) {
    			AD_CS = "1";
    		}
          
          fetchUserAgent();
          
			// get network name
			TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
			// Each value below is accepted only if it is non-null, non-empty and does not contain
			// "null"; otherwise the field keeps "NA".
			String op = tm.getNetworkOperatorName();
			if (op != null && !op.isEmpty() && !op.contains("null"))
				carrierName = op;

			// mcc and mnc
			String networkOperator = tm.getSimOperator();
			if (networkOperator != null && !TextUtils.isEmpty(networkOperator) && !networkOperator.contains("null")) {
				// The SIM operator string is split after three characters, e.g. "310260" gives mcc
				// "310" and mnc "260". A shorter string throws, and the catch skips the country
				// lookup that follows.
				mcc = networkOperator.substring(0, 3);
				mnc = networkOperator.substring(3);
			}

			// contry name
			String getCountry = tm.getSimCountryIso();
			if (getCountry != null && !getCountry.isEmpty() && !getCountry.contains("null")) {
				country = getCountry.toUpperCase();
			}
		} catch (Exception e) {
		}

		// user agent
		try {
			WebView wv = new WebView(this);
			String userAgent = wv.getSettings().getUserAgentString();
			if (userAgent != null && !userAgent.isEmpty() && !userAgent.contains("null")) {
				ua = userAgent;
			}
		} catch (Exception e) {
		}

		try {

			// get default language
			String l = Locale.getDefault().getDisplayLanguage();
			if (l != null && !l.isEmpty() && !l.contains("null")) {
				locale = l;
			}
			// get language code
			String lC = Locale.getDefault().getLanguage();
			if (lC != null && !lC.isEmpty() && !lC.contains("null")) {
				languageCode = lC.toUpperCase();
			}

			// country code
			country_code = GetCountryZipCode();
			// device name
			String dm = Build.MODEL;
			if (dm != null && !dm.isEmpty() && !dm.contains("null")) {
				deviceName = dm;
			}

			// device manufacturer
			String dMan = Build.MANUFACTURER;
			if (dMan != null && !dMan.isEmpty() && !dMan.contains("null")) {
				deviceMan = dMan;
			}

			// check if tablet
			if (isTablet(this)) {
				tablet = "1";
			} else {
				tablet = "0";
			}

			// os version
        	String os= Build.VERSION.RELEASE;
			if (os != null && !os.isEmpty() && !os.contains("null")) {
				osversion = os;
			}
			
			//get the app version
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			if (packageInfo.versionName != null)
				version = packageInfo.versionName;

			// check if wifi or other network
			status = NetworkConnectivity.ConnectedType(getApplicationContext());
			
			// get orientation of app
			Display display = this.getWindowManager().getDefaultDisplay();
			// Orientation is taken from the raw display size, e.g. 1080 wide by 1920 high gives
			// "PORTRAIT".
			if (display.getWidth() == display.getHeight()) {
				orient = "SQUARE";
			} else if (display.getWidth() < display.getHeight()) {
				orient = "PORTRAIT";
			} else {
				orient = "LANDSCAPE";
			}
			// All the preference writes sit after the lookups in this try, so an exception in any
			// of them (for example GetCountryZipCode or getApplicationName) skips every write.
			setAppDataToPrefs(getApplicationContext(), "orient", orient);
			setAppDataToPrefs(getApplicationContext(), "status", status);
			setAppDataToPrefs(getApplicationContext(), "version", version);
			setAppDataToPrefs(getApplicationContext(), "osversion", osversion);
			setAppDataToPrefs(getApplicationContext(), "tablet", tablet);
			setAppDataToPrefs(getApplicationContext(), "mcc", mcc);
			setAppDataToPrefs(getApplicationContext(), "mnc", mnc);
			setAppDataToPrefs(getApplicationContext(), "make", deviceMan);
			setAppDataToPrefs(getApplicationContext(), "model", deviceName);
			setAppDataToPrefs(getApplicationContext(), "ua", ua);
			setAppDataToPrefs(getApplicationContext(), "country", country);
			setAppDataToPrefs(getApplicationContext(), "languagecode", languageCode);
			setAppDataToPrefs(getApplicationContext(), "language", locale);
			setAppDataToPrefs(getApplicationContext(), "career", carrierName);
			setAppDataToPrefs(getApplicationContext(), "countrycode", country_code);
			setAppDataToPrefs(getApplicationContext(), "appName", getApplicationName(getApplicationContext()));

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static boolean isTablet(Context context) {
		// Masks out the screen-size bits; large and xlarge count as tablets, small and normal do
		// not.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	// get country zip code.
	public String GetCountryZipCode() {
		String CountryID = "NA";
		// Upper-cases the SIM country ISO so it can be compared with the second field of each
		// resource entry.
		String simCountry = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso().toUpperCase(Locale.getDefault());
		// Finds the "CountryCodes" string array by name; if it is missing, the id is 0,
		// getStringArray throws, and the caller's catch handles it.
		int arrayId = this.getResources().getIdentifier("CountryCodes", "array", getPackageName());
		String[] rl = this.getResources().getStringArray(arrayId);

		for (int i = 0; i < rl.length; i++) {

			// Each entry is split on commas; an entry "a,BB" matched against SIM ISO "bb" returns
			// "a". An entry with no comma throws, and the result is "NA" when nothing matches.
			String[] g = rl[i].split(",");
			if (g[1].trim().equals(simCountry.trim())) {
				CountryID = g[0];
				break;
			}
		}

		return CountryID;
	}

	public final LocationListener mLocationListener = new LocationListener() {
		@Override
		public void onLocationChanged(final Location location) {

			String getZip = null;
			String provider = location.getProvider();
			// Only network-provider fixes are stored; lat and long are saved as decimal strings,
			// zip only when the geocoder found one, and then updates stop so just the first fix is
			// kept.
			if (provider.equals(android.location.LocationManager.NETWORK_PROVIDER)) {
				lati = location.getLatitude();
				longi = location.getLongitude();
				getZip = getZipCodeFromLocation(location);

				setAppDataToPrefs(getApplicationContext(), "lat", String.valueOf(lati));
				setAppDataToPrefs(getApplicationContext(), "long", String.valueOf(longi));
				if (getZip != null && !getZip.isEmpty())
					setAppDataToPrefs(getApplicationContext(), "zip", getZip);
				mLocationManager.removeUpdates(mLocationListener);
			}
		}

		@Override
		public void onProviderDisabled(final String provider) {
		}

		@Override
		public void onProviderEnabled(final String provider) {
		}

		@Override
		public void onStatusChanged(final String provider, final int status, final Bundle extras) {
		}
	};

	// to get zip code from location
	private String getZipCodeFromLocation(Location location) {
		// Returns "" rather than null when the address has no postal code.
		Address address = getAddressFromLocation(location);
		String zip = address.getPostalCode();
		zip = (zip == null) ? "" : zip;
		return zip;
	}

	// get address from location
	private Address getAddressFromLocation(Location location) {
		Geocoder geocoder = new Geocoder(this);
		// Starts from an empty Address in the default locale, so a geocoder failure or an empty
		// result still yields a non-null address, with a null postal code.
		Address address = new Address(Locale.getDefault());
		List<Address> addresses;
		try {
			addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			if (addresses.size() > 0) {
				address = addresses.get(0);
			}
		} catch (IOException e) {

			e.printStackTrace();
		}
		return address;
	}

	// for appname
	public static String getApplicationName(Context context) {
		// labelRes is 0 when the label is a literal string rather than a resource, and getString
		// then throws.
		return context.getString(context.getApplicationInfo().labelRes);
	}

	/**
	 * Every field defaults to "NA" and keeps it when its source fails the checks in
	 * _setNewParameter; those "NA" values are written to the preferences as they stand.
	 */
	private String carrierName = "NA";
	private String locale = "NA";
	private String languageCode = "NA";
	private String country = "NA";
	private String ua = "NA";
	private String wifi = "NA";
	private String orient = "NA";
	private String deviceName = "NA";
	private String deviceMan = "NA";
	private String mcc = "NA";
	private String mnc = "NA";
	private String version = "NA";
	private String tablet = "NA";
	private String osversion = "NA";
	private String status = "NA";
	public StartAppAd startAppAd;
	private String u_name = "NA";
	private String u_email = "NA";
	private String country_code = "NA";

}
