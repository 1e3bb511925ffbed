/*
 * Robolectric tests of BrowseTabActivity's media tabs and its Send button. setUp points external
 * storage at the folder named by the EXTERNAL_STORAGE environment variable, empties it, and clears
 * both static selection lists, so each test starts with nothing on disk or picked. The media test
 * installs one package and writes photos, a song and a clip, then for pager pages 1 to 4 waits
 * until the page's child view shows, finds a cell by its label, and checks single picks and
 * select-all against BrowseTabActivity.selectedFile. The Send test checks the toast with no picks
 * and the start of ClientActivity once a file is added.
 */
package com.lanmenia.Xender.wetransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lanmenia.Xender.wetransfer.dto.SelectedFileDTO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Job 9: the Apps, Photos, Audios and Videos tabs list what the phone holds; picks and Send. */
@RunWith(RobolectricTestRunner.class)
public class PickerTest {

	private File storage;

	@Before
	public void setUp() {
		// the root that AllFilesTypeBrowser walks is the phone's external storage
		storage = new File(System.getenv("EXTERNAL_STORAGE"));
		// Files left from an earlier run would change the tab counts, so the folder is removed
		// before being made again; if the variable is unset, new File(null) throws a
		// NullPointerException.
		delete(storage);
		storage.mkdirs();
		// Makes Environment report this folder as external storage for the app's code.
		ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
		BrowseTabActivity.selectedFile.clear();
		BrowseTabActivity.selectedContacts.clear();
		// the Contacts tab opens first and reads the phone's contacts
		Robolectric.setupContentProvider(ContactsProviderStandIn.class, ContactsContract.AUTHORITY);
	}

