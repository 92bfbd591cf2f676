/*
 * Handler tied to MoreActivity that keeps the default handleMessage, so messages sent to it have
 * no effect.
 */
package com.jaltalin.microchat.activity;

import android.os.Handler;

/**
 * Handler of the more screen for updates; nothing sends to it.
 */
final class MoreUpdateHandler extends Handler {
	final MoreActivity activity;

	MoreUpdateHandler(MoreActivity activity) {
		this.activity = activity;
	}
}
