package com.jaltalin.microchat.activity;

import android.view.View;

/**
 * Speaker button of AVCallActivity's video view.
 */
final class VideoSpeakerListener2 implements View.OnClickListener {
	final AVCallActivity activity;

	VideoSpeakerListener2(AVCallActivity cavAct) {
		activity = cavAct;
	}

	public final void onClick(View v) {
		AVCallActivity.toggleSpeaker(activity);
	}
}
