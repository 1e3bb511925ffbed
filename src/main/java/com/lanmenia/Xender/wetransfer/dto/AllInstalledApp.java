/*
 * Holds one installed app's display name, package name, directory path, icon and selection flag as
 * a mutable bean. The no-argument constructor leaves every field null or false until the setters
 * fill it in.
 */
package com.lanmenia.Xender.wetransfer.dto;

import android.graphics.drawable.Drawable;

public class AllInstalledApp {

	private String appdirectory;
	private String displayname;
	private String packageName;
	/**
	 * Starts false; setSelected is the only way to change it here.
	 */
	private boolean isSelected;
	private Drawable icon;

	public AllInstalledApp() {

	}

	public String getAppdirectory() {
		return appdirectory;
	}

	public void setAppdirectory(String appdirectory) {
		this.appdirectory = appdirectory;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getDisplayname() {
		return displayname;
	}

	public void setDisplayname(String displayname) {
		this.displayname = displayname;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

}
