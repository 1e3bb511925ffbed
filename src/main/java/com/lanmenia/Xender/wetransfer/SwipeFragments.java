/*
 * Shows one kind of selectable content per instance, chosen by the "index" argument: 0 contacts, 1
 * installed apps, 2 images, 3 audio, 4 video, 5 a folder browser. Types 0 to 4 load their entries
 * off the main thread and then hand off to the Handler `handle` with the same number as the
 * message code; on the main thread it builds or refreshes the adapter, hides the progress bar and
 * shows the select-all row. A select-all click adds every loaded entry to, or removes it from, the
 * static selection sets on BrowseTabActivity, then sends the same code so the grid or list redraws
 * its check state. For types 1 to 4, `selectAllSync` ignores repeat clicks until the handler
 * clears it, and `selectinterface` lets an adapter uncheck the toggle when one item is deselected.
 */
package com.lanmenia.Xender.wetransfer;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.CursorLoader;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.lanmenia.Xender.wetransfer.adapter.AppGridAdapter;
import com.lanmenia.Xender.wetransfer.adapter.AudioFilesGridAdapter;
import com.lanmenia.Xender.wetransfer.adapter.ConatactsListAdapter;
import com.lanmenia.Xender.wetransfer.adapter.ImageFilesGridAdapter;
import com.lanmenia.Xender.wetransfer.dto.AllInstalledApp;
import com.lanmenia.Xender.wetransfer.dto.Audio_DTO;
import com.lanmenia.Xender.wetransfer.dto.ContactBookDTO;
import com.lanmenia.Xender.wetransfer.dto.DetailFile;
import com.lanmenia.Xender.wetransfer.dto.ImagesDTO;
import com.lanmenia.Xender.wetransfer.dto.ModelHash;
import com.lanmenia.Xender.wetransfer.util.AllFilesTypeBrowser;
import com.lanmenia.Xender.wetransfer.util.selectAllInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * One instance serves one tab; onCreate must run before onCreateView because the chosen branch
 * depends on selectedType from the arguments.
 */
public class SwipeFragments extends Fragment implements BrowseTabActivity.IOnFocusListenable {

	private String tab = "";
	private int colorId = 0;
	/**
	 * Picks the branch in onCreateView; a value outside 0 to 5 makes onCreateView return a null
	 * view.
	 */
	private int selectedType = 0;
	private ListView lv;
	private GridView gv;
	/**
	 * Given to every adapter built here; `selectAll` is read when the callback fires, so it
	 * unchecks the toggle of the view that was created last.
	 */
	selectAllInterface selectinterface = new selectAllInterface() { // unchecks select all when an item is deselected
		
		@Override
		public void onSelectAllDisabled() {
			selectAll.setChecked(false);

		}
		
		@Override
		public void onSelectAllClicked() {
		}
	};

	/**
	 * Static, so every instance shares one list; the contacts branch replaces it with a fresh list
	 * before the worker thread fills it.
	 */
	public static List<ContactBookDTO> listofContacts;

