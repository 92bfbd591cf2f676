/*
 * Holds a constant only; path vcl under the shared provider authority addresses conference and
 * member log rows.
 */
package com.jaltalin.microchat.providers;

import android.net.Uri;

/**
 * Contract of the vtime_conference_log table: the URI that MicroChatProvider matches for it.
 */
public final class ConferenceLogProvider {
	public static final Uri CONTENT_URI = Uri
			.parse("content://com.jaltalin.microchat.provider/vcl");
}
