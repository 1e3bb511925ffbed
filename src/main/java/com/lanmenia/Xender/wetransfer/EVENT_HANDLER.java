package com.lanmenia.Xender.wetransfer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Drives the file browser: holds the listing of the Manager_Files_Folder's current folder, feeds
 * it to its TableRowListItem rows, goes up a folder on back_btn and makes image thumbnails on a
 * worker thread.
 */
public class EVENT_HANDLER implements View.OnClickListener {

	/**
	 * Thumbnails are THUMB_SIZE pixels square. decodeFile samples down toward this size before the
	 * final crop.
	 */
	private static final int THUMB_SIZE = 48;
	/** Rows are dark so the light texts read; a row marked in multi-select mode is blue. */
	private static final int ROW_COLOR = 0xFF263238, MARKED_ROW_COLOR = 0xFF3F51B5;

	private final Context context;
	private final Manager_Files_Folder file_manager;
	private final ArrayList<String> data_source = new ArrayList<String>();
	/** Thumbnails by file path, filled by the thumbnail thread. */
	private final HashMap<String, Bitmap> thumbnails = new HashMap<String, Bitmap>();
	/**
	 * The thumbnail thread cannot touch the adapter, so it posts refresh here to run
	 * notifyDataSetChanged on the main thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private TableRowListItem row_list;
	private int text_color = Color.WHITE;
	private boolean show_thumbnails = false;
	private Thread thumbnail_thread;

	private final Runnable refresh = new Runnable() {
		@Override
		public void run() {
			row_list.notifyDataSetChanged();
		}
	};

	/**
	 * Opens at the manager's own current folder.
	 */
	public EVENT_HANDLER(Context context, Manager_Files_Folder manager) {
		this(context, manager, manager.getCurrentDir());
	}

	/** Opens at location; a null location (no saved folder) opens at the manager's folder. */
	public EVENT_HANDLER(Context context, Manager_Files_Folder manager, String location) {
		this.context = context;
		file_manager = manager;
		// With a full path, getNextDir also moves the manager there, so the manager and
		// data_source agree from the start. No adapter exists yet to notify.
		data_source.addAll(manager.getNextDir(location != null ? location : manager.getCurrentDir(), true));
	}

	/** Colour of both texts of a row. */
	public void setTextColor_upper_dpwn_Info(int color) {
		text_color = color;
	}

	public void set_ShowThumbnails_Preview(boolean show) {
		show_thumbnails = show;
	}

	/**
	 * Call set_ShowThumbnails_Preview first. The first thumbnail pass starts here and is skipped
	 * while thumbnails are off, until the next folder change.
	 */
	public void set_ListAdapter_RowList(TableRowListItem rows) {
		row_list = rows;
		createThumbnails();
	}

	/** The name shown at that row. */
	public String getData(int position) {
		return data_source.get(position);
	}

	/** Nothing in the app turns multi-select on, so a tap opens a folder. */
	public boolean isMultiSelected_listItem() {
		return false;
	}

	/** Shows a new listing, e.g. from Manager_Files_Folder.getNextDir. */
	public void updateDirectory(ArrayList<String> content) {
		// data_source is the adapter's own backing list, given to ArrayAdapter's constructor. So
		// it is changed in place, never replaced.
		data_source.clear();
		data_source.addAll(content);
		row_list.notifyDataSetChanged();
		createThumbnails();
	}

	/**
	 * interrupt only asks the thread to stop. It checks between files, so one decode in progress
	 * may still finish and post a refresh.
	 */
	public void stop_creationof_ThumbnailThread() {
		if (thumbnail_thread != null)
			thumbnail_thread.interrupt();
	}

