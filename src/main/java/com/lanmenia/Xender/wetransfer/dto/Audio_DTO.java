package com.lanmenia.Xender.wetransfer.dto;

import android.graphics.Bitmap;

/**
 * One audio or video grid entry: display name, file path, thumbnail and selection flag.
 */
public class Audio_DTO {

	String name;
	String audPath;
	/**
	 * Package-private, so classes of the dto package read these fields directly.
	 */
	boolean selected;
	Bitmap bitmap;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAudPath() {
		return audPath;
	}

	public void setAudPath(String audPath) {
		this.audPath = audPath;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
