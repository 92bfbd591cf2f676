/*
 * A click on the attached view makes the call activity load its in-call video view.
 */
package com.jaltalin.microchat.activity;

import android.view.View;

final class ReceiveShowVideoListener implements View.OnClickListener {
	final AVCallActivity2 activity;

	ReceiveShowVideoListener(AVCallActivity2 cavAct) {
		activity = cavAct;
	}

	public final void onClick(View v) {
		activity.loadInCallVideoView();
	}
}
