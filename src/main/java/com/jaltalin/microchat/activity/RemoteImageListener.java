/*
 * Clicks are passed to AVCallActivity's static local-camera switch for the activity given at
 * construction.
 */
package com.jaltalin.microchat.activity;

import android.view.View;

final class RemoteImageListener implements View.OnClickListener {
	final AVCallActivity activity;

	RemoteImageListener(AVCallActivity cavAct) {
		activity = cavAct;
	}

	public final void onClick(View v) {
		AVCallActivity.switchLocalCamera(activity);
	}
}
