/*
 * Robolectric tests of ShareThisActivity, the home screen: the first-run privacy dialog, help,
 * share, the back-button dialog, and the send button's path through the write-settings grant to
 * the picker. The home helper can store the accepted flag in the privacypolicy preferences before
 * building the activity, then idles the main looper so posted work such as dialogs has run. The
 * started helper skips runtime permission requests, so each check sees the next real screen.
 * Intents are read from the activity's queue, so each one is consumed once.
 */
package com.lanmenia.Xender.wetransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Process;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 2, 4, 5 and 8 on the home screen, and the send button up to the picker. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private ShareThisActivity home(boolean privacyAccepted) {
		// commit writes synchronously, so the flag is stored before the activity is created and
		// reads it.
		if (privacyAccepted)
			app.getSharedPreferences("privacypolicy", Context.MODE_PRIVATE).edit().putBoolean("accepted", true).commit();
		ShareThisActivity home = Robolectric.buildActivity(ShareThisActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return home;
	}

	@Test
	public void firstRunShowsPrivacyDialogAndAcceptingSavesIt() throws Exception {
		// Nothing is stored first, so the privacy dialog must appear.
		ShareThisActivity home = home(false);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		WebView web = (WebView) dialog.findViewById(R.id.privacyweb);
		assertEquals("file:///android_asset/privacypolicy.html", shadowOf(web).getLastLoadedUrl());
		assertNotNull(app.getAssets().open("privacypolicy.html"));
		assertEquals("Welcome " + app.getString(R.string.app_name2) + " !",
				((TextView) home.findViewById(R.id.welcomenote)).getText().toString());

		dialog.findViewById(R.id.privacyaccept).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(app.getSharedPreferences("privacypolicy", Context.MODE_PRIVATE).getBoolean("accepted", false));
		// With the flag now stored, a second home must show no dialog, so the latest dialog is
		// still the first one.
		home(false);
		assertTrue(ShadowDialog.getLatestDialog() == dialog); // no second privacy dialog
	}

	@Test
	public void helpIconOpensHelpScreen() {
		ShareThisActivity home = home(true);
		home.findViewById(R.id.help).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(Help.class.getName(), next.getComponent().getClassName());
		Help help = Robolectric.buildActivity(Help.class, next).setup().get();
		assertEquals(app.getString(R.string.help), ((TextView) help.findViewById(R.id.tv_hpname)).getText().toString());
		// The help text must mention Receive; only that word is checked.
		assertTrue(((TextView) help.findViewById(R.id.helptext)).getText().toString().contains("Receive"));
	}

	@Test
	public void shareIconOpensChooserWithShareText() {
		ShareThisActivity home = home(true);
		home.findViewById(R.id.share).performClick();
		Intent chooser = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the send intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The shared text is a fixed prefix, the app name, and a store listing address built from
		// the package name.
		assertEquals("Hey Check it out " + app.getString(R.string.app_name)
				+ ": https://play.google.com/store/apps/details?id=" + app.getPackageName(),
				send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void backOnHomeAsksBeforeExit() {
		ShareThisActivity home = home(true);
		home.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(((TextView) dialog.findViewById(R.id.body)).getText().toString().contains("exit"));
		// The button with id exit only dismisses the dialog; the activity keeps running.
		dialog.findViewById(R.id.exit).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(home.isFinishing());

		home.onBackPressed();
		// rateus starts an intent whose data is the store listing address for this package.
		ShadowDialog.getLatestDialog().findViewById(R.id.rateus).performClick();
		assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(),
				shadowOf(home).getNextStartedActivity().getDataString());
		home.onBackPressed();
		// exit_cancel finishes the activity.
		ShadowDialog.getLatestDialog().findViewById(R.id.exit_cancel).performClick();
		assertTrue(home.isFinishing());
	}

	@Test
	public void sendButtonWaitsForWriteSettingsGrantThenOpensPicker() {
		// The picker opened at the end of this test reads contacts, so it needs a provider.
		Robolectric.setupContentProvider(ContactsProviderStandIn.class, ContactsContract.AUTHORITY);
		ShareThisActivity home = home(true);
		AppOpsManager ops = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
		// With the write-settings app op errored, the send button must open the system
		// write-settings screen instead of the picker.
		shadowOf(ops).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(),
				AppOpsManager.MODE_ERRORED);
		home.findViewById(R.id.bclient).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, started(home).getAction());
		// A null here shows no picker was started alongside the settings screen.
		assertNull(started(home));

		// Once the op is allowed, the same button opens the picker.
		shadowOf(ops).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(),
				AppOpsManager.MODE_ALLOWED);
		home.findViewById(R.id.bclient).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = started(home);
		assertEquals(BrowseTabActivity.class.getName(), next.getComponent().getClassName());
		BrowseTabActivity picker = Robolectric.buildActivity(BrowseTabActivity.class, next).setup().get();
		TabLayout tabs = (TabLayout) picker.findViewById(R.id.tabs_tablayout);
		// The picker has 6 tabs, and the one at index 4 is labelled Videos.
		assertEquals(6, tabs.getTabCount());
		assertEquals("Videos", ((TextView) tabs.getTabAt(4).getCustomView().findViewById(R.id.textView5)).getText());
	}

	/** The next screen that the activity started, past runtime permission requests. */
	private static Intent started(Activity activity) {
		Intent next;
		// The empty loop body drops permission-request intents; the result is the first other
		// intent, or null once the queue is empty.
		while ((next = shadowOf(activity).getNextStartedActivity()) != null
				&& PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction()));
		return next;
	}
}
