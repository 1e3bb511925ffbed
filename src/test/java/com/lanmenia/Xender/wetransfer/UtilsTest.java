/*
 * Drives three flows that rest on Utils under Robolectric. It renames the profile through the edit
 * dialog, checking toasts, preferences and the welcome text. It feeds fake Wi-Fi scans and
 * broadcasts to ClientActivity and checks which hotspots become list items. It adds and removes
 * files in a pick list.
 */
package com.lanmenia.Xender.wetransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.lanmenia.Xender.wetransfer.dto.ImagesDTO;
import com.lanmenia.Xender.wetransfer.dto.SelectedFileDTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** Jobs 3 and 10 and the pick lists of job 9, as far as they rest on Utils. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	@Test
	public void changeNameSavesOnlyAlphanumericNamesOfFourOrMore() {
		ShareThisActivity home = Robolectric.buildActivity(ShareThisActivity.class).setup().get();
		SharedPreferences prefs = home.getSharedPreferences(home.getPackageName(), 0);
		TextView welcome = (TextView) home.findViewById(R.id.welcomenote);

		// "ab cd" holds a space, so it fails the character rule.
		changeName(home, "ab cd");
		assertEquals("Name should be alphanumeric and only _ and @ allow to use.", ShadowToast.getTextOfLatestToast());
		assertFalse(prefs.contains("profile_name"));
		// the rejected name is neither shown nor used
		assertEquals(home.getString(R.string.app_name2), Utils.profile_name);
		// The welcome line still uses the name Utils.profile_name held before the failed attempts.
		assertEquals("Welcome " + Utils.profile_name + " !", welcome.getText().toString());

		// "abc" passes the character rule but is one short of four characters, so the length toast
		// shows.
		changeName(home, "abc");
		assertEquals("Enter 4 character at least", ShadowToast.getTextOfLatestToast());
		assertFalse(prefs.contains("profile_name"));
		assertFalse(welcome.getText().toString().contains("abc"));

		// Eight characters of letters, digits, _ and @ pass both checks, so the name is saved and
		// shown.
		changeName(home, "Ravi_01@");
		assertEquals("Ravi_01@", prefs.getString("profile_name", null));
		assertEquals("Welcome Ravi_01@ !", welcome.getText().toString());
	}

	/**
	 * Clicking img_edit opens the dialog, and getLatestDialog finds the one just opened. Its field
	 * shares the id img_edit, and privacyaccept confirms. Idling the looper lets posted work
	 * update the toast and the text before the caller asserts.
	 */
	private static void changeName(ShareThisActivity home, String name) {
		home.findViewById(R.id.img_edit).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.img_edit)).setText(name);
		dialog.findViewById(R.id.privacyaccept).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void sendListShowsOnlyTheAppsHotspotsByProfileName() {
		ShadowChoreographer.setPaused(true); // the searching arcs animate without end
		String longName = "Sixteen_chars_@1";
		// built as EngineHotSpot builds it, with and without the device id part
		String withId = Utils.encrypt("3f9") + "-" + Utils.encrypt(longName);
		// A Wi-Fi SSID holds at most 32 bytes, so a sixteen-character name with the id part must
		// still fit.
		assertTrue(withId.getBytes().length <= 32);
		Context context = RuntimeEnvironment.getApplication();
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// Five networks: two in the app's encoded form (with and without the id before the dash)
		// and three plain ones, which must be filtered out.
		shadowOf(wifi).setScanResults(Arrays.asList(scan("HomeWifi"), scan(withId), scan("AndroidAP_1234"),
				scan("Guest-Net"), scan("-" + Utils.encrypt("Friend"))));

		ClientActivity sender = Robolectric.buildActivity(ClientActivity.class).setup().get();
		// The enabled broadcast goes first and the scan-results broadcast second. Each is followed
		// by a looper idle so the activity's receivers run before the next step.
		context.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
				.putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		context.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

		ListAdapter list = ((GridView) sender.findViewById(R.id.listView_1)).getAdapter();
		// Only the two encoded SSIDs remain. Each name is decoded from the part after the dash,
		// and they come out in scan order.
		assertEquals(2, list.getCount());
		assertEquals(longName, ((ImagesDTO) list.getItem(0)).getName());
		assertEquals("Friend", ((ImagesDTO) list.getItem(1)).getName());
	}

	/**
	 * A bare open-network scan entry; only SSID and capabilities are set.
	 */
	private static ScanResult scan(String ssid) {
		ScanResult result = new ScanResult();
		result.SSID = ssid;
		result.capabilities = "[ESS]";
		return result;
	}

	@Test
	public void pickingTwiceKeepsOneAndUnpickingRemovesIt() {
		ArrayList<SelectedFileDTO> picked = new ArrayList<SelectedFileDTO>();
		File apk = new File("/data/app/base.apk");
		Utils.addMYApk(picked, "Notes.apk", apk, true);
		// Adding the same file again leaves the list at two entries, and the first keeps the name
		// given to addMYApk rather than base.apk.
		Utils.addMYFile(picked, apk, true);
		Utils.addMYFile(picked, new File("/sdcard/song.mp3"), true);
		assertEquals(2, picked.size());
		assertEquals("Notes.apk", picked.get(0).getFilename());
		assertTrue(Utils.checkExist(apk, picked));

		Utils.addMYFile(picked, apk, false);
		// A second removal of a file no longer in the list changes nothing.
		Utils.addMYFile(picked, apk, false);
		assertFalse(Utils.checkExist(apk, picked));
		// With the apk gone, song.mp3 moves to index 0.
		assertEquals("song.mp3", picked.get(0).getFilename());
	}
}
