/*
 * Dialog listener that cancels the logout dialog for any button index and calls nothing on
 * MoreActivity, so the login state stays as it was.
 */
package com.jaltalin.microchat.activity;

import android.content.DialogInterface;

/**
 * Cancels the logout dialog of the more screen.
 */
final class LogoutCancelListener implements DialogInterface.OnClickListener {
	final MoreActivity activity;

	LogoutCancelListener(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
