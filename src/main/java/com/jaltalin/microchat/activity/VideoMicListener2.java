package com.jaltalin.microchat.activity;

import android.view.View;

/**
 * Microphone button of AVCallActivity's video view.
 */
final class VideoMicListener2 implements View.OnClickListener {
	final AVCallActivity activity;

	VideoMicListener2(AVCallActivity cavAct) {
		activity = cavAct;
	}

	public final void onClick(View v) {
		AVCallActivity.toggleMicMute(activity);
	}
}
