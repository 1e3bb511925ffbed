/*
 * Robolectric end-to-end tests in which ServerRecieverActivity receives and ClientActivity sends
 * over a loopback socket in one process. send writes two files and can add a contact, picking them
 * through the static lists. It then starts the receiver from the home screen, fakes a wifi scan
 * holding one hotspot and one ordinary network, and fakes joining with a DHCP gateway on this
 * machine. It then advances the main looper through idle until both headers report success. The
 * failure test plays the sender by hand, writing the same framing: an object-stream int for
 * contacts, then a file count, name, length and too few bytes. Both pause the Choreographer, so
 * frames advance only when idle moves the clock.
 */
package com.lanmenia.Xender.wetransfer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.lanmenia.Xender.wetransfer.dto.ContactBookDTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.DataOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;
import java.net.ConnectException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Random;

/** Jobs 10 and 11: the sender finds the receiver's hotspot, joins it and sends contacts and files. */
@RunWith(RobolectricTestRunner.class)
public class SendReceiveTest {

	@Test
	public void sendsPickedContactAndFilesToTheReceiver() throws Exception {
		// Each test passes whether to send a contact and whether to send files; the three tests
		// cover the three mixes.
		send(true, true);
	}

	@Test
	public void sendsFilesWithoutContacts() throws Exception {
		send(false, true);
	}

	@Test
	public void sendsOnlyAContact() throws Exception {
		send(true, false);
	}

	@Test
	public void senderLeavingMidFileIsAFailure() throws Exception {
		// Pausing frames keeps never-ending animations from stalling the looper.
		ShadowChoreographer.setPaused(true);
		ServerRecieverActivity receiver = startReceiver();
		// a sender announces no contact and one 1000-byte file, sends 10 bytes of it and goes
		long until = System.currentTimeMillis() + 20000;
		// Retries every 100 ms of idled time until the receiver accepts on port 6789, failing
		// after 20 s.
		Socket peer = null;
		while (peer == null) {
			try {
				peer = new Socket("127.0.0.1", 6789);
			} catch (ConnectException notListeningYet) {
				assertTrue(System.currentTimeMillis() < until);
				idle(Duration.ofMillis(100));
			}
		}
		try {
			// An ObjectOutputStream writes its stream header when built; flushing sends it with
			// the int, so the receiver can open its object stream before the data stream follows.
			ObjectOutputStream contacts = new ObjectOutputStream(peer.getOutputStream());
			contacts.writeInt(0);
			contacts.flush();
			DataOutputStream out = new DataOutputStream(peer.getOutputStream());
			out.writeInt(1);
			out.writeUTF("part.bin");
			// The announced length is 1000, but only 10 bytes follow, so the receiver hits end of
			// stream 990 bytes short.
			out.writeLong(1000);
			out.write(new byte[10]);
		} finally {
			peer.close();
		}
		TextView title = (TextView) receiver.findViewById(R.id.header_text);
		// Waits while the title still starts with Recieving., the in-progress text, up to the 20 s
		// limit.
		while (System.currentTimeMillis() < until && title.getText().toString().startsWith("Recieving."))
			idle(Duration.ofMillis(10));
		assertEquals("Recieving Failed", title.getText().toString());
		ViewGroup row = (ViewGroup) ((ViewGroup) receiver.findViewById(R.id.progresslayout)).getChildAt(0);
		// The file's row keeps its right image hidden, so the failed file is not marked done.
		assertEquals(View.GONE, row.findViewById(R.id.rightimage).getVisibility());
	}

