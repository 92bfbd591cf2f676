/*
 * Clicks go to AVCallActivity2's static pick handler, passed the activity given at construction.
 */
package com.jaltalin.microchat.activity;

import android.view.View;

final class TryingPickListener implements View.OnClickListener {
	final AVCallActivity2 activity;

	TryingPickListener(AVCallActivity2 cavAct) {
		activity = cavAct;
	}

	public final void onClick(View v) {
		AVCallActivity2.handlePickClick(activity);
	}
}
