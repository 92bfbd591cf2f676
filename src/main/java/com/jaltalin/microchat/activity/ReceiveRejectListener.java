/*
 * Any click on the attached view ends the call through the activity's hangUp method.
 */
package com.jaltalin.microchat.activity;

import android.view.View;

final class ReceiveRejectListener implements View.OnClickListener {
	final AVCallActivity2 activity;

	ReceiveRejectListener(AVCallActivity2 cavAct) {
		activity = cavAct;
	}

	public final void onClick(View v) {
		activity.hangUp();
	}
}
