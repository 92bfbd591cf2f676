package com.jaltalin.microchat.activity;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;

final class TryingHandsFreeListener implements View.OnClickListener {
	final AVCallActivity2 activity;

	TryingHandsFreeListener(AVCallActivity2 cavAct) {
		activity = cavAct;
	}

	public final void onClick(View v) {
		AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		// Applies the current nextSpeakerOn, then flips it. Unlike the receive view, no icon is
		// changed.
		am.setSpeakerphoneOn(activity.nextSpeakerOn);
		activity.nextSpeakerOn = !activity.nextSpeakerOn;
	}
}
