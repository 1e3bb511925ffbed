/*
 * Performs blocking HTTP requests that all send the shared SplashActivity.AD_USERAGENT header. One
 * fetches and decodes an image, one reads a text body with GET, and one POSTs a map of parameters
 * encoded by getQuery. Each method opens its own HttpURLConnection and catches its own exceptions,
 * reporting failure only through its return value: null for the image and the GET text, an empty
 * string for the POST. Callers must check the result, and because every call waits on network I/O,
 * these methods belong off the UI thread.
 */
package com.lanmenia.Xender.wetransfer.ad;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lanmenia.Xender.wetransfer.SplashActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;

public class ConnectionApi {

	/**
	 * Returns null when the URL is malformed, when connecting or reading fails, or when
	 * BitmapFactory cannot decode the bytes into an image.
	 */
	public static Bitmap get_AdsImagesFromUrl(String imageUrl) {

		try {
			URL url = new URL(imageUrl);

			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();

			connection.setRequestProperty("User-Agent", SplashActivity.AD_USERAGENT);
			connection.setDoInput(true);
			connection.connect();
			InputStream input = connection.getInputStream();

			Bitmap myBitmap = BitmapFactory.decodeStream(input);
			input.close();
			connection.disconnect();

			return myBitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * Lines are joined without their line breaks, so a body "a\nb" comes back as "ab". Null is
	 * returned on any failure, and the finally block disconnects the connection either way.
	 */
	public static String get_DataFrmUrl2(String urlLink) {

		HttpURLConnection conn = null;
		InputStream is = null;
		String response = null;
		try {
			URL url = new URL(urlLink);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");

			conn.setReadTimeout(10000 /* milliseconds */);
			conn.setConnectTimeout(15000 /* milliseconds */);
			conn.setDoInput(true);
			conn.setRequestProperty("User-Agent", SplashActivity.AD_USERAGENT);

			is = conn.getInputStream();

			// Read the stream
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(isr);
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
			response = sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}

		return response;
	}

	public static String sendAppPostData(String appUrl, HashMap<String, String> postDataParams) {
		URL url;
		String response = "";
		try {
			url = new URL(appUrl);

			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(15000 /* milliseconds */);
			conn.setConnectTimeout(15000 /* milliseconds */);
			conn.setRequestMethod("POST");
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json");
			conn.setRequestProperty("User-Agent", SplashActivity.AD_USERAGENT);

			String con_dt = getQuery(postDataParams);
			byte[] outputBytes = con_dt.getBytes("UTF-8");

			OutputStream os = conn.getOutputStream();
			os.write(outputBytes);
			os.close();

			// Any status other than 200 yields "", so callers cannot tell a server error from an
			// empty reply.
			int responseCode = conn.getResponseCode();

			if (responseCode == HttpURLConnection.HTTP_OK) {
				BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				String line;
				while ((line = br.readLine()) != null) {
					response += line;
				}
				br.close();

			} else {
				response = "";

			}
			conn.disconnect();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return response;
	}

	/**
	 * Joins the pairs as key=value with "&" between them, URL-encoding each side in UTF-8; for
	 * {"q":"a b"} the result is "q=a+b". Pair order follows HashMap iteration rather than
	 * insertion, and an empty map gives "".
	 */
	private static String getQuery(HashMap<String, String> params) throws UnsupportedEncodingException
	{
		StringBuilder result = new StringBuilder();
		boolean first = true;

		for (String key : params.keySet()) {
			if (first)
				first = false;
			else
				result.append("&");

			result.append(URLEncoder.encode(key, "UTF-8"));
			result.append("=");
			result.append(URLEncoder.encode(params.get(key), "UTF-8"));
		}

		return result.toString();
	}

}
