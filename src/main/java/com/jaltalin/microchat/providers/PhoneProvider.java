/*
 * Holds a constant only; the tests query it by vcid, sorted by type_id, to list a contact's
 * numbers.
 */
package com.jaltalin.microchat.providers;

import android.net.Uri;

/**
 * Contract of the vtime_phone table: the URI that MicroChatProvider matches for it.
 */
public final class PhoneProvider {
	public static final Uri CONTENT_URI = Uri
			.parse("content://com.jaltalin.microchat.provider/vp");
}
