/*
 * Passes the typed group name and the dialog's mode to the dialog's listener, then closes the
 * dialog.
 */
package com.jaltalin.microchat.activity;

import android.view.View;

final class InputConfirmClickListener implements android.view.View.OnClickListener {

	final GroupNameDialog dialog;

	InputConfirmClickListener(GroupNameDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		// Nothing is checked here, so an empty name reaches the listener as it is.
		dialog.listener.onGroupNameFinished(dialog.nameInput.getText().toString(), dialog.mode);
		dialog.dismiss();
	}

}
