package com.jaltalin.microchat.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Handler of the more screen that logs out on any message.
 */
final class MoreLogoutHandler extends Handler {
	final MoreActivity activity;

	MoreLogoutHandler(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		MoreActivity.logout(activity);
	}
}
