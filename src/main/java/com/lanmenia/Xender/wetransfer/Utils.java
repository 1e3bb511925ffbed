package com.lanmenia.Xender.wetransfer;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanmenia.Xender.wetransfer.dto.AllInstalledApp;
import com.lanmenia.Xender.wetransfer.dto.ContactBookDTO;
import com.lanmenia.Xender.wetransfer.dto.ModelHash;
import com.lanmenia.Xender.wetransfer.dto.SelectedFileDTO;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared helpers: fonts, the hotspot name encoding, the pick lists, installed apps and contacts.
 */
public class Utils {

	public static String profile_name;
	public static String hotspot_name;

	/**
	 * Each font is loaded from assets once and shared by every view after that.
	 */
	private static Typeface regular, heading, pacifico;

	public static void setTypeface(Context context, TextView tv) {
		if (regular == null)
			regular = Typeface.createFromAsset(context.getAssets(), "fonts/Regular.ttf");
		tv.setTypeface(regular);
	}

	public static void setTypefaceHeading(Context context, TextView tv) {
		if (heading == null)
			heading = Typeface.createFromAsset(context.getAssets(), "fonts/Heading.ttf");
		tv.setTypeface(heading);
	}

	public static void setTypefacepacifico(Context context, TextView tv) {
		if (pacifico == null)
			pacifico = Typeface.createFromAsset(context.getAssets(), "fonts/Pacifico.ttf");
		tv.setTypeface(pacifico);
	}

	/** Letters, digits, _ and @ only; an empty name does not pass. */
	public static boolean isAlphaNumeric(String s) {
		// These are the characters of ALPHABET, so encrypt shifts every character of a name that
		// passes.
		return s != null && s.matches("[A-Za-z0-9_@]+");
	}

	/*
	 * Hotspot name encoding. Each character of the name alphabet is shifted by an amount that
	 * depends on its position; other characters stay as they are. Two check characters close the
	 * part, so that an ordinary network name is not taken for one of the app's. The SSID is
	 * encrypt(id) + "-" + encrypt(name); "-" is not in the alphabet, so it separates the parts.
	 */
	private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789_@";

