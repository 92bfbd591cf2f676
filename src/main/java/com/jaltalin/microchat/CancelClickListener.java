/*
 * Dialog button handler that dismisses its dialog by cancelling it, leaving the activity and
 * application state untouched.
 */
package com.jaltalin.microchat;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	final MicroChatActivity activity;

	CancelClickListener(MicroChatActivity paramMicroChatActivity) {
		this.activity = paramMicroChatActivity;
	}

	public final void onClick(DialogInterface paramDialogInterface,
			int which) {
		paramDialogInterface.cancel();
	}
}
