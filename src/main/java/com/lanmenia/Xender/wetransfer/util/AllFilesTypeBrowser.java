/*
 * Finds media files by extension under every storage root. listofFilesfromSDCard gets the root
 * paths from getStorageDirectories, then walkFolder recurses into each root and appends matches
 * for the requested type to a list held by the instance. Type 0 collects images, 1 videos and 2
 * audio; other values still recurse but add nothing. The list is assigned only in the constructor,
 * so each further call on the same instance appends to the earlier results.
 */
package com.lanmenia.Xender.wetransfer.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.lanmenia.Xender.wetransfer.dto.DetailFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public class AllFilesTypeBrowser {

	/**
	 * Filled by walkFolder and returned as is by listofFilesfromSDCard.
	 */
	private List<DetailFile> allfile;
	private Context context;

	public AllFilesTypeBrowser(Context context) {
		this.context = context;
		allfile = new ArrayList<DetailFile>();

	}

	/**
	 * Returns the accumulated list, or null if an exception escapes the walk.
	 */
	public List<DetailFile> listofFilesfromSDCard(int fileType) {
		try {

			String[] allPaths = getStorageDirectories();
			for (String storage : allPaths) {
				walkFolder(storage, fileType);
			}

			return allfile;
		} catch (Exception e) {
		}
		return null;
	}

	public void walkFolder(String pathname, int type) {

		File rootFolder = new File(pathname);
		// listFiles returns null for a path that is not a directory or cannot be read, which ends
		// the recursion there.
		File[] list = rootFolder.listFiles();
		if (list == null)

			return;

		for (File f : list) {
			// Directories whose absolute path contains a dot, such as
			// /storage/emulated/0/.thumbnails, are not descended into.
			if (f.isDirectory() && !f.getAbsolutePath().contains(".")) {

				if (type == 5) {
					if (f.getName().contains("ApkBackup")) {

					}
				}
				walkFolder(f.getAbsolutePath(), type);

			} else {

				// Extension matching is case-sensitive, so IMG.JPG is not collected; in all three
				// types, names starting with ## are excluded.
				if (type == 0) {
					if ((f.getName().endsWith(".jpeg") || f.getName().endsWith(
							".png") || f.getName().endsWith(".jpg"))
							&& !f.getName().startsWith("##")) {

						allfile.add(new DetailFile(f.getAbsoluteFile().getName(),
								f.getAbsolutePath()));
					}
				}

				if (type == 1) {

					if ((f.getName().endsWith(".mp4")
							|| f.getName().endsWith(".3gp") || f.getName()
								.endsWith(".mkv"))
							&& !f.getName().startsWith("##")) {

						allfile.add(new DetailFile(f.getAbsoluteFile().getName(),
								f.getAbsolutePath()));

					}
				}
				if (type == 2) {

					if ((f.getName().endsWith(".mp3")
							|| f.getName().endsWith(".wav")
							|| f.getName().endsWith(".m4a") || f.getName()
								.endsWith(".ogg"))
							&& !f.getName().startsWith("##")) {
						allfile.add(new DetailFile(f.getAbsoluteFile().getName(),
								f.getAbsolutePath()));
					}
				}
			}

		}

	}

	public String trimName(String name) {

		// Drops only the last extension, so photo.tar.gz becomes photo.tar. A name with no dot
		// makes lastIndexOf return -1 and substring throw StringIndexOutOfBoundsException.
		return name.substring(0, name.lastIndexOf('.'));

	}

	/**
	 * Used to split the primary external storage path into folder names.
	 */
	private static final Pattern DIR_SEPARATOR = Pattern.compile("/");

	/***
	 * Returns all available SD-Cards in the system (include emulated)
	 * 
	 * @return paths to all available SD-Cards in the system (include emulated)
	 */
	public static String[] getStorageDirectories() {
		// Final set of paths
		final Set<String> availableDirectoriesPaths = new HashSet<String>();
		// Primary physical SD-CARD (not emulated)
		final String rawExternalStorage = System.getenv("EXTERNAL_STORAGE");
		// All Secondary SD-CARDs (all exclude primary) separated by ":"
		final String rawSecondaryStoragesStr = System
				.getenv("SECONDARY_STORAGE");
		// Primary emulated SD-CARD
		final String rawEmulatedStorageTarget = System
				.getenv("EMULATED_STORAGE_TARGET");
		if (TextUtils.isEmpty(rawEmulatedStorageTarget)) {
			// Device has physical external storage; use plain paths.
			if (TextUtils.isEmpty(rawExternalStorage)) {
				// EXTERNAL_STORAGE undefined; falling back to default.
				availableDirectoriesPaths.add("/storage/sdcard0");
			} else {
				availableDirectoriesPaths.add(rawExternalStorage);
			}
		} else {
			// Device has emulated storage; external storage paths should have
			// userId burned into them.
			final String rawUserId;
			// Below API 17 the user id is left empty, so the emulated target is added without a
			// suffix.
			if (Build.VERSION.SDK_INT < 17) {
				rawUserId = "";
			} else {
				final String path = Environment.getExternalStorageDirectory()
						.getAbsolutePath();
				// For example, /storage/emulated/0 splits into "", storage, emulated and 0. The
				// last part parses as an integer, so rawUserId becomes "0" and target/0 is added.
				final String[] folders = DIR_SEPARATOR.split(path);
				final String lastFolder = folders[folders.length - 1];
				boolean isDigit = false;
				try {
					// Parses only to test for a number; a non-numeric last folder such as sdcard
					// leaves the id empty.
					Integer.valueOf(lastFolder);
					isDigit = true;
				} catch (NumberFormatException ignored) {
				}
				rawUserId = isDigit ? lastFolder : "";
			}
			// /storage/emulated/0[1,2,...]
			if (TextUtils.isEmpty(rawUserId)) {
				availableDirectoriesPaths.add(rawEmulatedStorageTarget);
			} else {
				availableDirectoriesPaths.add(rawEmulatedStorageTarget
						+ File.separator + rawUserId);
			}
		}
		// Add all secondary storages
		if (!TextUtils.isEmpty(rawSecondaryStoragesStr)) {
			// All Secondary SD-CARDs splited into array
			final String[] rawSecondaryStorages = rawSecondaryStoragesStr
					.split(File.pathSeparator);
			// A value like /storage/sdcard1:/storage/usbdisk splits on ':' into two roots.
			Collections.addAll(availableDirectoriesPaths, rawSecondaryStorages);
		}
		// The HashSet drops duplicate roots, and the order of the returned array is unspecified.
		return availableDirectoriesPaths
				.toArray(new String[availableDirectoriesPaths.size()]);
	}
}
