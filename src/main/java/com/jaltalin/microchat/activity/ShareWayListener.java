/*
 * Click handler for the share-way dialog: item 0 shares the contact by SMS through
 * OperationListActivity, and any other item cancels the dialog.
 */
package com.jaltalin.microchat.activity;

import android.content.DialogInterface;

/**
 * Items of the "sharway" array: share by SMS, cancel.
 */
final class ShareWayListener implements DialogInterface.OnClickListener {
	final OperationListActivity activity;

	ShareWayListener(OperationListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			OperationListActivity.shareContactBySms(activity);
		} else {
			dialog.cancel();
		}
	}
}
