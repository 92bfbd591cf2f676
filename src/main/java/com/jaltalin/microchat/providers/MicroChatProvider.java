/*
 * Exposes seven SQLite tables through one content authority, giving each table a whole-table URI
 * and a single-row URI by _id. Each operation matches the URI to pick the table. For row URIs it
 * prepends an _id condition to the caller's selection before passing it to SQLiteDatabase. All
 * calls share the DatabaseHelper obtained in onCreate. Delete and update notify observers of the
 * request URI, while insert notifies a row URI built from another provider class's CONTENT_URI.
 */
package com.jaltalin.microchat.providers;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

public class MicroChatProvider extends ContentProvider {
	/**
	 * Assigned in onCreate; every operation opens its database through it, so it must be set
	 * before any of them runs.
	 */
	private DatabaseHelper dbHelper;


	// odd codes match a whole table, even codes a single row by id
	private static final UriMatcher URI_MATCHER = new UriMatcher(
			UriMatcher.NO_MATCH);
	static {
		// All entries share one authority. The switches below look only at the code, and every
		// method repeats the same code-to-table mapping.
		URI_MATCHER.addURI("com.jaltalin.microchat.provider", "msg",
				1);
		URI_MATCHER.addURI("com.jaltalin.microchat.provider", "msg/#",
				2);
		URI_MATCHER.addURI("com.jaltalin.microchat.provider", "vc",
				3);
		URI_MATCHER.addURI("com.jaltalin.microchat.provider", "vc/#",
				4);
		URI_MATCHER.addURI("com.jaltalin.microchat.provider", "vcl",
				5);
		URI_MATCHER.addURI("com.jaltalin.microchat.provider", "vcl/#",
				6);
		URI_MATCHER.addURI("com.jaltalin.microchat.provider", "vg",
				11);
		URI_MATCHER.addURI("com.jaltalin.microchat.provider", "vg/#",
				12);

		// Codes 11 and 12 are registered before 7 to 10 but follow the same odd/even rule; the
		// paths are distinct, so registration order does not change matching.
		URI_MATCHER.addURI("com.jaltalin.microchat.provider", "vp",
				7);
		URI_MATCHER.addURI("com.jaltalin.microchat.provider", "vp/#",
				8);
		URI_MATCHER.addURI("com.jaltalin.microchat.provider", "vci",
				9);
		URI_MATCHER.addURI("com.jaltalin.microchat.provider", "vci/#",
				10);
		URI_MATCHER.addURI("com.jaltalin.microchat.provider", "vcall",
				13);
		URI_MATCHER.addURI("com.jaltalin.microchat.provider", "vcall/#",
				14);
	}