	/** back_btn: up one folder. */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back_btn) {
			stop_creationof_ThumbnailThread();
			updateDirectory(file_manager.getPreviousDir());
		}
	}

	private void createThumbnails() {
		// Each call replaces the previous pass, so at most one pass runs for the folder on show.
		stop_creationof_ThumbnailThread();
		if (!show_thumbnails)
			return;
		// A snapshot of the folder and names, because the UI thread may change both while this
		// thread runs.
		final String dir = file_manager.getCurrentDir();
		final ArrayList<String> names = new ArrayList<String>(data_source);
		thumbnail_thread = new Thread(new Runnable() {
			@Override
			public void run() {
				for (String name : names) {
					if (Thread.currentThread().isInterrupted())
						return;
					String path = new File(dir, name).getPath();
					// getView reads the map on the UI thread, so both sides lock it. A path
					// already in the map is skipped, so revisiting a folder decodes nothing again.
					synchronized (thumbnails) {
						if (!isImage(name) || thumbnails.containsKey(path))
							continue;
					}
					// Decoding happens outside the lock, so getView never waits on a slow file.
					Bitmap thumb = decodeThumbnail(path);
					if (thumb == null)
						continue;
					synchronized (thumbnails) {
						thumbnails.put(path, thumb);
					}
					handler.post(refresh);
				}
			}
		});
		thumbnail_thread.start();
	}

	/**
	 * Decided by extension only, ignoring case. So "A.JPG" counts as an image.
	 */
	private static boolean isImage(String name) {
		String n = name.toLowerCase();
		return n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".png")
				|| n.endsWith(".gif");
	}

	private static Bitmap decodeThumbnail(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the size, not the pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// The sample doubles while both sides stay at least THUMB_SIZE after halving. For 1000x600
		// it goes 1, 2, 4, 8, then stops because 600/16 = 37 < 48. So it decodes at 125x75.
		while (options.outWidth / (sample * 2) >= THUMB_SIZE
				&& options.outHeight / (sample * 2) >= THUMB_SIZE)
			sample *= 2;
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		// Returns null for a file BitmapFactory cannot decode. That file then keeps the generic
		// icon.
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		// extractThumbnail crops the centre to a THUMB_SIZE square.
		return bitmap == null ? null : ThumbnailUtils.extractThumbnail(bitmap, THUMB_SIZE, THUMB_SIZE);
	}

	/**
	 * The rows: a folder or file with its name, a detail line and an icon. When selectable (the
	 * File tab), a file's toggle picks or unpicks it in BrowseTabActivity.selectedFile.
	 */
	public class TableRowListItem extends ArrayAdapter<String> {

		/**
		 * True shows a pick toggle on file rows.
		 */
		private final boolean selectable;
		/** Paths marked in multi-select mode. */
		private final ArrayList<String> multi_paths = new ArrayList<String>();

		public TableRowListItem(boolean selectable) {
			super(context, R.layout.browser_row, data_source);
			this.selectable = selectable;
		}

		/** Marks the row in multi-select mode, or unmarks it if it was marked. */
		public void addMultiPosition(int position, String path) {
			// remove returns false when the path was not marked, so one call marks and the next
			// unmarks.
			if (!multi_paths.remove(path))
				multi_paths.add(path);
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			View row = convertView;
			// A new view is built and wired only when none is recycled. A reused view brings its
			// holder in its tag.
			if (row == null) {
				row = LayoutInflater.from(context).inflate(R.layout.browser_row, parent, false);
				holder = new ViewHolder();
				holder.icon = (ImageView) row.findViewById(R.id.browser_row_icon);
				holder.name = (TextView) row.findViewById(R.id.browser_row_name);
				holder.info = (TextView) row.findViewById(R.id.browser_row_info);
				holder.tgl = (ToggleButton) row.findViewById(R.id.browser_row_tgl);
				Utils.setTypeface(context, holder.name);
				Utils.setTypeface(context, holder.info);
				// The listener is set once per inflated view. It takes the file from the tag on
				// every click.
				holder.tgl.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// the tag holds the row's current file, as the row may have been recycled
						Utils.addMYFile(BrowseTabActivity.selectedFile, (File) v.getTag(),
								((ToggleButton) v).isChecked());
					}
				});
				row.setTag(holder);
			} else {
				holder = (ViewHolder) row.getTag();
			}

			// Rows assume data_source lists the manager's current folder. Both change together in
			// updateDirectory.
			File file = new File(file_manager.getCurrentDir(), data_source.get(position));
			holder.name.setText(file.getName());
			holder.name.setTextColor(text_color);
			holder.info.setTextColor(text_color);
			if (file.isDirectory()) {
				// list() is null for an unreadable folder, which shows "0 items".
				String[] children = file.list();
				holder.info.setText((children == null ? 0 : children.length) + " items");
				holder.icon.setImageResource(R.drawable.browser_folder);
			} else {
				holder.info.setText(Formatter.formatFileSize(context, file.length()));
				Bitmap thumb;
				synchronized (thumbnails) {
					// With thumbnails off, any cached bitmaps are ignored.
					thumb = show_thumbnails ? thumbnails.get(file.getPath()) : null;
				}
				if (thumb != null)
					holder.icon.setImageBitmap(thumb);
				else
					holder.icon.setImageResource(R.drawable.file);
			}
			// Folders never get a toggle, even in a selectable list.
			boolean pickable = selectable && !file.isDirectory();
			holder.tgl.setVisibility(pickable ? View.VISIBLE : View.GONE);
			// Set on every bind, because a recycled view still holds its previous file.
			holder.tgl.setTag(file);
			// The checked state comes from the shared pick list, so a recycled toggle does not
			// keep another file's state.
			if (pickable)
				holder.tgl.setChecked(Utils.checkExist(file, BrowseTabActivity.selectedFile));
			// The background is set on every bind for the same reason, so a recycled marked row
			// does not stay blue.
			row.setBackgroundColor(multi_paths.contains(file.getPath()) ? MARKED_ROW_COLOR : ROW_COLOR);
			return row;
		}
	}

	private static class ViewHolder {
		ImageView icon;
		TextView name;
		TextView info;
		ToggleButton tgl;
	}
}
