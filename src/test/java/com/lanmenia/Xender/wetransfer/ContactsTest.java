/*
 * Robolectric tests that seed contacts into the provider registered for
 * ContactsContract.AUTHORITY, then drive BrowseTabActivity's contact list and the Utils methods
 * that gather and save contacts. The add and data helpers write a raw contact and its data rows.
 * loadedList pumps the main looper until the list's adapter reaches a given count, because rows
 * can appear after setup returns. values reads saved rows back as one joined string. The second
 * test round-trips a gathered ContactBookDTO through Java serialization before handing the copy to
 * Utils.addContact, as a transfer between phones would. BrowseTabActivity.selectedContacts is
 * static, so its contents carry over between tests unless cleared.
 */
package com.lanmenia.Xender.wetransfer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmenia.Xender.wetransfer.dto.ContactBookDTO;
import com.lanmenia.Xender.wetransfer.dto.ModelHash;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/** The Contacts tab of job 9, what the sender gathers (job 10) and what the receiver saves (job 11). */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

	/**
	 * All helpers insert and query through this resolver, so they reach whichever provider setUp
	 * registered for the contacts authority.
	 */
	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

	@Before
	public void setUp() {
		// Runs before each test, so each test registers its provider before any contacts URI is
		// inserted or queried.
		Robolectric.setupContentProvider(ContactsProviderStandIn.class, ContactsContract.AUTHORITY);
	}

	@Test
	public void contactsTabListsSortedContactsPicksOnceAndShowsSavedOnes() throws Exception {
		// Zoe is inserted before Anna, so finding Anna at row 0 shows the list sorts by name
		// rather than by insertion order.
		add("Zoe", Phone.CONTENT_ITEM_TYPE, "555-0101");
		// Anna has an email but no phone, so her row's detail text must come from the email.
		add("Anna", Email.CONTENT_ITEM_TYPE, "anna@example.org");
		BrowseTabActivity browse = Robolectric.buildActivity(BrowseTabActivity.class).setup().get();
		ListAdapter list = loadedList(browse, 2);
		assertRow(list, 0, "Anna", "anna@example.org");
		assertRow(list, 1, "Zoe", "555-0101");

		// Ticking Zoe first means select-all below must still give 2, not 3, which shows a contact
		// is never counted twice.
		list.getView(1, null, null).findViewById(R.id.check_contact).performClick();
		View selectAll = null;
		// Several tab fragments exist, so the select-all toggle is taken from the one fragment
		// whose view holds the contact list.
		for (Fragment tab : browse.getSupportFragmentManager().getFragments())
			if (tab.getView().findViewById(R.id.listViewcontact) != null)
				selectAll = tab.getView().findViewById(R.id.toggleButton1);
		selectAll.performClick();
		assertEquals(2, BrowseTabActivity.selectedContacts.size());
		// A second click empties the selection, including Zoe, who was ticked on her own.
		selectAll.performClick();
		assertEquals(0, BrowseTabActivity.selectedContacts.size());

		// Only a name and one phone value are set, as a received contact would carry them.
		ContactBookDTO received = new ContactBookDTO();
		received.setDISPLAY_NAME("Bob");
		received.allPhoneNumbers.add(value("555-0199"));
		new Utils().addContact(received, browse, null);
		// A new activity reloads from the provider; with three contacts sorted, Bob falls between
		// Anna and Zoe at index 1.
		list = loadedList(Robolectric.buildActivity(BrowseTabActivity.class).setup().get(), 3);
		assertRow(list, 1, "Bob", "555-0199");
	}

	@Test
	public void sentContactCarriesAllNumbersAndEmailsIntoTheReceiversBook() throws Exception {
		long id = add("Carl", Phone.CONTENT_ITEM_TYPE, "555-0111");
		// The second phone and the email go on the same raw contact, so Carl has three data rows
		// besides his name.
		data(id, Phone.CONTENT_ITEM_TYPE, "555-0222");
		data(id, Email.CONTENT_ITEM_TYPE, "carl@example.org");
		// The picked entry carries only the id and the name; the later assertions pass only if
		// fetchAllContacts_2 adds Carl's numbers and email to the entry in selectedContacts.
		ContactBookDTO picked = new ContactBookDTO();
		picked.set_ID(String.valueOf(id));
		picked.setDISPLAY_NAME("Carl");
		BrowseTabActivity.selectedContacts.clear();
		BrowseTabActivity.selectedContacts.add(picked);
		new Utils().fetchAllContacts_2(new ArrayList<ContactBookDTO>(), RuntimeEnvironment.getApplication());

		// Serializing and reading back requires ContactBookDTO and everything it holds to be
		// Serializable, and the receiver works on a copy.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(BrowseTabActivity.selectedContacts.get(0));
		ContactBookDTO received = (ContactBookDTO) new ObjectInputStream(
				new ByteArrayInputStream(bytes.toByteArray())).readObject();
		new Utils().addContact(received, RuntimeEnvironment.getApplication(), null);

		// Sorting by _id descending puts the newest contact first, which is the one addContact
		// just saved rather than the original Carl.
		Cursor saved = resolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, "_id DESC");
		saved.moveToFirst();
		String savedId = saved.getString(saved.getColumnIndex(ContactsContract.Contacts._ID));
		assertEquals("Carl", saved.getString(saved.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)));
		// values joins the numbers in cursor order, so this expects both phones to be saved in the
		// order they were sent.
		assertEquals("555-0111,555-0222", values(Phone.CONTENT_URI, savedId));
		assertEquals("carl@example.org", values(Email.CONTENT_URI, savedId));
	}

	/**
	 * Polls at most 200 times with a 10 ms sleep and a main-looper idle each, about 2 s in all,
	 * then requires the exact count, so extra rows fail too.
	 */
	private ListAdapter loadedList(BrowseTabActivity browse, int count) throws InterruptedException {
		ListView lv = (ListView) browse.findViewById(R.id.listViewcontact);
		for (int i = 0; i < 200 && (lv.getAdapter() == null || lv.getAdapter().getCount() < count); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(count, lv.getAdapter().getCount());
		return lv.getAdapter();
	}

	private static void assertRow(ListAdapter list, int row, String name, String detail) {
		// A null convertView and parent make the adapter build a fresh row from its current data.
		View view = list.getView(row, null, null);
		assertEquals(name, ((TextView) view.findViewById(R.id.textView_name)).getText().toString());
		assertEquals(detail, ((TextView) view.findViewById(R.id.textView_number)).getText().toString());
	}

	private static ModelHash value(String name) {
		ModelHash value = new ModelHash();
		value.setName(name);
		return value;
	}

	/**
	 * Inserts an empty raw contact, takes its id from the returned URI, adds a name row and one
	 * value row, and returns the raw contact id.
	 */
	private long add(String name, String mimetype, String value) {
		long id = ContentUris.parseId(resolver.insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues()));
		data(id, StructuredName.CONTENT_ITEM_TYPE, name);
		data(id, mimetype, value);
		return id;
	}

	private void data(long rawContactId, String mimetype, String value) {
		ContentValues row = new ContentValues();
		row.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
		row.put(ContactsContract.Data.MIMETYPE, mimetype);
		row.put(ContactsContract.Data.DATA1, value);
		resolver.insert(ContactsContract.Data.CONTENT_URI, row);
	}

	private String values(Uri uri, String contactId) {
		// Phone.CONTACT_ID and Phone.NUMBER name the same columns as their Email counterparts, so
		// this one query works for both the phone and the email URI.
		Cursor c = resolver.query(uri, null, Phone.CONTACT_ID + " = ?", new String[] { contactId }, null);
		StringBuilder sb = new StringBuilder();
		while (c.moveToNext())
			sb.append(sb.length() > 0 ? "," : "").append(c.getString(c.getColumnIndex(Phone.NUMBER)));
		c.close();
		return sb.toString();
	}
}