	/**
	 * Deletes from the matched table and returns the number of rows removed; a URI that matches no
	 * code leaves count at 0 and deletes nothing.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = 0;
		// The database is opened for writing before the URI is matched, so an unmatched delete
		// still opens it.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		switch (URI_MATCHER.match(uri)) {
		case 1:
			// A null selection here deletes every row of the table.
			count = db.delete("vtime_message", selection,
					selectionArgs);
			break;
		case 2:
			// The '#' pattern matches only digits, so segment 1 is the numeric id. For msg/5 with
			// selection read=1 the where clause becomes _id=5 and (read=1); with an empty
			// selection it is just _id=5.
			String msgId = uri.getPathSegments().get(1);
			// selectionArgs pass through unchanged, so any ? placeholders must belong to the
			// caller's selection, the only part that can contain them.
			count = db.delete("vtime_message",
					"_id" + "=" + msgId
							+ (!TextUtils.isEmpty(selection) ? " and ("
									+ selection + ")" : ""), selectionArgs);
			break;
		case 3:
			count = db.delete("vtime_contact", selection,
					selectionArgs);
			break;
		case 4:
			String conId = uri.getPathSegments().get(1);
			count = db
					.delete("vtime_contact",
							"_id"
									+ "="
									+ conId
									+ (!TextUtils.isEmpty(selection) ? " and ("
											+ selection + ")" : ""),
							selectionArgs);
			break;

		case 5:
			count = db.delete("vtime_conference_log",
					selection, selectionArgs);
			break;
		case 6:
			String vconId = uri.getPathSegments().get(1);
			count = db.delete("vtime_conference_log",
					"_id"
							+ "="
							+ vconId
							+ (!TextUtils.isEmpty(selection) ? " and ("
									+ selection + ")" : ""), selectionArgs);
			break;

		case 11:
			count = db.delete("vtime_group", selection,
					selectionArgs);
			break;
		case 12:
			String vgcId = uri.getPathSegments().get(1);
			count = db.delete("vtime_group",
					"_id"
							+ "="
							+ vgcId
							+ (!TextUtils.isEmpty(selection) ? " and ("
									+ selection + ")" : ""), selectionArgs);
			break;

		case 7:
			count = db.delete("vtime_phone", selection,
					selectionArgs);
			break;
		case 8:
			String vpId = uri.getPathSegments().get(1);
			count = db.delete("vtime_phone",
					"_id"
							+ "="
							+ vpId
							+ (!TextUtils.isEmpty(selection) ? " and ("
									+ selection + ")" : ""), selectionArgs);
			break;
		case 9:
			count = db.delete("vtime_contact_info", selection,
					selectionArgs);
			break;
		case 10:
			String vciId = uri.getPathSegments().get(1);
			count = db
					.delete("vtime_contact_info",
							"_id"
									+ "="
									+ vciId
									+ (!TextUtils.isEmpty(selection) ? " and ("
											+ selection + ")" : ""),
							selectionArgs);
			break;
		case 13:
			count = db.delete("vtime_call_log", selection,
					selectionArgs);
			break;
		case 14:
			String vcId = uri.getPathSegments().get(1);
			count = db.delete("vtime_call_log",
					"_id"
							+ "="
							+ vcId
							+ (!TextUtils.isEmpty(selection) ? " and ("
									+ selection + ")" : ""), selectionArgs);
			break;
		}
		// Runs for every URI, including unmatched ones and deletes that removed nothing, so
		// observers of the request URI are always told of a change.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	/**
	 * Maps each matched code to a MIME type: dir for whole tables and item for single rows. An
	 * unmatched URI returns null.
	 */
	@Override
	public String getType(Uri uri) {
		String dataType = null;
		switch (URI_MATCHER.match(uri)) {
		case 1:

			// The message table's type uses the subtype chat rather than a name derived from its
			// table.
			dataType = "vnd.android.cursor.dir/chat";
			break;
		case 2:
			dataType = "vnd.android.cursor.item/chat";
			break;
		case 3:

			dataType = "vnd.android.cursor.dir/vtimecontact";
			break;
		case 4:
			dataType = "vnd.android.cursor.item/vtimecontact";
			break;

		case 7:

			dataType = "vnd.android.cursor.dir/vtimephone";
			break;
		case 8:
			dataType = "vnd.android.cursor.item/vtimephone";
			break;
		case 9:

			dataType = "vnd.android.cursor.dir/vtimecontactinfo";
			break;
		case 10:
			dataType = "vnd.android.cursor.item/vtimecontactinfo";
			break;

		case 5:

			dataType = "vnd.android.cursor.dir/vtimeconferencelog";
			break;
		case 6:
			dataType = "vnd.android.cursor.item/vtimeconferencelog";
			break;
			
		case 11:
			dataType = "vnd.android.cursor.dir/vtimegroup";
			break;
		case 12:
			dataType = "vnd.android.cursor.item/vtimegroup";
			break;
		case 13:

			dataType = "vnd.android.cursor.dir/vtimecalllog";
			break;
		case 14:
			dataType = "vnd.android.cursor.item/vtimecalllog";
			break;

		}

		return dataType;
	}

