/*
 * Holds a constant only and needs no instance; the tests pass it to ContentResolver query and
 * insert for call-log rows.
 */
package com.jaltalin.microchat.providers;

import android.net.Uri;

/**
 * Contract of the vtime_call_log table: the URI that MicroChatProvider matches for it.
 */
public final class CallLogProvider {
	public static final Uri CONTENT_URI = Uri
			.parse("content://com.jaltalin.microchat.provider/vcall");
}