	private ProgressBar pb;
	private ArrayList<AllInstalledApp> apklist;
	private ConatactsListAdapter contactsAdapter;
	private AppGridAdapter appAdapter;
	private ImageFilesGridAdapter imageFilesAdapter;
	private AudioFilesGridAdapter audioAdapter;
	private AudioFilesGridAdapter videoAdapter;
	private ToggleButton selectAll;
	private ArrayList<ImagesDTO> imgList;
	private ArrayList<Audio_DTO> audList;
	private ArrayList<Audio_DTO> vidList;
	private RelativeLayout parent;
	/**
	 * Set to true when a select-all pass starts for types 1 to 4 and reset by the matching handler
	 * case; while it is true, further clicks are ignored.
	 */
	private boolean selectAllSync = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments must be set before the fragment is created; getInt returns 0 for a missing
		// key, so missing arguments give the contacts tab.
		Bundle b = getArguments();
		colorId = b.getInt("color");
		tab = b.getString("tab");
		selectedType = b.getInt("index");
		DETAILS_QUERY_ID = 0;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// When a pager makes this tab visible and it is already resumed, the adapters are
		// refreshed so rows are rebound against selections made in other tabs.
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && isResumed()) {
			onResume();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only adapters already built are notified; any exception from a refresh is swallowed so
		// the resume still completes.
		try {
			if(contactsAdapter!=null)
				contactsAdapter.notifyDataSetChanged();
			if(appAdapter!=null)
				appAdapter.notifyDataSetChanged();
			if(imageFilesAdapter!=null)
				imageFilesAdapter.notifyDataSetChanged();
			if(audioAdapter!=null)
				audioAdapter.notifyDataSetChanged();
			if(videoAdapter!=null)
				videoAdapter.notifyDataSetChanged();
			
			if(tableRowListItem!=null)
				tableRowListItem.notifyDataSetChanged();
		} catch (Exception e) {
		}
	}

	@Override
	public View onCreateView(android.view.LayoutInflater inflater,
			@Nullable android.view.ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View v = null;
		if (selectedType == 0) {
			v = inflater.inflate(R.layout.contact_list, null);
			selectAll = (ToggleButton) v.findViewById(R.id.toggleButton1);
			TextView tv = (TextView) v.findViewById(R.id.selectAll);
			parent = (RelativeLayout) v.findViewById(R.id.child);
			parent.setVisibility(View.GONE);
			Utils.setTypeface(getActivity(), tv);
			pb = (ProgressBar) v.findViewById(R.id.progressBar1);

			// appending the list view
			if (contactsAdapter == null || contactsAdapter.isEmpty()) {
				listofContacts = new ArrayList<ContactBookDTO>();
				lv = (ListView) v.findViewById(R.id.listViewcontact);
				pb.setVisibility(View.VISIBLE);
				// Contacts are read on a plain worker thread; fetchContactDetails ends by sending
				// code 0, which attaches the adapter.
				new Thread(new Runnable() {

					@Override
					public void run() {
						fetchContactDetails();

					}
				}).start();
			} else {
				lv = (ListView) v.findViewById(R.id.listViewcontact);
				lv.setAdapter(contactsAdapter);
				contactsAdapter.notifyDataSetChanged();
				// The select-all row stays hidden unless at least one contact is loaded.
				if (listofContacts.size() > 0)
					parent.setVisibility(View.VISIBLE);
			}

			selectAll.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Contacts have no selectAllSync guard; after the loop, code 0 builds a new
					// ConatactsListAdapter over the same list, so the check marks show the new
					// selection.
					if (listofContacts.size() > 0) {
						pb.setVisibility(View.VISIBLE);
						if (selectAll.isChecked()) {
							for (final ContactBookDTO contact : listofContacts) {
								Utils.addMYFile(
										BrowseTabActivity.selectedContacts,
										contact, true);
							}
							synchronized (BrowseTabActivity.selectedContacts) {
								handle.sendEmptyMessage(0);
							}
						} else {
							for (final ContactBookDTO contact : listofContacts) {
								Utils.addMYFile(
										BrowseTabActivity.selectedContacts,
										contact, false);
							}
							synchronized (BrowseTabActivity.selectedContacts) {
								handle.sendEmptyMessage(0);
							}
						}
					}
				}
			});
		} else if (selectedType == 1) {
			v = inflater.inflate(R.layout.applist, null);
			pb = (ProgressBar) v.findViewById(R.id.progressBar1);
			selectAll = (ToggleButton) v.findViewById(R.id.toggleButton1);
			TextView tv = (TextView) v.findViewById(R.id.selectAll);
			Utils.setTypeface(getActivity(), tv);
			parent = (RelativeLayout) v.findViewById(R.id.child);
			parent.setVisibility(View.GONE);

			// Same reuse rule as contacts: an existing, non-empty app adapter is reattached
			// instead of scanning again.
			if (appAdapter == null || appAdapter.isEmpty()) {
				apklist = new ArrayList<AllInstalledApp>();
				gv = (GridView) v.findViewById(R.id.appgridview);
				pb.setVisibility(View.VISIBLE);

				new Thread(new Runnable() {

					@Override
					public void run() {
						// apklist is replaced on the worker thread; code 1 then creates appAdapter
						// over this new list on the main thread.
						apklist = Utils.createInstalledApkList(getActivity());
						handle.sendEmptyMessage(1);
					}
				}).start();
			} else {
				gv = (GridView) v.findViewById(R.id.appgridview);
				gv.setAdapter(appAdapter);
				if (appAdapter.getCount() > 0 && parent != null) {
					parent.setVisibility(View.VISIBLE);
				}
			}
			selectAll.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Runs only when apps are loaded and no earlier select-all pass is still
					// waiting for its handler message.
					if (apklist.size() > 0 && !selectAllSync) {
						selectAllSync = true;
						pb.setVisibility(View.VISIBLE);
						if (selectAll.isChecked()) {
							for (final AllInstalledApp app : apklist) {
								File f = new File(app.getAppdirectory());
								Utility.logV("apklistSize:" + apklist.size());
								// Adding goes through addMYApk with the display name plus ".apk"
								// as the entry name, while removing goes through addMYFile with
								// just the APK file.
								Utils.addMYApk(BrowseTabActivity.selectedFile,
										app.getDisplayname() + ".apk", f, true);
							}
							synchronized (BrowseTabActivity.selectedFile) {
								handle.sendEmptyMessage(1);
							}
						} else {

							for (final AllInstalledApp app : apklist) {
								File f = new File(app.getAppdirectory());
								Utility.logV("apklistSize removetime:"
										+ apklist.size());
								Utils.addMYFile(BrowseTabActivity.selectedFile,
										f, false);
							}
							synchronized (BrowseTabActivity.selectedFile) {
								handle.sendEmptyMessage(1);
							}
						}
					}
				}
			});
		} else if (selectedType == 2) {
			v = inflater.inflate(R.layout.applist, null);
			pb = (ProgressBar) v.findViewById(R.id.progressBar1);
			selectAll = (ToggleButton) v.findViewById(R.id.toggleButton1);
			TextView tv = (TextView) v.findViewById(R.id.selectAll);
			Utils.setTypeface(getActivity(), tv);
			parent = (RelativeLayout) v.findViewById(R.id.child);
			parent.setVisibility(View.GONE);

			if (imageFilesAdapter == null || imageFilesAdapter.isEmpty()) {
				gv = (GridView) v.findViewById(R.id.appgridview);
				// The image branch uses the inner ImageAdapter, whose data lives in imgList; the
				// task clears that list and then fills it one entry at a time.
				imgList = new ArrayList<ImagesDTO>();
				myImageAdapter = new ImageAdapter(getActivity(),selectinterface); // instantiating the image adapter
				gv.setAdapter(myImageAdapter); // attaching the image adapter to the grid view
				imgList = new ArrayList<ImagesDTO>(); // creating the array list to store the images and their details
				myAsyncTaskLoadFiles = new AsyncTaskLoadFiles(myImageAdapter); // creating the task that fills the adapter
				// No select-all listener is set here; AsyncTaskLoadFiles attaches one in
				// onPostExecute, so clicks during the scan do nothing.
				myAsyncTaskLoadFiles.execute(); // calling the asynctask
			} else {
				gv = (GridView) v.findViewById(R.id.appgridview);
				gv.setAdapter(imageFilesAdapter);
				if (imageFilesAdapter.getCount() > 0 && parent != null) {
					parent.setVisibility(View.VISIBLE);
				}

			}

		} else if (selectedType == 3) {
			v = inflater.inflate(R.layout.applist, null);
			pb = (ProgressBar) v.findViewById(R.id.progressBar1);
			selectAll = (ToggleButton) v.findViewById(R.id.toggleButton1);
			TextView tv = (TextView) v.findViewById(R.id.selectAll);
			Utils.setTypeface(getActivity(), tv);
			parent = (RelativeLayout) v.findViewById(R.id.child);
			parent.setVisibility(View.GONE);

			// Audio reuses the shared grid layout and follows the same reuse rule as the other
			// tabs.
			if (audioAdapter == null || audioAdapter.isEmpty()) {
				gv = (GridView) v.findViewById(R.id.appgridview);
				pb.setVisibility(View.VISIBLE);
				audList = new ArrayList<Audio_DTO>();

				// Files of kind 2 are collected and sorted by name off the main thread, then code
				// 3 creates or refreshes audioAdapter.
				new Thread(new Runnable() {

					@Override
					public void run() {

						// getActivity() is called on the worker thread, so the scan depends on the
						// fragment still being attached when the thread starts.
						AllFilesTypeBrowser afb = new AllFilesTypeBrowser(
								getActivity());
						List<DetailFile> newList = afb
								.listofFilesfromSDCard(2);
						// Audio entries have no bitmap and start unselected; only the name and
						// path come from the scan.
						for (int i = 0; i < newList.size(); i++) {
							Audio_DTO aud = new Audio_DTO();
							aud.setBitmap(null);
							aud.setName(newList.get(i).getName());
							aud.setSelected(false);
							aud.setAudPath(newList.get(i).getPath());
							audList.add(aud);
						}

						// Audio entries are sorted by name before code 3 builds audioAdapter.
						Collections.sort(audList, new Comparator<Audio_DTO>() {

							@Override
							public int compare(Audio_DTO lhs, Audio_DTO rhs) {

								return lhs.getName().compareTo(rhs.getName());
							}
						});
						// The list is complete and sorted before this message, so the adapter
						// never sees a half-built list.
						handle.sendEmptyMessage(3);
					}
				}).start();
			} else {
				gv = (GridView) v.findViewById(R.id.appgridview);
				gv.setAdapter(audioAdapter);
				if (audioAdapter.getCount() > 0 && parent != null) {
					parent.setVisibility(View.VISIBLE);
				}
			}
			selectAll.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Selection is keyed by a File built from each stored path, the same form the
					// adapters check against.
					if (audList.size() > 0 && !selectAllSync) {
						selectAllSync = true;
						pb.setVisibility(View.VISIBLE);
						if (selectAll.isChecked()) {
							for (final Audio_DTO audio : audList) {
								File f = new File(audio.getAudPath());
								Utils.addMYFile(BrowseTabActivity.selectedFile,
										f, true);
							}
							synchronized (BrowseTabActivity.selectedFile) {
								handle.sendEmptyMessage(3);
							}
						} else {
							for (final Audio_DTO audio : audList) {
								File f = new File(audio.getAudPath());
								Utils.addMYFile(BrowseTabActivity.selectedFile,
										f, false);
							}
							synchronized (BrowseTabActivity.selectedFile) {
								handle.sendEmptyMessage(3);
							}
						}
					}
				}
			});
		} else if (selectedType == 4) {
			v = inflater.inflate(R.layout.applist, null);
			pb = (ProgressBar) v.findViewById(R.id.progressBar1);
			selectAll = (ToggleButton) v.findViewById(R.id.toggleButton1);
			TextView tv = (TextView) v.findViewById(R.id.selectAll);
			Utils.setTypeface(getActivity(), tv);
			parent = (RelativeLayout) v.findViewById(R.id.child);
			parent.setVisibility(View.GONE);

			if (videoAdapter == null || videoAdapter.isEmpty()) {
				gv = (GridView) v.findViewById(R.id.appgridview);
				pb.setVisibility(View.VISIBLE);
				// vidList is filled on the worker thread and only handed to videoAdapter through
				// message 4.
				vidList = new ArrayList<Audio_DTO>();

				new Thread(new Runnable() {

					@Override
					public void run() {
						AllFilesTypeBrowser afb = new AllFilesTypeBrowser(
								getActivity());
						List<DetailFile> newList = afb
								.listofFilesfromSDCard(1);
						for (int i = 0; i < newList.size(); i++) {
							Audio_DTO aud = new Audio_DTO();
							// A thumbnail that throws while being made leaves the entry with a
							// null bitmap; the scan goes on with the next file.
							Bitmap thumbnail = null;
							try {
								thumbnail = ThumbnailUtils
										.createVideoThumbnail(newList.get(i)
												.getPath(), MediaStore.Video.Thumbnails.MINI_KIND);
							} catch (Exception e) {
							}
							aud.setBitmap(thumbnail);
							aud.setName(newList.get(i).getName());
							aud.setSelected(false);
							aud.setAudPath(newList.get(i).getPath());
							vidList.add(aud);
							if (thumbnail != null && thumbnail.isRecycled()) {
								thumbnail.recycle();
							}
						}
						// Videos are sorted by name before code 4 builds videoAdapter.
						Collections.sort(vidList, new Comparator<Audio_DTO>() {

							@Override
							public int compare(Audio_DTO lhs, Audio_DTO rhs) {

								return lhs.getName().compareTo(rhs.getName());
							}
						});
						handle.sendEmptyMessage(4);
					}
				}).start();
			} else {
				gv = (GridView) v.findViewById(R.id.appgridview);
				gv.setAdapter(videoAdapter);
				if (videoAdapter.getCount() > 0 && parent != null) {
					parent.setVisibility(View.VISIBLE);
				}
			}
			selectAll.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Same guard as the other tabs: at least one video loaded and no pass still
					// pending.
					if (vidList.size() > 0 && !selectAllSync) {
						selectAllSync = true;
						pb.setVisibility(View.VISIBLE);
						if (selectAll.isChecked()) {
							for (final Audio_DTO video : vidList) {
								File f = new File(video.getAudPath());
								Utils.addMYFile(BrowseTabActivity.selectedFile,
										f, true);
							}
							handle.sendEmptyMessage(4);
						} else {

							for (final Audio_DTO video : vidList) {
								File f = new File(video.getAudPath());
								Utils.addMYFile(BrowseTabActivity.selectedFile,
										f, false);
							}
							synchronized (BrowseTabActivity.selectedFile) {
								handle.sendEmptyMessage(4);
							}
						}
					}
				}
			});
		} else if (selectedType == 5) {
			// The folder browser has no select-all row or progress bar; EVENT_HANDLER drives the
			// listing and navigation.
			v = inflater.inflate(R.layout.browsing, null);
			lv = (ListView) v.findViewById(R.id.android_list);

			manager_Files_Folder = new Manager_Files_Folder(true);

			manager_Files_Folder.setShowHiddenFiles(false);
			manager_Files_Folder.setSortType(1);

			// A saved "location" string lets EVENT_HANDLER reopen the folder shown before
			// recreation; otherwise it starts at its default folder.
			if (savedInstanceState != null)

				_EVENT_HANDLER = new EVENT_HANDLER(getActivity(),
						manager_Files_Folder,
						savedInstanceState.getString("location"));

			else
				_EVENT_HANDLER = new EVENT_HANDLER(getActivity(),
						manager_Files_Folder);

			_EVENT_HANDLER.setTextColor_upper_dpwn_Info(Color.WHITE);
			_EVENT_HANDLER.set_ShowThumbnails_Preview(true);

			// The row adapter is an inner class of EVENT_HANDLER and is registered back with it,
			// so the handler can refresh the list when the folder changes; onResume refreshes it
			// too.
			tableRowListItem = _EVENT_HANDLER.new TableRowListItem(true);
			_EVENT_HANDLER.set_ListAdapter_RowList(tableRowListItem);

			lv.setAdapter(tableRowListItem);

			((ImageView) v.findViewById(R.id.back_btn)).setOnClickListener(_EVENT_HANDLER);

			lv.setOnItemClickListener(listner);

		}

		// The view may be null when selectedType is outside the handled range.
		return v;
	}

	private int DETAILS_QUERY_ID = 0;
	CursorLoader cursorLoader;
	/**
	 * Created only by the image branch and refreshed by handler case 2.
	 */
	ImageAdapter myImageAdapter;
	CursorLoader cursorLoader2;
	LoaderManager loadermanager;
	LoaderManager loadermanager2;
	SimpleCursorAdapter mAdapter;
	/**
	 * Kept so the running image scan stays reachable from the fragment.
	 */
	AsyncTaskLoadFiles myAsyncTaskLoadFiles; // creating asynctask
	private static String TAG = "CursorLoader";

	//=======================================ASYNCTASK FOR LOADING THE IMAGE FILES===============================================//

	public class AsyncTaskLoadFiles extends AsyncTask<Void, ImagesDTO, Void> {
		File targetDirector;
		ImageAdapter myTaskAdapter;

		public AsyncTaskLoadFiles(ImageAdapter imageadapter) {
			// The constructor runs on the thread that creates the task, here the main thread
			// inside onCreateView, so touching the view is allowed.
			if (pb != null)
				pb.setVisibility(View.VISIBLE); // setting the progressbar visible before the list is loaded
			myTaskAdapter = imageadapter;
		}

		@Override
		protected void onPreExecute() {
			// Runs on the main thread before the scan, so a rerun starts from an empty imgList
			// instead of adding duplicates.
			myTaskAdapter.clear();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... args) {

			// The scan runs on the AsyncTask worker thread; getActivity() must still return an
			// attached activity here.
			AllFilesTypeBrowser afb = new AllFilesTypeBrowser(getActivity());
			List<DetailFile> newList = afb
					.listofFilesfromSDCard(0); // getting the list of images

			for (int i = 0; i < newList.size(); i++) { // iterating to each list item
				ImagesDTO image = new ImagesDTO();
				image.setBitmap(null);
				image.setName(newList.get(i).getName());
				image.setImgPath(newList.get(i).getPath());
				// Java picks the fixed-arity publishProgress(ImagesDTO) below over AsyncTask's
				// varargs method, so each entry goes through the handler post rather than
				// AsyncTask's progress path.
				publishProgress(image); // publishing the images individually
				// Cancellation is checked after each entry, so a cancelled scan stops after
				// posting at most one more image.
				if (isCancelled()) // stop once the task has been cancelled
					break;
			}
			return null;
		}

		/**
		 * This overload runs on the thread that calls it, which is the background thread in
		 * doInBackground. Adding the entry to imgList and hiding the progress bar are posted to
		 * the handler's (main) thread, where the grid reads imgList. It hides the bar as soon as
		 * the first image is published, not when the whole scan ends.
		 */
		protected void publishProgress(final ImagesDTO image) {
			handle.post(new Runnable() {

				@Override
				public void run() {
					if (pb != null) {
						pb.setVisibility(View.GONE);
					}
					myTaskAdapter.add(image); // adding the image to the adapter
				}
			});
			// This calls onProgressUpdate directly on the calling thread; the base AsyncTask
			// version does nothing.
			super.onProgressUpdate(image);
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the main thread after the background work; the add runnables were queued
			// earlier on the same looper, so all entries are in imgList before this refresh.
			myTaskAdapter.notifyDataSetChanged(); // notifying the adapter at the end of the asynctask
			if (parent != null) {
				parent.setVisibility(View.VISIBLE);
			}

			// The listener is attached only after the scan, so select-all always works on the full
			// image list.
			selectAll.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Same guard as the other tabs; case 2 clears selectAllSync even when the
					// activity is gone.
					if (imgList.size() > 0 && !selectAllSync) {
						selectAllSync = true;
						pb.setVisibility(View.VISIBLE);
						if (selectAll.isChecked()) {
							for (final ImagesDTO image : imgList) {
								File f = new File(image.getImgPath());

								Utils.addMYFile(BrowseTabActivity.selectedFile,
										f, true);
							}
							synchronized (BrowseTabActivity.selectedFile) {
								handle.sendEmptyMessage(2);
							}
						} else {

							for (final ImagesDTO image : imgList) {
								File f = new File(image.getImgPath());

								Utils.addMYFile(BrowseTabActivity.selectedFile,
										f, false);
							}
							synchronized (BrowseTabActivity.selectedFile) {
								handle.sendEmptyMessage(2);
							}
						}
					}
				}
			});

			super.onPostExecute(result);
		}

	}

	/**
	 * Grid adapter over the fragment's imgList, not its own copy; add, clear and remove change
	 * that list and must run on the main thread that the grid reads from.
	 */
	public class ImageAdapter extends BaseAdapter {
		private Context mContext;
		FrameLayout.LayoutParams param;
		selectAllInterface selectAllInterface;

		public ImageAdapter(Context c, selectAllInterface selects) {
			mContext = c;
			selectAllInterface=selects;
			// These sizes are raw pixels, not density-independent units, so the cell looks smaller
			// on dense screens.
			param = new FrameLayout.LayoutParams(120, 120,
					Gravity.CENTER);

		}

		void add(ImagesDTO path) {
			imgList.add(path);
		}

		void clear() {
			imgList.clear();
		}

		void remove(int index) {
			imgList.remove(index);
		}

		@Override
		public int getCount() {
			return imgList.size();
		}

		public Object getItem(int position) {
			return imgList.get(position);   // returns the image entry
		}

		public long getItemId(int position) {
			// Every item reports id 0, so ids cannot tell rows apart.
			return 0;
		}

		public class viewHolder {
			TextView name;
			ToggleButton tgl;
			ImageView img;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The toggle's listener reads the current position from its tag, which every bind
			// updates for recycled views.
			viewHolder holder = new viewHolder();
			final File file = new File(imgList.get(position).getImgPath());

			if (convertView == null) { // if it's not recycled, initialize some
				// attributes
				LayoutInflater inflater = ((Activity) mContext)
						.getLayoutInflater();
				convertView = inflater.inflate(R.layout.apkgriditem, parent,
						false);
				holder.name = (TextView) convertView.findViewById(R.id.tv1);
				holder.img = (ImageView) convertView.findViewById(R.id.icon_img);
				holder.tgl = (ToggleButton) convertView.findViewById(R.id.tgl_btn);
				holder.name.setSingleLine(true);
				holder.name.setEms(8);
				holder.name.setVisibility(View.GONE);
				holder.img.setLayoutParams(param);
				holder.img.setScaleType(ImageView.ScaleType.FIT_XY);
				// The listener is attached once per inflated cell; it looks up the entry through
				// the toggle's tag, so a recycled cell acts on its current position.
				holder.tgl.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

						Integer clicked_data_index = (Integer) arg0.getTag();
						File file = new File(imgList.get(clicked_data_index).getImgPath());
						int selectionSize = BrowseTabActivity.selectedFile.size();

						// Checking adds the file only if it still exists, otherwise it shows a
						// toast; unchecking removes it and unchecks select-all only if the file
						// exists.
						if (((ToggleButton) arg0).isChecked()) {

							if (file.exists())

							{	
								Utils.addMYFile(BrowseTabActivity.selectedFile, file,true);
							}
							else
							{
								Toast.makeText(mContext, "File Doesn't Exist", Toast.LENGTH_SHORT).show();
							}
						}
						else {

							if (file.exists())

							{
								Utils.addMYFile(BrowseTabActivity.selectedFile, file,false);
								if(selectAllInterface!=null){
								selectAllInterface.onSelectAllDisabled();
								}
							}
						}

					}
				});
				convertView.setTag(holder);
				holder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
				holder.img.setPadding(8, 8, 8, 8);
			}

			else {

				holder = (viewHolder) convertView.getTag();

			}
			// Must be set on every bind, recycled or new, or a recycled cell's toggle would act on
			// the entry it showed before.
			holder.tgl.setTag(Integer.valueOf(position));

			final ImagesDTO image = imgList.get(position);

			// Each bind decodes a downsampled bitmap on the main thread; a file that cannot be
			// decoded gives a null bitmap and an empty cell.
			Bitmap bitmap = decodeSampledBitmapFromUri(image.getImgPath(), 220,
					220);
			holder.name.setText(image.getName());
			holder.img.setImageBitmap(bitmap);
			// The check state comes from the shared selection, so changes from select-all or other
			// tabs show up on the next bind.
			holder.tgl.setChecked((Utils.checkExist(file,
					BrowseTabActivity.selectedFile)));
			return convertView;
		}

		/**
		 * Two passes: the first reads only the image size, the second decodes with a sample size
		 * from calculateInSampleSize, so the full-size image is never loaded into memory.
		 */
		public Bitmap decodeSampledBitmapFromUri(String path, int reqWidth,
				int reqHeight) {

			// First decode with inJustDecodeBounds=true to check dimensions
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);

			// Calculate inSampleSize
			options.inSampleSize = calculateInSampleSize(options, reqWidth,
					reqHeight);

			// Decode bitmap with inSampleSize set
			options.inJustDecodeBounds = false;
			return BitmapFactory.decodeFile(path, options);
		}

		/**
		 * Scales by the shorter side, e.g. 4000x3000 against 220x220: heightRatio = round(13.6) =
		 * 14, widthRatio = round(18.2) = 18; the image is wider than it is tall, so 14 is
		 * returned. Images within both limits give 1.
		 */
		public int calculateInSampleSize(BitmapFactory.Options options,
				int reqWidth, int reqHeight) {
			// Raw height and width of image
			final int height = options.outHeight;
			final int width = options.outWidth;
			int inSampleSize = 1;

			if (height > reqHeight || width > reqWidth) {

				// Calculate ratios of height and width to requested height and
				// width
				final int heightRatio = Math.round((float) height / (
						float) reqHeight);
				final int widthRatio = Math.round((float) width / (float) reqWidth);

				// Use the ratio of the shorter side of the image
				inSampleSize = width > height ? heightRatio : widthRatio;
			}

			return inSampleSize;
		}
	}

	/**
	 * Holds the folder the browser is in; the item click handler joins its path with the clicked
	 * name.
	 */
	private Manager_Files_Folder manager_Files_Folder;
	private EVENT_HANDLER.TableRowListItem tableRowListItem;

	private EVENT_HANDLER _EVENT_HANDLER;

	/**
	 * In multi-select mode a tap records the row position and path; otherwise a readable folder is
	 * opened and an unreadable one shows a toast.
	 */
	AdapterView.OnItemClickListener listner = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int clicked_data_index, long id) {

			String file_name = _EVENT_HANDLER.getData(clicked_data_index);

			boolean multi_selected = _EVENT_HANDLER.isMultiSelected_listItem();

			File file = new File((manager_Files_Folder.getCurrentDir()) + "/"
					+ file_name);

			// The extension keeps its dot, e.g. "photo.JPG" gives ".JPG"; for a name with no dot,
			// lastIndexOf returns -1, substring throws a StringIndexOutOfBoundsException that is
			// caught here, and the extension stays empty.
			String extension = "";
			try {
				extension = file_name.substring(file_name.lastIndexOf("."),
						file_name.length());

			} catch (IndexOutOfBoundsException e) {

			}

			if (multi_selected) {
				tableRowListItem.addMultiPosition(clicked_data_index,
						file.getPath());
			} else {
				if (file.isDirectory())

					if (file.canRead()) {

						// The thumbnail thread for the current folder is stopped before the folder
						// changes, so it does not keep working on rows that will be replaced.
						_EVENT_HANDLER.stop_creationof_ThumbnailThread();

						// getNextDir returns the folder to show next, and updateDirectory relists
						// the rows from it.
						_EVENT_HANDLER
								.updateDirectory(manager_Files_Folder
										.getNextDir(file_name, false));
					} else {
						Toast.makeText(getActivity(),
								"Can't read folder due to permissions",
								Toast.LENGTH_SHORT).show();
					}
				else {

					if (extension.equalsIgnoreCase(".mp3")
							|| extension.equalsIgnoreCase(".m4a")
							|| extension.equalsIgnoreCase(".mp4")) {

					}
					else if (extension.equalsIgnoreCase(".jpeg")
							|| extension.equalsIgnoreCase(".jpg")
							|| extension.equalsIgnoreCase(".png")
							|| extension.equalsIgnoreCase(".gif")
							|| extension.equalsIgnoreCase(".tiff")) {

					} else if (extension.equalsIgnoreCase(".m4v")
							|| extension.equalsIgnoreCase(".3gp")
							|| extension.equalsIgnoreCase(".wmv")
							|| extension.equalsIgnoreCase(".mp4")
							|| extension.equalsIgnoreCase(".ogg")
							|| extension.equalsIgnoreCase(".wav")) {

					}

					else if (extension.equalsIgnoreCase(".zip")
							|| extension.equalsIgnoreCase(".gzip")
							|| extension.equalsIgnoreCase(".gz")) {

					} else if (extension.equalsIgnoreCase(".pdf")) {

						if (file.exists()) {

						} else {

						}
					} else if (extension.equalsIgnoreCase(".apk")) {

					}

					else if (extension.equalsIgnoreCase(".html")) {

						if (file.exists()) {

						} else {

						}
					} else if (extension.equalsIgnoreCase(".txt")) {
						if (file.exists()) {

						} else {

						}
					} else {
						if (file.exists()) {
						} else {

						}
					}
				}
			}
		}

	};

	/**
	 * Made with the looper of the thread that builds the fragment; messages from the worker
	 * threads are handled on that thread, where the views may be changed.
	 */
	Handler handle = new Handler() // for updating the UI
	{ // what: 0=contacts 1=apps 2=images 3=audio 4=video

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Every case checks for an attached activity, so a message that arrives after
				// detach skips the view work.
				if(getActivity()!=null){				
				pb.setVisibility(View.GONE);
				selectAllSync = false;
				if (parent != null) {
					if (listofContacts.size() > 0) {
						// A new adapter is built on every code-0 message, both after the first
						// load and after each select-all pass.
						contactsAdapter = new ConatactsListAdapter(getActivity()
								.getApplicationContext(), listofContacts,
								selectinterface); // creating the Adapter for the listview
						lv.setAdapter(contactsAdapter); // setting the adapter
						parent.setVisibility(View.VISIBLE);
					}
				}
				}

				break;
			case 1:
				// The first code-1 message creates the appAdapter over apklist. Later ones, such as
				// from select-all, only refresh it.
				if (appAdapter == null) {

					if(getActivity()!=null){
					appAdapter = new AppGridAdapter(getActivity(), apklist,selectinterface);
					gv.setAdapter(appAdapter);
					}
				} else {
					if(getActivity()!=null)
					appAdapter.notifyDataSetChanged();

				}
				if(getActivity()!=null){
				pb.setVisibility(View.GONE);
				selectAllSync = false;
				// appAdapter is non-null here because it was created above whenever the activity
				// is attached.
				if (appAdapter.getCount() > 0 && parent != null) {
					parent.setVisibility(View.VISIBLE);
				}
				}
				break;
			case 2:
				if(getActivity()!=null){
				// Used after an image select-all pass; the first load refreshes the grid in
				// onPostExecute instead.
				myImageAdapter.notifyDataSetChanged();
				pb.setVisibility(View.GONE);
				if (myImageAdapter.getCount() > 0 && parent != null) {
					parent.setVisibility(View.VISIBLE);
				}
				}
				selectAllSync = false;
				break;
			case 3:
				if(getActivity()!=null){
				Log.e("SwipeFragments","audioAdapter.notifyDataSetChanged()*****");
				// The first code-3 message creates the adapter over audList; select-all passes
				// only refresh it.
				if (audioAdapter == null) {
				
					Log.e("SwipeFragments"," null");
					audioAdapter = new AudioFilesGridAdapter(getActivity(), audList,
							true,selectinterface);
					gv.setAdapter(audioAdapter);
				} else {
				
					audioAdapter.notifyDataSetChanged();
				}
				pb.setVisibility(View.GONE);
				selectAllSync = false;
				if (audList.size() > 0 && parent != null) {
					parent.setVisibility(View.VISIBLE);
				}
				}
				break;
			case 4:
				if(getActivity()!=null){
				// Same create-once-then-refresh rule as audio, with false as the adapter's flag
				// for video.
				if (videoAdapter == null) {
					videoAdapter = new AudioFilesGridAdapter(getActivity(), vidList,
							false, selectinterface);
					gv.setAdapter(videoAdapter);
				} else {
					videoAdapter.notifyDataSetChanged();
				}
				pb.setVisibility(View.GONE);
				selectAllSync = false;
				if (vidList.size() > 0 && parent != null) {
					parent.setVisibility(View.VISIBLE);
				}
				}
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Runs on a worker thread and fills the shared listofContacts; it keeps at most one phone
	 * number per contact, or one email address only when the contact has no phone number.
	 */
	private void fetchContactDetails() {
		ContentResolver cr = getActivity().getContentResolver();
		Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null,
				null, null, null);
		// The list is cleared only when the query returns rows; with no contacts it keeps whatever
		// it held, which is empty after onCreateView.
		if (cur.getCount() > 0) {
			listofContacts.clear();
			while (cur.moveToNext()) {

				ContactBookDTO contact = new ContactBookDTO();
				String id = cur.getString(cur
						.getColumnIndex(ContactsContract.Contacts._ID));
				contact.set_ID(id);
				contact.setDISPLAY_NAME(cur.getString(
						cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)));
				// HAS_PHONE_NUMBER is read as text and parsed; "1" takes the phone path and "0"
				// the email path.
				if (Integer
						.parseInt(cur.getString(cur
								.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
					Cursor pCursor = cr
							.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
									null,
									ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
									new String[] { id }, null);
					while (pCursor.moveToNext()) {
						ModelHash phone = new ModelHash();

						phone.setName(pCursor
								.getString(pCursor
										.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
						contact.allPhoneNumbers.add(phone);

						// Stops after the first row, so a contact with three numbers keeps only
						// the first one the cursor returns.
						break;
					}
					pCursor.close();
				} else {
					Cursor emailCur = cr
							.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
									null,
									ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
									new String[] { id }, null);
					while (emailCur.moveToNext()) {

						ModelHash email = new ModelHash();
						email.setName(emailCur
								.getString(emailCur
										.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA)));
						contact.allEmailAddress.add(email);
						break;
					}
					emailCur.close();
				}
				// Above API level 11 the photo is stored as a URI from Utils; at level 11 and
				// below, the photo bytes are read from the data table and decoded into a bitmap at
				// once.
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {

					long contactId = Long.parseLong(id);
					Uri photoUri = Utils.getPhotoUriById(getActivity(), contactId);

					if(photoUri!=null)
						contact.setPhoto_uri(photoUri.toString());

				} else {
					Cursor photoCursor = cr
							.query(ContactsContract.Data.CONTENT_URI,
									null,
									ContactsContract.Data.CONTACT_ID + " = ?" + " AND "
											+ ContactsContract.Data.MIMETYPE + " = ?",
											new String[]{id, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE},
											null);
					if (photoCursor.moveToFirst()) {
						int photoId = photoCursor.getInt(photoCursor.getColumnIndex(ContactsContract.Data.PHOTO_ID));
						byte[] photo = photoCursor.getBlob(photoCursor.getColumnIndex(ContactsContract.CommonDataKinds.Photo.PHOTO));
						if (photo != null) {
							Bitmap loadedPhoto = BitmapFactory.decodeByteArray(photo, 0, photo.length);
							contact.setPhotoBitmap(loadedPhoto);
						}

					}
					photoCursor.close();
				}

				listofContacts.add(contact);

			}
		}
		cur.close();
		// Sorted by display name, case-sensitive, so "Zoe" comes before "adam".
		Collections.sort(listofContacts, new Comparator<ContactBookDTO>() {

			@Override
			public int compare(ContactBookDTO lhs, ContactBookDTO rhs) {

				return lhs.getDISPLAY_NAME().compareTo(rhs.getDISPLAY_NAME());
			}
		});
		// Sent once the list is filled and sorted; case 0 builds the adapter on the main thread.
		handle.sendEmptyMessage(0);
	}

	/**
	 * Lets the activity force the same adapter refresh as onResume when this tab is shown.
	 */
	public void imVisible() {
		onResume();
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

	}
}
