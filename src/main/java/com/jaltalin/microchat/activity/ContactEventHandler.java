/*
 * Handler bound to ContactActivity2 that keeps the default handleMessage, so any message it
 * receives is dropped.
 */
package com.jaltalin.microchat.activity;

import android.os.Handler;

/**
 * Handler of the contact screen; nothing sends to it yet.
 */
final class ContactEventHandler extends Handler {
	final ContactActivity2 activity;

	ContactEventHandler(ContactActivity2 activity) {
		this.activity = activity;
	}
}
