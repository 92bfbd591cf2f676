package com.jaltalin.microchat.activity;

import android.view.View;

/**
 * A tap on the remote image switches the camera.
 */
final class RemoteImageClickListener implements View.OnClickListener {
	final AVCallActivity2 activity;

	RemoteImageClickListener(AVCallActivity2 cavAct) {
		activity = cavAct;
	}

	public final void onClick(View v) {
		activity.switchCamera();

	}
}