	/**
	 * Handles only whole-table codes. A row URI or an unmatched one skips the switch and returns
	 * null, and so does a failed insert.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// -1 is also SQLiteDatabase's failure value, so an unmatched URI never passes a rowId
		// check.
		long rowId = -1;
		Uri insertUri = null;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		switch (URI_MATCHER.match(uri)) {
		case 1:
			// The nullColumnHack _id lets an empty ContentValues still form a valid insert, by
			// naming _id with NULL.
			rowId = db.insert("vtime_message", "_id",
					values);
			// insert returns -1 on error, so only a positive row id yields a URI. For row 7 the
			// result is MessageProvider.CONTENT_URI with /7 appended.
			if (rowId > 0) {
				insertUri = ContentUris.withAppendedId(
						MessageProvider.CONTENT_URI, rowId);
				// Observers are notified on the new row's URI, not on the URI passed in, and only
				// when a row was actually inserted.
				getContext().getContentResolver().notifyChange(insertUri, null);
			}
			break;
		case 3:
			rowId = db.insert("vtime_contact", "_id",
					values);
			if (rowId > 0) {
				// Each table builds its result from its own provider class's CONTENT_URI, so that
				// class and this table must correspond.
				insertUri = ContentUris.withAppendedId(
						ContactProvider.CONTENT_URI, rowId);
				getContext().getContentResolver().notifyChange(insertUri, null);
			}
			break;
		case 7:
			rowId = db
					.insert("vtime_phone", "_id", values);
			if (rowId > 0) {
				insertUri = ContentUris.withAppendedId(
						PhoneProvider.CONTENT_URI, rowId);
				getContext().getContentResolver().notifyChange(insertUri, null);
			}
			break;
		case 9:
			rowId = db.insert("vtime_contact_info",
					"_id", values);
			if (rowId > 0) {
				insertUri = ContentUris.withAppendedId(
						ContactDetailProvider.CONTENT_URI, rowId);
				getContext().getContentResolver().notifyChange(insertUri, null);
			}
			break;
		case 5:
			rowId = db.insert("vtime_conference_log",
					"_id", values);
			if (rowId > 0) {
				insertUri = ContentUris.withAppendedId(
						ConferenceLogProvider.CONTENT_URI, rowId);
				getContext().getContentResolver().notifyChange(insertUri, null);
			}
			break;
		case 11:
			rowId = db.insert("vtime_group",
					"_id", values);
			if (rowId > 0) {
				insertUri = ContentUris.withAppendedId(
						GroupProvider.CONTENT_URI, rowId);
				getContext().getContentResolver().notifyChange(insertUri, null);
			}
			break;
		case 13:
			rowId = db.insert("vtime_call_log", "_id",
					values);
			if (rowId > 0) {
				insertUri = ContentUris.withAppendedId(
						CallLogProvider.CONTENT_URI, rowId);
				getContext().getContentResolver().notifyChange(insertUri, null);
			}
			break;
		}
		// null tells the caller that nothing was inserted.
		return insertUri;
	}

	@Override
	public boolean onCreate() {
		// Returning true reports a successful load. The database itself is opened only when an
		// operation calls getReadableDatabase or getWritableDatabase.
		dbHelper = DatabaseHelper.getInstance(getContext());
		return true;
	}

	/**
	 * Returns a cursor over the matched table. Projection, selection, arguments and sortOrder go
	 * straight to SQLiteDatabase.query, with no groupBy or having clause.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;
		// Reads use the readable database, while delete, insert and update open the writable one.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		switch (URI_MATCHER.match(uri)) {
		case 1:
			cursor = db
					.query("vtime_message", projection, selection,
							selectionArgs, null, null, sortOrder);
			break;
		case 2:
			String msgId = uri.getPathSegments().get(1);
			cursor = db
					.query("vtime_message", projection,
							"_id"
									+ "="
									+ msgId
									+ (!TextUtils.isEmpty(selection) ? " and ("
											+ selection + ")" : ""),
							selectionArgs, null, null, sortOrder);

			break;
		case 3:
			cursor = db.query("vtime_contact", projection,
					selection, selectionArgs, null, null, sortOrder);
			break;

		case 4:
			String conId = uri.getPathSegments().get(1);
			cursor = db.query("vtime_contact", projection,
					"_id"
							+ "="
							+ conId
							+ (!TextUtils.isEmpty(selection) ? " and ("
									+ selection + ")" : ""), selectionArgs,
					null, null, sortOrder);
			break;

		case 7:
			cursor = db.query("vtime_phone", projection,
					selection, selectionArgs, null, null, sortOrder);
			break;
		case 8:
			String vpId = uri.getPathSegments().get(1);
			cursor = db.query("vtime_phone", projection,
					"_id"
							+ "="
							+ vpId
							+ (!TextUtils.isEmpty(selection) ? " and ("
									+ selection + ")" : ""), selectionArgs,
					null, null, sortOrder);
			break;

		case 9:
			cursor = db.query("vtime_contact_info", projection,
					selection, selectionArgs, null, null, sortOrder);
			break;
		case 10:
			String vciId = uri.getPathSegments().get(1);
			cursor = db.query("vtime_contact_info", projection,
					"_id"
							+ "="
							+ vciId
							+ (!TextUtils.isEmpty(selection) ? " and ("
									+ selection + ")" : ""), selectionArgs,
					null, null, sortOrder);
			break;

		case 5:
			cursor = db.query("vtime_conference_log",
					projection, selection, selectionArgs, null, null, sortOrder);
			break;
		case 6:
			String vconId = uri.getPathSegments().get(1);
			cursor = db.query("vtime_conference_log",
					projection,
					"_id"
							+ "="
							+ vconId
							+ (!TextUtils.isEmpty(selection) ? " and ("
									+ selection + ")" : ""), selectionArgs,
					null, null, sortOrder);
			break;
		case 11:
			cursor = db.query("vtime_group",
					projection, selection, selectionArgs, null, null, sortOrder);
			break;
		case 12:
			String vgconId = uri.getPathSegments().get(1);
			cursor = db.query("vtime_group",
					projection,
					"_id"
							+ "="
							+ vgconId
							+ (!TextUtils.isEmpty(selection) ? " and ("
									+ selection + ")" : ""), selectionArgs,
					null, null, sortOrder);
			break;
		case 13:
			cursor = db.query("vtime_call_log", projection,
					selection, selectionArgs, null, null, sortOrder);
			break;
		case 14:
			String vcId = uri.getPathSegments().get(1);
			cursor = db.query("vtime_call_log", projection,
					"_id"
							+ "="
							+ vcId
							+ (!TextUtils.isEmpty(selection) ? " and ("
									+ selection + ")" : ""), selectionArgs,
					null, null, sortOrder);
			break;
		// Only query logs an unmatched URI, and it then returns null instead of throwing.
		default:
			Log.e("MicroChatProvider",
					"Unable to come to an action in the query uri: "
							+ uri.toString());
			break;
		}
		// May be null for an unmatched URI, so callers must check it before use.
		return cursor;
	}

	/**
	 * Updates rows in the matched table and returns how many changed. Row URIs get the same
	 * _id=<id> and (<selection>) clause as delete and query, and an unmatched URI changes nothing
	 * and returns 0.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {

		int count = 0;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		switch (URI_MATCHER.match(uri)) {
		case 1:
			// With a null selection every row of the table receives the new values.
			count = db.update("vtime_message", values, selection,
					selectionArgs);
			break;
		case 2:
			String msgId = uri.getPathSegments().get(1);
			count = db.update("vtime_message", values,
					"_id" + "=" + msgId
							+ (!TextUtils.isEmpty(selection) ? " and ("
									+ selection + ")" : ""), selectionArgs);
			break;
		case 3:
			count = db.update("vtime_contact", values,
					selection, selectionArgs);
			break;
		case 4:
			String conId = uri.getPathSegments().get(1);
			count = db.update("vtime_contact", values,
					"_id"
							+ "="
							+ conId
							+ (!TextUtils.isEmpty(selection) ? " and ("
									+ selection + ")" : ""), selectionArgs);
			break;
		case 7:
			count = db.update("vtime_phone", values, selection,
					selectionArgs);
			break;
		case 8:
			String vpId = uri.getPathSegments().get(1);
			count = db.update("vtime_phone", values,
					"_id" + "=" + vpId
							+ (!TextUtils.isEmpty(selection) ? " and ("
									+ selection + ")" : ""), selectionArgs);
			break;
		case 9:
			count = db.update("vtime_contact_info", values,
					selection, selectionArgs);
			break;
		case 10:
			String vciId = uri.getPathSegments().get(1);
			count = db.update("vtime_contact_info", values,
					"_id"
							+ "="
							+ vciId
							+ (!TextUtils.isEmpty(selection) ? " and ("
									+ selection + ")" : ""), selectionArgs);
			break;

		case 5:
			count = db.update("vtime_conference_log", values,
					selection, selectionArgs);
			break;
		case 6:
			String vconId = uri.getPathSegments().get(1);
			count = db.update("vtime_conference_log", values,
					"_id"
							+ "="
							+ vconId
							+ (!TextUtils.isEmpty(selection) ? " and ("
									+ selection + ")" : ""), selectionArgs);
			break;
			
			
		case 11:
			count = db.update("vtime_group", values,
					selection, selectionArgs);
			break;
		case 12:
			String vgconId = uri.getPathSegments().get(1);
			count = db.update("vtime_group", values,
					"_id"
							+ "="
							+ vgconId
							+ (!TextUtils.isEmpty(selection) ? " and ("
									+ selection + ")" : ""), selectionArgs);
			break;
		case 13:
			count = db.update("vtime_call_log", values,
					selection, selectionArgs);
			break;
		case 14:
			String vcId = uri.getPathSegments().get(1);
			count = db.update("vtime_call_log", values,
					"_id"
							+ "="
							+ vcId
							+ (!TextUtils.isEmpty(selection) ? " and ("
									+ selection + ")" : ""), selectionArgs);
			break;
		}
		// As in delete, observers of the request URI are notified even when count is 0.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

}
