/*
 * Click listener that forwards every click to AVCallActivity.toggleSpeaker for its activity; which
 * view was clicked does not matter.
 */
package com.jaltalin.microchat.activity;

import android.view.View;

/**
 * Speaker button of AVCallActivity's video view.
 */
final class VideoSpeakerToggleListener implements View.OnClickListener {
	final AVCallActivity activity;

	VideoSpeakerToggleListener(AVCallActivity cavAct) {
		activity = cavAct;
	}

	public final void onClick(View v) {
		AVCallActivity.toggleSpeaker(activity);
	}
}
