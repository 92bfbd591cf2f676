/*
 * Answers contact and phone queries from two in-memory SQLite tables, with a view that sets
 * has_phone_number by whether any phone row points at the contact; test helpers write rows
 * straight to the database.
 */
package com.jaltalin.stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * A stand-in for the phone's own contacts (the com.android.contacts provider), which Robolectric
 * lacks. It serves only what the app reads: ContactsContract.Contacts.CONTENT_URI (_id,
 * display_name, has_phone_number, lookup) and CommonDataKinds.Phone.CONTENT_URI (_id, contact_id,
 * number = data1, type = data2), from an in-memory SQLite database. Tests register it with
 * Robolectric.setupContentProvider(PhoneContactsProvider.class, ContactsContract.AUTHORITY)
 * and put rows in it with addContact / addPhone / rename (shutdown() at the end closes it).
 */
public class PhoneContactsProvider extends ContentProvider {
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, display_name TEXT, lookup TEXT)");
		db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER, data1 TEXT, data2 INTEGER)");
		db.execSQL("CREATE VIEW contacts_view AS SELECT _id, display_name, lookup, EXISTS"
				+ " (SELECT 1 FROM phones p WHERE p.contact_id = contacts._id) AS has_phone_number FROM contacts");
		return true;
	}

	/** A contact with the given (type, number) pairs, e.g. addContact("张三", Phone.TYPE_MOBILE, "13800000001"). */
	public long addContact(String name, Object... typesAndNumbers) {
		ContentValues values = new ContentValues();
		values.put("display_name", name);
		long id = db.insert("contacts", null, values);
		for (int i = 0; i + 1 < typesAndNumbers.length; i += 2) {
			addPhone(id, (Integer) typesAndNumbers[i], (String) typesAndNumbers[i + 1]);
		}
		return id;
	}

	public void addPhone(long contactId, int type, String number) {
		ContentValues values = new ContentValues();
		values.put("contact_id", contactId);
		values.put("data1", number);
		values.put("data2", type);
		db.insert("phones", null, values);
	}

	public void rename(long contactId, String name) {
		ContentValues values = new ContentValues();
		values.put("display_name", name);
		db.update("contacts", values, "_id=?", new String[] { String.valueOf(contactId) });
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String table;
		if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
			table = "contacts_view";
		} else if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) {
			table = "phones";
		} else {
			return null;
		}
		return db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public void shutdown() {
		db.close();
	}

	/**
	 * getType gives null here for every URI, whereas the Android contacts provider returns a MIME
	 * type for the URIs it knows.
	 */
	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException("the stand-in is read-only for the app");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("the stand-in is read-only for the app");
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("the stand-in is read-only for the app");
	}
}
