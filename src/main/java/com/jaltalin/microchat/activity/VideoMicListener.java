/*
 * Each click calls toggleMicrophone on the activity given at construction; this class keeps no
 * state.
 */
package com.jaltalin.microchat.activity;

import android.view.View;

/**
 * Hands microphone clicks to the activity.
 */
final class VideoMicListener implements View.OnClickListener {
	final AVCallActivity2 activity;

	VideoMicListener(AVCallActivity2 cavAct) {
		activity = cavAct;
	}

	public  final void onClick(View v) {
	
		activity.toggleMicrophone();

	}
}
