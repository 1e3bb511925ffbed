/*
 * Stand-in for the phone's contacts provider (authority com.android.contacts), which is another
 * program that Robolectric does not have. Backed by SQLite, it answers only what the app asks:
 * the contacts list, a contact's photo_uri, the phone and e-mail rows of a contact, and the raw
 * contact and data rows that Utils.addContact inserts. Each raw contact is its own contact.
 * Registered with Robolectric.setupContentProvider by the start and the tests.
 */
package com.lanmenia.Xender.wetransfer;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

public class ContactsProviderStandIn extends ContentProvider {

	private static final int CONTACTS = 1, CONTACT = 2, PHONES = 3, EMAILS = 4, DATA = 5, RAW_CONTACTS = 6;
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		MATCHER.addURI(ContactsContract.AUTHORITY, "contacts", CONTACTS);
		MATCHER.addURI(ContactsContract.AUTHORITY, "contacts/#", CONTACT);
		MATCHER.addURI(ContactsContract.AUTHORITY, "data/phones", PHONES);
		MATCHER.addURI(ContactsContract.AUTHORITY, "data/emails", EMAILS);
		MATCHER.addURI(ContactsContract.AUTHORITY, "data", DATA);
		MATCHER.addURI(ContactsContract.AUTHORITY, "raw_contacts", RAW_CONTACTS);
	}
	private static final String[] CONTACT_COLUMNS = { "_id", "display_name", "has_phone_number", "photo_uri" };

	private SQLiteOpenHelper helper;

	@Override
	public boolean onCreate() {
		helper = new SQLiteOpenHelper(getContext(), "contacts-standin.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ " account_type TEXT, account_name TEXT, display_name TEXT,"
						+ " has_phone_number INTEGER NOT NULL DEFAULT 0, photo_uri TEXT)");
				db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ " raw_contact_id INTEGER, contact_id INTEGER, mimetype TEXT, data1 TEXT, data2 TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		String table = "data";
		switch (MATCHER.match(uri)) {
		case CONTACT:
			selection = DatabaseUtils.concatenateWhere(selection, "_id = ?");
			args = DatabaseUtils.appendSelectionArgs(args, new String[] { uri.getLastPathSegment() });
			// fall through
		case CONTACTS:
			// Contacts queries read raw_contacts here, so a contact's _id is its raw contact's
			// _id. The platform provider aggregates raw contacts into contacts with ids of their
			// own.
			table = "raw_contacts";
			if (projection == null)
				projection = CONTACT_COLUMNS;
			break;
		case PHONES:
			selection = DatabaseUtils.concatenateWhere(selection, "mimetype = ?");
			args = DatabaseUtils.appendSelectionArgs(args, new String[] { Phone.CONTENT_ITEM_TYPE });
			break;
		case EMAILS:
			selection = DatabaseUtils.concatenateWhere(selection, "mimetype = ?");
			args = DatabaseUtils.appendSelectionArgs(args, new String[] { Email.CONTENT_ITEM_TYPE });
			break;
		case DATA:
			break;
		default:
			throw new IllegalArgumentException("not served by the stand-in: " + uri);
		}
		return helper.getReadableDatabase().query(table, projection, selection, args, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = helper.getWritableDatabase();
		switch (MATCHER.match(uri)) {
		case RAW_CONTACTS:
			return ContentUris.withAppendedId(uri, db.insert("raw_contacts", "display_name", values));
		case DATA:
			ContentValues row = new ContentValues(values);
			String rawId = row.getAsString("raw_contact_id");
			// The data row's contact_id is copied from raw_contact_id, because this stub never
			// aggregates.
			row.put("contact_id", rawId);
			long id = db.insert("data", null, row);
			String mimetype = row.getAsString("mimetype");
			ContentValues contact = new ContentValues();
			if (StructuredName.CONTENT_ITEM_TYPE.equals(mimetype))
				contact.put("display_name", row.getAsString("data1"));
			else if (Phone.CONTENT_ITEM_TYPE.equals(mimetype))
				contact.put("has_phone_number", 1);
			if (contact.size() > 0)
				db.update("raw_contacts", contact, "_id = ?", new String[] { rawId });
			return ContentUris.withAppendedId(uri, id);
		default:
			throw new IllegalArgumentException("not served by the stand-in: " + uri);
		}
	}

	@Override
	public String getType(Uri uri) {
		// Every URI gets null, unlike the platform provider, which returns MIME types for its
		// contact and data URIs.
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		// The platform provider updates rows; this stub throws on any update.
		throw new UnsupportedOperationException("the app updates no contacts");
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		// The platform provider deletes rows; this stub throws on any delete.
		throw new UnsupportedOperationException("the app deletes no contacts");
	}
}
