/*
 * Holds one grid image entry as mutable state: display name, file path, decoded bitmap and
 * selection flag.
 */
package com.lanmenia.Xender.wetransfer.dto;

import android.graphics.Bitmap;

public class ImagesDTO {
	
	String name;
	String imgPath;
	boolean Selected;
	Bitmap bitmap;
	
	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}
	
	public String getImgPath() {
		return imgPath;
	}
	
	public Bitmap getBitmap() {
		return bitmap;
	}
	
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	
	public boolean getSelected() {
		return Selected;
	}
	public void setSelected(boolean selected) {
		Selected = selected;
	}
	public ImagesDTO () {
		
	}
	/**
	 * Sets only the name and the selection; imgPath and bitmap stay null until their setters are
	 * called.
	 */
	public ImagesDTO(String name,boolean selected)
	{
		Selected=selected;
		this.name=name;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

}
