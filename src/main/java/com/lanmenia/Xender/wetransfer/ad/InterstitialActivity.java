/*
 * Shows a full-screen, portrait-locked HTML ad, taken from the launching Intent's "data" extra,
 * inside a WebView with a close button. A touch anywhere on the WebView opens the "url" extra in
 * an external viewer and finishes the activity; when that extra is missing, defaultAd_ClickUrl is
 * opened instead. Touching the close button also finishes the activity, and so does leaving the
 * screen through onPause, so the ad is never resumed.
 */
package com.lanmenia.Xender.wetransfer.ad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.lanmenia.Xender.wetransfer.R;

public class InterstitialActivity extends Activity {

	private String url = null;
	private WebView web_View;
	private String data = null;
	public String defaultAd_ClickUrl = "http://www.adlanding.example";

	/**
	 * Acts only on ACTION_DOWN, but returns true for every event, so the WebView never receives
	 * touches itself and its page cannot scroll or follow its own links.
	 */
	public OnTouchListener touch_Listener = new OnTouchListener() {

		public boolean onTouch(View v, MotionEvent event) {

			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				try {

					String uri = url;
					if (url == null) {
						uri = defaultAd_ClickUrl;
					}

					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));

					startActivity(i);
					finish();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			return true;
		}
	};

	/**
	 * Finishes on the first touch event of any kind, then still passes that event on to the
	 * button's own handling.
	 */
	public OnTouchListener closeListener = new OnTouchListener() {

		public boolean onTouch(View v, MotionEvent event) {

			finish();

			return v.onTouchEvent(event);
		}
	};

	@SuppressLint("NewApi")
	private static void configure_interstitalWebViews(WebView webView) {

		WebSettings webSettings = webView.getSettings();
		webSettings.setSupportZoom(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
			webView.setWebViewClient(new WebViewClient());
		}

		webView.setBackgroundColor(Color.TRANSPARENT);

		// Software layering is applied only from Honeycomb on, where setLayerType exists.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}

	/**
	 * Hands every link navigation to an external ACTION_VIEW activity; returning true stops the
	 * WebView from loading the page itself.
	 */
	private class WViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

			startActivity(i);

			return true;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The window features are requested before super.onCreate and setContentView, because
		// Android rejects requestWindowFeature once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);

		super.onCreate(savedInstanceState);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.vertical_layout);

		Bundle extras = getIntent().getExtras();

		// Without extras nothing is loaded and no listeners are attached, so the close button does
		// nothing.
		if (extras != null) {

			url = extras.getString("url");
			data = extras.getString("data");

			web_View = (WebView) findViewById(R.id.webView_intertital);

			web_View.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);

			configure_interstitalWebViews(web_View);
			web_View.setOnTouchListener(touch_Listener);

			Button closeButton = (Button) findViewById(R.id.closebutton);
			closeButton.setOnTouchListener(closeListener);

		}

	}

	@Override
	protected void onPause() {

		super.onPause();

		finish();

	}

}
