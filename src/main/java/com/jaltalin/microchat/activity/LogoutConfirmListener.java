/*
 * Dialog listener that runs MoreActivity.logout for its activity, whichever button index is
 * reported.
 */
package com.jaltalin.microchat.activity;

import android.content.DialogInterface;

/**
 * Confirms the logout dialog of the more screen.
 */
final class LogoutConfirmListener implements DialogInterface.OnClickListener {
	final MoreActivity activity;

	LogoutConfirmListener(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		MoreActivity.logout(activity);
	}
}
