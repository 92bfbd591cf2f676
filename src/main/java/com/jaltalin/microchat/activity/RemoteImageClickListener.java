package com.jaltalin.microchat.activity;

import android.view.View;

/**
 * Keeps the activity so the static handler acts on this instance.
 */
final class RemoteImageClickListener implements View.OnClickListener {
	final AVCallActivity2 activity;

	RemoteImageClickListener(AVCallActivity2 cavAct) {
		activity = cavAct;
	}

	public final void onClick(View v) {
		AVCallActivity2.handleRemoteImageClick(activity);

	}
}
