/*
 * Lists the MobiShare folder of external storage in a ListView through one Manager_Files_Folder,
 * which holds the current folder, and one EVENT_HANDLER, which holds the listing and feeds the
 * rows. A tap on a readable folder moves into it. A tap on a file does nothing. back_btn moves up
 * a folder. The banner is hidden on pause and shown again on resume, and the thumbnail worker is
 * interrupted when the screen is destroyed.
 */
package com.lanmenia.Xender.wetransfer;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.lanmenia.Xender.wetransfer.ad.BannerAdManager;

import java.io.File;

/**
 * Received files: browses the MobiShare folder of external storage, where ServerRecieverActivity
 * saves what it receives. Folders open on a tap, back_btn goes up; files have no toggles here.
 */
public class BrowseMyFolder extends Activity {

	private Manager_Files_Folder manager_Files_Folder;
	private EVENT_HANDLER _EVENT_HANDLER;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.browsing);
		ListView lv = (ListView) findViewById(R.id.android_list);

		// true makes the storage root the manager's root, so back_btn can climb from MobiShare up
		// to the storage root but never above it.
		manager_Files_Folder = new Manager_Files_Folder(true);
		manager_Files_Folder.setShowHiddenFiles(false);
		// Type 1 puts folders first, then sorts names without regard to case.
		manager_Files_Folder.setSortType(1);
		// The constructor lists MobiShare by full path and makes it the manager's current folder
		// before any row exists; a missing folder lists as empty.
		_EVENT_HANDLER = new EVENT_HANDLER(this, manager_Files_Folder,
				Environment.getExternalStorageDirectory().getAbsolutePath() + "/MobiShare");
		_EVENT_HANDLER.setTextColor_upper_dpwn_Info(Color.WHITE);
		// Must come before set_ListAdapter_RowList, whose createThumbnails returns at once while
		// thumbnails are off.
		_EVENT_HANDLER.set_ShowThumbnails_Preview(true);
		// false hides the pick toggle on every row.
		EVENT_HANDLER.TableRowListItem tableRowListItem = _EVENT_HANDLER.new TableRowListItem(false);
		// Stores the adapter that updateDirectory notifies and starts the first thumbnail pass, so
		// it has to run before any tap or back press.
		_EVENT_HANDLER.set_ListAdapter_RowList(tableRowListItem);
		lv.setAdapter(tableRowListItem);
		((ImageView) findViewById(R.id.back_btn)).setOnClickListener(_EVENT_HANDLER);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String file_name = _EVENT_HANDLER.getData(position);
				// The name is resolved against the manager's current folder, the same folder the
				// listing came from.
				File file = new File(manager_Files_Folder.getCurrentDir(), file_name);
				if (!file.isDirectory())
					return;
				if (file.canRead()) {
					_EVENT_HANDLER.stop_creationof_ThumbnailThread();
					// false joins the name to the current folder, moves into it and returns its
					// listing.
					_EVENT_HANDLER.updateDirectory(manager_Files_Folder.getNextDir(file_name, false));
				} else {
					Toast.makeText(BrowseMyFolder.this, "Can't read folder due to permissions",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		SplashActivity spl = new SplashActivity();
		spl.Adcounter(BrowseMyFolder.this);
	}

	@Override
	protected void onPause() {
		BannerAdManager.getAdInstance(this).isBackground(true);
		BannerAdManager.getAdInstance(this).showAds(false);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		BannerAdManager.getAdInstance(this).isBackground(false);
		BannerAdManager.getAdInstance(this).showAds(true);
		BannerAdManager.getAdInstance(this).showBannerAdsNow();
	}

	@Override
	protected void onDestroy() {
		// The worker checks for an interrupt before each name, so a decode already in progress
		// still finishes.
		_EVENT_HANDLER.stop_creationof_ThumbnailThread();
		super.onDestroy();
	}
}