	/**
	 * Character i moves 17 + 5*i places along the 64-character ALPHABET, wrapping round. The check
	 * characters are appended last. For example, "A" moves to "R", its check is h = (1*31 + 65) %
	 * 4096 = 96, giving "B" and "g", so the result is "RBg".
	 */
	public static String encrypt(String s) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++)
			sb.append(shift(s.charAt(i), 17 + 5 * i));
		return sb.append(check(s)).toString();
	}

	/** Gives back the profile name of an SSID built by EngineHotSpot; throws for any other. */
	public static String decrypt(String ssid) {
		// The last dash splits the SSID. The id part may hold dashes but the name part must not,
		// and isAlphaNumeric names have none.
		int dash = ssid.lastIndexOf('-');
		if (dash < 0)
			throw new IllegalArgumentException("not a hotspot of this app: " + ssid);
		// The id part is decoded only so its check characters are verified, which throws on a
		// mismatch. A leading dash means there is no id part.
		if (dash > 0)
			decode(ssid.substring(0, dash));
		return decode(ssid.substring(dash + 1));
	}

	private static String decode(String part) {
		// Two characters are needed for the check alone.
		if (part.length() < 2)
			throw new IllegalArgumentException("part too short: " + part);
		String body = part.substring(0, part.length() - 2);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < body.length(); i++)
			sb.append(shift(body.charAt(i), -17 - 5 * i));
		String plain = sb.toString();
		// The check is recomputed on the decoded text and must equal the two stored characters.
		if (!check(plain).equals(part.substring(body.length())))
			throw new IllegalArgumentException("check characters do not match: " + part);
		return plain;
	}

	private static char shift(char c, int by) {
		int k = ALPHABET.indexOf(c);
		// floorMod keeps negative sums in 0..63. For example, index 3 shifted by -17 gives 50.
		// Characters outside ALPHABET, such as "-", pass through unchanged.
		return k < 0 ? c : ALPHABET.charAt(Math.floorMod(k + by, ALPHABET.length()));
	}

	private static String check(String s) {
		// h starts at the length, so strings of different length seldom collide. It stays below
		// 4096 = 64*64, so two ALPHABET characters hold it. This relies on ALPHABET having exactly
		// 64 characters.
		int h = s.length();
		for (int i = 0; i < s.length(); i++)
			h = (h * 31 + s.charAt(i)) % 4096;
		return "" + ALPHABET.charAt(h / 64) + ALPHABET.charAt(h % 64);
	}

	public static ArrayList<SelectedFileDTO> addMYFile(ArrayList<SelectedFileDTO> list, File file, boolean add) {
		// A picked file is sent under its own name.
		return addMYApk(list, file.getName(), file, add);
	}

	/** Adds the file once under the given name, or removes it. */
	public static ArrayList<SelectedFileDTO> addMYApk(ArrayList<SelectedFileDTO> list, String name, File file, boolean add) {
		// Locks the list itself, as checkExist does, so add, remove and lookup do not interleave
		// on the shared pick list.
		synchronized (list) {
			if (!add) {
				// Goes backwards so a removal does not skip the next entry. Every copy is removed.
				for (int i = list.size() - 1; i >= 0; i--)
					if (list.get(i).getFile().equals(file))
						list.remove(i);
			} else if (!checkExist(file, list)) {
				list.add(new SelectedFileDTO(file, name));
			}
		}
		return list;
	}

	/**
	 * File.equals compares paths, so the same file reached by another path counts as different.
	 */
	public static boolean checkExist(File file, ArrayList<SelectedFileDTO> list) {
		synchronized (list) {
			for (SelectedFileDTO dto : list)
				if (dto.getFile().equals(file))
					return true;
		}
		return false;
	}

	public static ArrayList<ContactBookDTO> addMYFile(ArrayList<ContactBookDTO> list, ContactBookDTO contact, boolean add) {
		synchronized (list) {
			if (!add) {
				for (int i = list.size() - 1; i >= 0; i--)
					if (same(list.get(i), contact))
						list.remove(i);
			} else if (!checkExist(list, contact)) {
				list.add(contact);
			}
		}
		return list;
	}

	public static boolean checkExist(ArrayList<ContactBookDTO> list, ContactBookDTO contact) {
		synchronized (list) {
			for (ContactBookDTO c : list)
				if (same(c, contact))
					return true;
		}
		return false;
	}

	// The Contacts tab builds new objects on each load, so a contact is known by its id.
	private static boolean same(ContactBookDTO a, ContactBookDTO b) {
		// a == b covers contacts without an id. Two different objects match only by equal non-null
		// ids.
		return a == b || (a.get_ID() != null && a.get_ID().equals(b.get_ID()));
	}

	/** The apps the user installed, each with its label, package, APK path and icon. */
	public static ArrayList<AllInstalledApp> createInstalledApkList(Activity activity) {
		PackageManager pm = activity.getPackageManager();
		ArrayList<AllInstalledApp> apps = new ArrayList<AllInstalledApp>();
		for (ApplicationInfo info : pm.getInstalledApplications(0)) {
			// System apps, and apps without an APK path, are left out.
			if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || info.sourceDir == null)
				continue;
			AllInstalledApp app = new AllInstalledApp();
			app.setDisplayname(info.loadLabel(pm).toString());
			app.setPackageName(info.packageName);
			app.setAppdirectory(info.sourceDir);
			app.setIcon(info.loadIcon(pm));
			apps.add(app);
		}
		return apps;
	}

	/** The contact's photo, or the app's contact picture when it has none. */
	public static Uri getPhotoUriById(Context context, long contactId) {
		Cursor cur = context.getContentResolver().query(
				ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId),
				new String[] { ContactsContract.Contacts.PHOTO_URI }, null, null, null);
		String photo = null;
		if (cur != null) {
			// A contact without a photo has a null PHOTO_URI, and a missing contact has no row.
			if (cur.moveToFirst())
				photo = cur.getString(0);
			cur.close();
		}
		if (photo != null)
			return Uri.parse(photo);
		// The fallback is an android.resource URI to the app's own contact drawable.
		return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
				+ context.getPackageName() + "/" + R.drawable.contact);
	}

	/**
	 * Reads all phone numbers and e-mail addresses of the picked contacts into them, so that
	 * they travel with the contacts, and adds the contacts to the given list.
	 */
	public List<ContactBookDTO> fetchAllContacts_2(List<ContactBookDTO> list, Context context) {
		ContentResolver cr = context.getContentResolver();
		// Iterates a copy, so changes to the pick list during the queries cannot break the loop.
		for (ContactBookDTO contact : new ArrayList<ContactBookDTO>(BrowseTabActivity.selectedContacts)) {
			contact.allPhoneNumbers = readData(cr, ContactsContract.CommonDataKinds.Phone.CONTENT_URI, contact.get_ID());
			contact.allEmailAddress = readData(cr, ContactsContract.CommonDataKinds.Email.CONTENT_URI, contact.get_ID());
			list.add(contact);
		}
		return list;
	}

	private List<ModelHash> readData(ContentResolver cr, Uri uri, String contactId) {
		List<ModelHash> values = new ArrayList<ModelHash>();
		// DATA1 holds the number in Phone rows and the address in Email rows.
		Cursor cur = cr.query(uri, new String[] { ContactsContract.Data.DATA1 },
				ContactsContract.Data.CONTACT_ID + " = ?", new String[] { contactId }, null);
		if (cur != null) {
			while (cur.moveToNext()) {
				ModelHash value = new ModelHash();
				value.setName(cur.getString(0));
				values.add(value);
			}
			cur.close();
		}
		return values;
	}

	/** Saves a received contact, with its phone numbers and e-mail addresses, in the address book. */
	public void addContact(ContactBookDTO contact, Context context, ViewGroup row) {
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		// A raw contact with a null account type and name is stored only on the device.
		ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
				.withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
				.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).build());
		ops.add(dataRow(ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
				.withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, contact.getDISPLAY_NAME()).build());
		// Every number is saved as mobile, and below every address as home, whatever type it had
		// when sent.
		for (ModelHash phone : contact.allPhoneNumbers)
			ops.add(dataRow(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
					.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phone.getName())
					.withValue(ContactsContract.CommonDataKinds.Phone.TYPE,
							ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE).build());
		for (ModelHash email : contact.allEmailAddress)
			ops.add(dataRow(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
					.withValue(ContactsContract.CommonDataKinds.Email.ADDRESS, email.getName())
					.withValue(ContactsContract.CommonDataKinds.Email.TYPE,
							ContactsContract.CommonDataKinds.Email.TYPE_HOME).build());
		try {
			// On failure the trace is only printed, and the caller is not told.
			context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static ContentProviderOperation.Builder dataRow(String mimetype) {
		return ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				.withValue(ContactsContract.Data.MIMETYPE, mimetype);
	}
}