	@Test
	public void mediaTabsListWhatTheyFindAndPickIt() throws Exception {
		File apk = FileBrowserTest.file(storage, "apps/notes.apk");
		PackageInfo notes = new PackageInfo();
		notes.packageName = "com.example.notes";
		notes.applicationInfo = new ApplicationInfo();
		notes.applicationInfo.packageName = notes.packageName;
		// The package's source file is the apk written above, so picking the app selects that
		// file.
		notes.applicationInfo.sourceDir = apk.getPath();
		// This label is the name the apps tab must show, the first entry of names below.
		notes.applicationInfo.nonLocalizedLabel = "Notes";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(notes);
		File photo = FileBrowserTest.file(storage, "DCIM/photo.jpg");
		File photo2 = FileBrowserTest.file(storage, "DCIM/photo2.jpg");
		// A non-image file and an image in a dot-folder; the photos tab must count 2, so both are
		// left out.
		FileBrowserTest.file(storage, "DCIM/readme.txt");
		FileBrowserTest.file(storage, "DCIM/.thumbnails/thumb.jpg");
		File song = FileBrowserTest.file(storage, "Music/song.mp3");
		File clip = FileBrowserTest.file(storage, "Movies/clip.mp4");

		BrowseTabActivity picker = Robolectric.buildActivity(BrowseTabActivity.class).setup().get();
		String[] names = { "Notes", "photo.jpg", "song.mp3", "clip.mp4" };
		File[] files = { apk, photo, song, clip };
		// Pages 1 to 4 line up with names[tab - 1] and files[tab - 1].
		for (int tab = 1; tab <= 4; tab++) {
			((ViewPager) picker.findViewById(R.id.pager)).setCurrentItem(tab);
			// FragmentPagerAdapter tags each page android:switcher:<pager id>:<position>, which is
			// how this page's fragment is found.
			View page = picker.getSupportFragmentManager()
					.findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab).getView();
			long until = System.currentTimeMillis() + 20000;
			// A visible child view is taken as the sign that the tab finished loading; the wait
			// gives up after 20 s and later lookups then fail.
			while (page.findViewById(R.id.child).getVisibility() != View.VISIBLE && System.currentTimeMillis() < until) {
				Thread.sleep(20);
				idle();
			}
			GridView grid = (GridView) page.findViewById(R.id.appgridview);
			int position = position(grid, names[tab - 1]);
			// The apps tab's count is not checked; photos must list 2 and the others 1.
			if (tab > 1)
				assertEquals(tab == 2 ? 2 : 1, grid.getAdapter().getCount());
			if (tab == 2) {
				// a cell that the grid re-binds to the other photo picks that photo
				View cell = grid.getAdapter().getView(position, null, grid);
				// A cell built for one photo is reused as convertView for photo2's position;
				// clicking its toggle must pick photo2, so the listener follows the rebinding.
				View rebound = grid.getAdapter().getView(position(grid, "photo2.jpg"), cell, grid).findViewById(R.id.tgl_btn);
				rebound.performClick();
				assertEquals(photo2.getPath(), BrowseTabActivity.selectedFile.get(0).getFile().getPath());
				// The second click unpicks photo2, so the single-pick check below starts from an
				// empty list.
				rebound.performClick();
			}

			// Each toggle call builds a new cell, so the click and the later checks share state
			// only through selectedFile.
			toggle(grid, position).performClick();
			assertEquals(1, BrowseTabActivity.selectedFile.size());
			assertEquals(files[tab - 1].getPath(), BrowseTabActivity.selectedFile.get(0).getFile().getPath());
			toggle(grid, position).performClick();
			assertTrue(BrowseTabActivity.selectedFile.isEmpty());

			View selectAll = page.findViewById(R.id.toggleButton1);
			selectAll.performClick();
			// Idling runs any updates posted by select-all before the grid is read again.
			idle();
			assertTrue(toggle(grid, position).isChecked());
			// Select-all picks exactly the listed items, e.g. 2 on the photos tab.
			assertEquals(grid.getAdapter().getCount(), BrowseTabActivity.selectedFile.size());
			for (SelectedFileDTO pick : BrowseTabActivity.selectedFile)
				if (tab == 1 && pick.getFile().equals(apk))
					assertEquals("Notes.apk", pick.getFilename()); // as the app's own toggle names it
			selectAll.performClick();
			idle();
			assertTrue(BrowseTabActivity.selectedFile.isEmpty());
		}
	}

	@Test
	public void sendNeedsAPickThenOpensTheSender() throws Exception {
		BrowseTabActivity picker = Robolectric.buildActivity(BrowseTabActivity.class).setup().get();
		// With nothing picked, Send shows a toast and the picker stays open.
		picker.findViewById(R.id.selected_btn).performClick();
		assertEquals("Please Select First", ShadowToast.getTextOfLatestToast());
		assertFalse(picker.isFinishing());

		// Adds the song straight to the static list; Send then starts ClientActivity and finishes
		// the picker.
		Utils.addMYFile(BrowseTabActivity.selectedFile, FileBrowserTest.file(storage, "Music/song.mp3"), true);
		picker.findViewById(R.id.selected_btn).performClick();
		Intent next = shadowOf(picker).getNextStartedActivity();
		assertEquals(ClientActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(picker.isFinishing());
	}

	private static void delete(File f) {
		// listFiles returns null for a plain file or a missing path, which ends the recursion.
		File[] children = f.listFiles();
		if (children != null)
			for (File child : children)
				delete(child);
		f.delete();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Returns the first position whose tv1 label equals the name; getView with a null convertView
	 * builds each cell fresh.
	 */
	private static int position(GridView grid, String name) {
		ListAdapter items = grid.getAdapter();
		for (int i = 0; i < items.getCount(); i++)
			if (name.equals(((TextView) items.getView(i, null, grid).findViewById(R.id.tv1)).getText().toString()))
				return i;
		// Thrown when no cell has that label.
		throw new AssertionError(name + " not listed");
	}

	private static ToggleButton toggle(GridView grid, int position) {
		return (ToggleButton) grid.getAdapter().getView(position, null, grid).findViewById(R.id.tgl_btn);
	}
}
