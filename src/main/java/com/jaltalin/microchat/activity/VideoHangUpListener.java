/*
 * Ends the call through the activity's hangUp whenever the attached view is clicked.
 */
package com.jaltalin.microchat.activity;

import android.view.View;

final class VideoHangUpListener implements View.OnClickListener {
	final AVCallActivity2 activity;

	VideoHangUpListener(AVCallActivity2 cavAct) {
		activity = cavAct;
	}

	public final void onClick(View v) {
		activity.hangUp();
	}
}