	private void send(boolean withContact, boolean withFiles) throws Exception {
		// frames run only as the test moves the clock, since the wifi arcs' animations never end
		ShadowChoreographer.setPaused(true);
		Context context = RuntimeEnvironment.getApplication();
		Robolectric.setupContentProvider(ContactsProviderStandIn.class, ContactsContract.AUTHORITY);
		File note = new File(context.getCacheDir(), "notes.txt");
		Files.write(note.toPath(), "hello receiver".getBytes(StandardCharsets.UTF_8));
		// larger than the 4096-byte buffers on both sides
		File movie = new File(context.getCacheDir(), "movie.mp4");
		// Seed 7 makes the bytes repeatable; 300000 bytes are 73 full 4096-byte chunks (299008)
		// plus 992, so a final partial chunk is also copied.
		byte[] frames = new byte[300000];
		new Random(7).nextBytes(frames);
		Files.write(movie.toPath(), frames);
		// The lists are static, so earlier tests' picks are cleared first.
		BrowseTabActivity.selectedFile.clear();
		BrowseTabActivity.selectedContacts.clear();
		if (withFiles) {
			Utils.addMYFile(BrowseTabActivity.selectedFile, note, true);
			Utils.addMYFile(BrowseTabActivity.selectedFile, movie, true);
		}
		if (withContact)
			pickContact(context);

		ServerRecieverActivity receiver = startReceiver();

		// The second half of the hotspot SSID below is built from this same name.
		Utils.profile_name = "Alice";
		ScanResult hotspot = new ScanResult();
		// The sender must list only this entry: two Utils.encrypt results joined by a dash, while
		// HomeWifi has no such form.
		hotspot.SSID = Utils.encrypt("123") + "-" + Utils.encrypt("Alice");
		hotspot.BSSID = "02:00:00:00:00:01";
		// The hotspot is open, while the other network is WPA2.
		hotspot.capabilities = "[ESS]";
		ScanResult other = new ScanResult();
		other.SSID = "HomeWifi";
		other.BSSID = "02:00:00:00:00:02";
		other.capabilities = "[WPA2-PSK-CCMP][ESS]";
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		shadowOf(wifi).setScanResults(java.util.Arrays.asList(other, hotspot));

		ClientActivity sender = Robolectric.buildActivity(ClientActivity.class).setup().get();
		// Wifi is enabled and both broadcasts are sent, each followed by a short idle so the
		// sender's receivers run.
		wifi.setWifiEnabled(true);
		context.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
				.putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
		idle(Duration.ofMillis(50));
		context.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		idle(Duration.ofMillis(50));
		GridView list = (GridView) sender.findViewById(R.id.listView_1);
		// Only the hotspot is listed.
		assertEquals(1, list.getAdapter().getCount());

		// the phone joins the tapped hotspot, whose gateway is this machine; without a contact it
		// is still on another network when the sender first looks
		WifiInfo joined = ShadowWifiInfo.newInstance();
		shadowOf(joined).setSSID(withContact ? hotspot.SSID : other.SSID);
		shadowOf(wifi).setConnectionInfo(joined);
		DhcpInfo dhcp = new DhcpInfo();
		// The sender connects to the gateway address, which points the socket at the receiver in
		// this process.
		dhcp.gateway = 0x0100007f; // 127.0.0.1
		shadowOf(wifi).setDhcpInfo(dhcp);
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A connected wifi network tells the sender the link is up.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
		list.performItemClick(list.getChildAt(0), 0, 0);
		idle(Duration.ofSeconds(4));
		// the sender first looks 3.5 s after the joining task ends
		idle(Duration.ofSeconds(4));
		shadowOf(joined).setSSID(hotspot.SSID);
		// After the switch the sender finds itself on the hotspot SSID in both cases.
		idle(Duration.ofSeconds(1));

		TextView receiverTitle = (TextView) receiver.findViewById(R.id.header_text);
		TextView senderTitle = (TextView) sender.findViewById(R.id.header_text);
		// The receiver stores incoming files in MobiShare under external storage.
		File received = new File(Environment.getExternalStorageDirectory(), "MobiShare");
		// the main thread keeps up with both sides' rows, as a phone's would
		long until = System.currentTimeMillis() + 60000;
		// Idles in 10 ms steps until both headers show success, up to 60 s of real time.
		while (System.currentTimeMillis() < until && !(receiverTitle.getText().toString().equals("Recieved Successfully")
				&& senderTitle.getText().toString().equals("Send Successfully"))) {
			idle(Duration.ofMillis(10));
		}
		assertEquals("Recieved Successfully", receiverTitle.getText().toString());
		if (withFiles) {
			// Files must match byte for byte, which checks the chunk loop on both sides.
			assertArrayEquals(Files.readAllBytes(note.toPath()), Files.readAllBytes(new File(received, "notes.txt").toPath()));
			assertArrayEquals(frames, Files.readAllBytes(new File(received, "movie.mp4").toPath()));
		}
		assertEquals("Send Successfully", senderTitle.getText().toString());
		// the receiver saved its own copy of the contact, number included
		Cursor saved = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				null, ContactsContract.CommonDataKinds.Phone.NUMBER + " = ?", new String[] { "555-0123" }, null);
		// Sender and receiver share this process's provider, so a sent contact yields 2 rows with
		// 555-0123: the original and the receiver's copy.
		assertEquals(withContact ? 2 : 0, saved.getCount());
		saved.close();
		// the sender's thread lets the network go, then clears the picks
		while (System.currentTimeMillis() < until && !(BrowseTabActivity.selectedFile.isEmpty()
				&& BrowseTabActivity.selectedContacts.isEmpty())) {
			// The sender's thread clears both lists after it lets the network go, so this waits
			// for that.
			idle(Duration.ofMillis(100));
		}
		assertTrue(BrowseTabActivity.selectedFile.isEmpty() && BrowseTabActivity.selectedContacts.isEmpty());
		// a row each: the contact saved, then both files done
		ViewGroup rows = (ViewGroup) receiver.findViewById(R.id.progresslayout);
		// One row per contact plus one per file, e.g. 3 with both, 2 for files only and 1 for the
		// contact alone.
		assertEquals((withContact ? 1 : 0) + (withFiles ? 2 : 0), rows.getChildCount());
		for (int i = 0; i < rows.getChildCount(); i++)
			assertEquals(withContact && i == 0 ? "Saved" : "Progress:100%",
					((TextView) rows.getChildAt(i).findViewById(R.id.child_file_desc)).getText().toString());
	}

	/** The receiving phone taps Receive on its home screen. */
	private static ServerRecieverActivity startReceiver() throws Exception {
		ShareThisActivity home = Robolectric.buildActivity(ShareThisActivity.class).setup().get();
		// The server button starts the receiver screen; started picks its intent out of any others
		// the home screen launched.
		home.findViewById(R.id.server).performClick();
		idle(Duration.ofSeconds(1));
		ServerRecieverActivity receiver = Robolectric.buildActivity(ServerRecieverActivity.class,
				FileBrowserTest.started(home, ServerRecieverActivity.class)).setup().get();
		// The extra idle lets the receiver begin listening before the caller goes on.
		idle(Duration.ofMillis(500));
		return receiver;
	}

	private static void pickContact(Context context) {
		// The picked entry is keyed by the raw contact id and named as the provider row, then
		// added through the same addMYFile call the picker uses.
		long id = ContentUris.parseId(context.getContentResolver().insert(
				ContactsContract.RawContacts.CONTENT_URI, new ContentValues()));
		data(context, id, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, "Bob Sender");
		data(context, id, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, "555-0123");
		ContactBookDTO contact = new ContactBookDTO();
		contact.set_ID(String.valueOf(id));
		contact.setDISPLAY_NAME("Bob Sender");
		Utils.addMYFile(BrowseTabActivity.selectedContacts, contact, true);
	}

	private static void data(Context context, long rawContactId, String mimetype, String value) {
		ContentValues row = new ContentValues();
		row.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
		row.put(ContactsContract.Data.MIMETYPE, mimetype);
		row.put(ContactsContract.Data.DATA1, value);
		context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, row);
	}

	/**
	 * Sleeps a quarter of the span plus 5 ms of real time so background threads can progress, then
	 * moves the paused looper clock by the full span and runs what is due; 4 s gives a 1005 ms
	 * sleep.
	 */
	private static void idle(Duration time) throws InterruptedException {
		Thread.sleep(time.toMillis() / 4 + 5);
		shadowOf(Looper.getMainLooper()).idleFor(time);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
