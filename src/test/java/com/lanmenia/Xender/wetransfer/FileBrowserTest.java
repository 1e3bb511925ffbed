/*
 * Robolectric tests of folder listings: the file tab inside BrowseTabActivity, the BrowseMyFolder
 * screen that lists the MobiShare folder in external storage, and the PrivacyPolicy screen. The
 * static file helper creates files under external storage and is reused by PickerTest. The static
 * started helper finds the intent an activity launched for a given screen and is reused by
 * SendReceiveTest. names idles the main looper before reading the adapter, so changes posted after
 * a click are counted. BrowseTabActivity.selectedFile is static and is cleared before each test.
 */
package com.lanmenia.Xender.wetransfer;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The File tab's folder browser, the received-files screen and the privacy policy screen. */
@RunWith(RobolectricTestRunner.class)
public class FileBrowserTest {

	private File storage;

	@Before
	public void setUp() {
		// Files are created under the directory Environment reports, which is where the browsers
		// start.
		storage = Environment.getExternalStorageDirectory();
		BrowseTabActivity.selectedFile.clear();
	}

	@Test
	public void fileTabOpensFolderPicksFileAndGoesBack() throws Exception {
		File note = file(storage, "Docs/note.txt");
		// A dot-named file beside note.txt; the listing of Docs must leave it out.
		file(storage, "Docs/.hidden");
		// the Contacts tab opens first and reads the phone's contacts
		Robolectric.setupContentProvider(ContactsProviderStandIn.class, ContactsContract.AUTHORITY);
		BrowseTabActivity activity = Robolectric.buildActivity(BrowseTabActivity.class).setup().get();
		((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(5);
		// Switching to pager index 5 builds the file tab; idling lets its fragment create its
		// view.
		idle();
		View fileTab = null;
		// Only the file tab's view holds android_list; the null check skips fragments that have no
		// view.
		for (Fragment f : activity.getSupportFragmentManager().getFragments())
			if (f.getView() != null && f.getView().findViewById(R.id.android_list) != null)
				fileTab = f.getView();
		ListView lv = (ListView) fileTab.findViewById(R.id.android_list);
		// The adapter is read once and reused, so later checks rely on the list updating this same
		// adapter when folders change.
		ListAdapter rows = lv.getAdapter();

		int docs = names(rows).indexOf("Docs");
		// A folder row hides its toggle, so only files can be picked.
		assertEquals(View.GONE, toggle(lv, docs).getVisibility());
		lv.performItemClick(null, docs, 0);
		assertEquals(Arrays.asList("note.txt"), names(rows));

		ToggleButton tgl = toggle(lv, 0);
		assertEquals(View.VISIBLE, tgl.getVisibility());
		tgl.performClick();
		assertEquals(1, BrowseTabActivity.selectedFile.size());
		assertEquals(note.getPath(), BrowseTabActivity.selectedFile.get(0).getFile().getPath());
		// toggle builds a fresh row each time, so its checked state must come from the stored
		// selection, not from the button just clicked.
		assertTrue(toggle(lv, 0).isChecked());
		tgl.performClick();
		assertTrue(BrowseTabActivity.selectedFile.isEmpty());
		assertFalse(toggle(lv, 0).isChecked());

		fileTab.findViewById(R.id.back_btn).performClick();
		// Back from Docs returns to the storage root.
		assertTrue(names(rows).contains("Docs"));
		// the root of external storage is the top
		fileTab.findViewById(R.id.back_btn).performClick();
		// A second back at the root leaves the list unchanged.
		assertTrue(names(rows).contains("Docs"));
	}

	@Test
	public void receivedFilesScreenBrowsesMobiShare() throws Exception {
		file(storage, "MobiShare/got.txt");
		file(storage, "MobiShare/album/pic.txt");
		ShareThisActivity home = Robolectric.buildActivity(ShareThisActivity.class).setup().get();
		// The receive-files button starts BrowseMyFolder; started pulls out that intent so the
		// screen is built as the app launched it.
		home.findViewById(R.id.recievefiles).performClick();
		BrowseMyFolder screen = Robolectric.buildActivity(BrowseMyFolder.class,
				started(home, BrowseMyFolder.class)).setup().get();
		ListView lv = (ListView) screen.findViewById(R.id.android_list);
		ListAdapter rows = lv.getAdapter();

		assertEquals(Arrays.asList("album", "got.txt"), names(rows));
		// Row 1 is the file got.txt, and even its toggle is hidden, so nothing here can be picked.
		assertEquals(View.GONE, toggle(lv, 1).getVisibility());
		// Opening album replaces the rows with its contents; back restores the MobiShare listing.
		lv.performItemClick(null, 0, 0);
		assertEquals(Arrays.asList("pic.txt"), names(rows));
		screen.findViewById(R.id.back_btn).performClick();
		assertEquals(Arrays.asList("album", "got.txt"), names(rows));
	}

	@Test
	public void missingMobiShareListsNothing() {
		// No MobiShare folder is created here, so the list must be empty.
		BrowseMyFolder screen = Robolectric.buildActivity(BrowseMyFolder.class).setup().get();
		assertEquals(0, ((ListView) screen.findViewById(R.id.android_list)).getAdapter().getCount());
	}

	@Test
	public void policyScreenShowsTheAssetAndReturns() throws Exception {
		ShareThisActivity home = Robolectric.buildActivity(ShareThisActivity.class).setup().get();
		home.findViewById(R.id.img_privacy).performClick();
		PrivacyPolicy screen = Robolectric.buildActivity(PrivacyPolicy.class,
				started(home, PrivacyPolicy.class)).setup().get();

		WebView web = (WebView) screen.findViewById(R.id.privacyweb);
		assertEquals("file:///android_asset/privacypolicy.html", shadowOf(web).getLastLoadedUrl());
		// The first read returns a non-zero byte, so the asset exists and is not empty.
		assertTrue(screen.getAssets().open("privacypolicy.html").read() > 0);
		screen.findViewById(R.id.privacyaccept).performClick();
		// Accepting only finishes this screen.
		assertTrue(screen.isFinishing());
	}

	/**
	 * Creates missing parent folders and writes four bytes, replacing any earlier file at that
	 * path; returns the file.
	 */
	static File file(File storage, String path) throws Exception {
		File f = new File(storage, path);
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		out.write("data".getBytes("UTF-8"));
		out.close();
		return f;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static List<String> names(ListAdapter rows) {
		idle();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < rows.getCount(); i++)
			names.add((String) rows.getItem(i));
		return names;
	}

	private static ToggleButton toggle(ListView lv, int position) {
		// Passing the list as parent builds a fresh row, so the result reflects current state.
		return (ToggleButton) lv.getAdapter().getView(position, null, lv).findViewById(R.id.browser_row_tgl);
	}

	/** The intent the activity started for that screen (other screens, e.g. ads, are skipped). */
	static Intent started(Activity from, Class<?> screen) {
		Intent i;
		// Each call removes intents from the queue, including skipped ones, so asking twice for
		// the same screen fails unless it was started twice.
		while ((i = shadowOf(from).getNextStartedActivity()) != null)
			if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName()))
				return i;
		// Reached when the queue runs out without a match.
		throw new AssertionError(screen.getSimpleName() + " not started");
	}
}
