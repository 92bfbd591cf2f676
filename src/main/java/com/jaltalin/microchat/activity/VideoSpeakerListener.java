/*
 * Keeps no state itself; every click calls toggleSpeaker on the call activity it was built with.
 */
package com.jaltalin.microchat.activity;

import android.view.View;

/**
 * Hands speaker clicks to the activity.
 */
final class VideoSpeakerListener implements View.OnClickListener {
	final AVCallActivity2 activity;

	VideoSpeakerListener(AVCallActivity2 cavAct) {
		activity = cavAct;
	}

	public final void onClick(View v) {
		
		activity.toggleSpeaker();
	}
}
