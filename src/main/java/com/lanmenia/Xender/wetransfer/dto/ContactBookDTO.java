/*
 * Carries one contact's data as a Serializable object. It holds names, phonetic and nick names,
 * photo URIs, notes, an image string and a bitmap, plus lists of multi-valued entries such as
 * phone numbers, emails, websites and postal addresses. Every field is public and also reachable
 * through getters and setters, so both access styles read and write the same state. The lists
 * start empty, so callers can append to them without null checks unless a setter has replaced one.
 */
package com.lanmenia.Xender.wetransfer.dto;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContactBookDTO implements Serializable {

	/**
	 * Java serialization compares this value when reading a stream; a mismatch with the writing
	 * class makes deserialization fail with InvalidClassException.
	 */
	public static final long serialVersionUID = 1430987935039L;

	/*
	 * database table keys
	 */
	public String DISPLAY_NAME;
	public String phonetic_familyname;
	public String phonetic_middlename;
	public String phonetic_givenname;
	public String Nick_name;
	public String photot_thumbnail_uri;
	public String photo_uri;
	public String notes;
	public String imageByteArray;
	/**
	 * Read and written through getPhotoBitmap and setPhotoBitmap rather than accessors named after
	 * the field.
	 */
	public Bitmap bitmap;

	/**
	 * _ID and isSelected are declared further down; where a field is declared does not change how
	 * these accessors behave.
	 */
	public String get_ID() {
		return _ID;
	}

	public void set_ID(String _ID) {
		this._ID = _ID;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	/*
	 * Contact_array
	 */
	public List<ModelHash> allPhoneNumbers = new ArrayList<ModelHash>();
	public List<ModelHash> allEmailAddress = new ArrayList<ModelHash>();
	public List<ModelHash> allOrganization = new ArrayList<ModelHash>();
	public List<ModelHash> allIM = new ArrayList<ModelHash>();
	public List<ModelHash> allEvents = new ArrayList<ModelHash>();
	public List<ModelHash> allWebsite = new ArrayList<ModelHash>();
	public List<ModelHash> allSipAddress = new ArrayList<ModelHash>();
	/**
	 * setAddersses replaces this list object, so a caller still holding the old list no longer
	 * sees later changes made through this field.
	 */
	public List<ContactsAddress> addersses = new ArrayList<ContactsAddress>();
	/*
	 * database file key
	 */
	public String _ID;
	/**
	 * New contacts start unselected.
	 */
	public boolean isSelected = false;




	public Bitmap getPhotoBitmap() {
		return bitmap;
	}

	public void setPhotoBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public String getPhotot_thumbnail_uri() {
		return photot_thumbnail_uri;
	}

	public void setPhotot_thumbnail_uri(String photot_thumbnail_uri) {
		this.photot_thumbnail_uri = photot_thumbnail_uri;
	}

	public String getPhoto_uri() {
		return photo_uri;
	}

	public void setPhoto_uri(String photo_uri) {
		this.photo_uri = photo_uri;
	}

	public String getPhonetic_familyname() {
		return phonetic_familyname;
	}

	public void setPhonetic_familyname(String phonetic_familyname) {
		this.phonetic_familyname = phonetic_familyname;
	}

	public String getPhonetic_middlename() {
		return phonetic_middlename;
	}

	public void setPhonetic_middlename(String phonetic_middlename) {
		this.phonetic_middlename = phonetic_middlename;
	}

	public String getPhonetic_givenname() {
		return phonetic_givenname;
	}

	public void setPhonetic_givenname(String phonetic_givenname) {
		this.phonetic_givenname = phonetic_givenname;
	}

	public List<ContactsAddress> getAddersses() {
		return addersses;
	}

	public void setAddersses(List<ContactsAddress> addersses) {
		this.addersses = addersses;
	}

	public String getNick_name() {
		return Nick_name;
	}

	public void setNick_name(String nick_name) {
		Nick_name = nick_name;
	}

	public String getImageByteArray() {
		return imageByteArray;
	}

	public void setImageByteArray(String imageByteArray) {
		this.imageByteArray = imageByteArray;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getDISPLAY_NAME() {
		return DISPLAY_NAME;
	}

	public void setDISPLAY_NAME(String dISPLAY_NAME) {
		DISPLAY_NAME = dISPLAY_NAME;
	}

}
