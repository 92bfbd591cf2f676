/*
 * Dialog listener that dismisses the portrait chooser for any button, without calling anything on
 * ProfileActivity.
 */
package com.jaltalin.microchat.activity;

import android.content.DialogInterface;

/**
 * Closes the portrait chooser.
 */
final class PortraitCancelListener implements DialogInterface.OnClickListener {
	final ProfileActivity activity;

	PortraitCancelListener(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
