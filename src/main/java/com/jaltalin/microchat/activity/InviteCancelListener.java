/*
 * Dialog button listener for OperationListActivity that cancels the clicked dialog, whatever
 * button index arrives.
 */
package com.jaltalin.microchat.activity;

import android.content.DialogInterface;

final class InviteCancelListener implements DialogInterface.OnClickListener {
	final OperationListActivity activity;

	InviteCancelListener(OperationListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
