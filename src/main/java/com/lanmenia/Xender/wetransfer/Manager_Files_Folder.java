package com.lanmenia.Xender.wetransfer;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The file browser's current folder and its listing (names only). Starts at the root of external
 * storage and never goes above it.
 */
public class Manager_Files_Folder {

	private final String root;
	private String current_dir;
	private boolean show_hidden = false;
	/** 1 sorts by name, folders first; any other value keeps the order the system lists. */
	private int sort_type = 0;

	/**
	 * @param startAtStorage true starts at the root of external storage, false at "/".
	 */
	public Manager_Files_Folder(boolean startAtStorage) {
		// root is also the floor for getPreviousDir.
		root = startAtStorage ? Environment.getExternalStorageDirectory().getPath() : "/";
		current_dir = root;
	}

	public void setShowHiddenFiles(boolean show) {
		show_hidden = show;
	}

	public void setSortType(int type) {
		sort_type = type;
	}

	public String getCurrentDir() {
		return current_dir;
	}

	/**
	 * Moves into a folder and lists it: name is a child of the current folder, or a full path
	 * when isFullPath is true. A missing or unreadable folder lists as empty.
	 */
	public ArrayList<String> getNextDir(String name, boolean isFullPath) {
		// A full path is taken as it is. A missing folder still becomes current and lists as
		// empty.
		current_dir = isFullPath ? name : new File(current_dir, name).getPath();
		return listCurrentDir();
	}

	/** Moves up one folder, staying at the root, and lists it. */
	public ArrayList<String> getPreviousDir() {
		String parent = new File(current_dir).getParent();
		// At root, or at "/" where getParent is null, the folder stays and is listed again.
		if (!current_dir.equals(root) && parent != null)
			current_dir = parent;
		return listCurrentDir();
	}

	private ArrayList<String> listCurrentDir() {
		final File dir = new File(current_dir);
		ArrayList<String> names = new ArrayList<String>();
		String[] list = dir.list();
		// list() is null when the path is not a folder or cannot be read.
		if (list == null)
			return names;
		for (String name : list) {
			// Hidden means the name starts with ".".
			if (show_hidden || !name.startsWith("."))
				names.add(name);
		}
		if (sort_type == 1) {
			Collections.sort(names, new Comparator<String>() {
				@Override
				public int compare(String a, String b) {
					// Every comparison asks the disk whether the entry is a folder.
					boolean da = new File(dir, a).isDirectory();
					boolean db = new File(dir, b).isDirectory();
					if (da != db)
						return da ? -1 : 1;
					// Ignoring case, so "b" sorts before "C".
					return a.compareToIgnoreCase(b);
				}
			});
		}
		return names;
	}
}
