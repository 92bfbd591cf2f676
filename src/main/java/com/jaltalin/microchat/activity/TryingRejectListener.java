/*
 * A click on the attached view ends the call by calling the activity's hangUp.
 */
package com.jaltalin.microchat.activity;

import android.view.View;

final class TryingRejectListener implements View.OnClickListener {
	final AVCallActivity2 activity;

	TryingRejectListener(AVCallActivity2 cavAct) {
		activity = cavAct;
	}

	public final void onClick(View v) {
		activity.hangUp();
	}
}
