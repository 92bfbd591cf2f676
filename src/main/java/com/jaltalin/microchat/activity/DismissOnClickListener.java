/*
 * Closes the GroupNameDialog it was built with, without reporting the typed name to the dialog's
 * listener.
 */
package com.jaltalin.microchat.activity;

import android.view.View;

final class DismissOnClickListener implements android.view.View.OnClickListener {

	final GroupNameDialog dialog;

	DismissOnClickListener(GroupNameDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		dialog.dismiss();
	}

}
