/*
 * Holds a constant only; the tests query it with vcid=<contact id> to read a contact's detail row.
 */
package com.jaltalin.microchat.providers;

import android.net.Uri;

/**
 * Contract of the vtime_contact_info table: the URI that MicroChatProvider matches for it.
 */
public final class ContactDetailProvider {
	public static final Uri CONTENT_URI = Uri
			.parse("content://com.jaltalin.microchat.provider/vci");
}
