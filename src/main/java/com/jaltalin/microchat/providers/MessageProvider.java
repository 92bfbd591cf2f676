/*
 * Holds a constant only; path msg under the shared provider authority addresses chat message rows.
 */
package com.jaltalin.microchat.providers;

import android.net.Uri;

/**
 * Contract of the vtime_message table: the URI that MicroChatProvider matches for it.
 */
public final class MessageProvider {
	public static final Uri CONTENT_URI = Uri
			.parse("content://com.jaltalin.microchat.provider/msg");
}
