/*
 * Click listener that forwards every click to AVCallActivity.toggleMicMute for the activity given
 * at construction; the clicked view is ignored.
 */
package com.jaltalin.microchat.activity;

import android.view.View;

/**
 * Microphone button of AVCallActivity's video view.
 */
final class VideoMicMuteListener implements View.OnClickListener {
	final AVCallActivity activity;

	VideoMicMuteListener(AVCallActivity cavAct) {
		activity = cavAct;
	}

	public final void onClick(View v) {
		AVCallActivity.toggleMicMute(activity);
	}
}
