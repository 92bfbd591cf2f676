/*
 * Switches the speakerphone from the receive-view button, taking the value from nextSpeakerOn and
 * flipping the field so the next click reverses it.
 */
package com.jaltalin.microchat.activity;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;
import android.view.View;

import com.jaltalin.microchat.R;

final class ReceiveHandsFreeListener implements View.OnClickListener {
	final AVCallActivity2 activity;

	ReceiveHandsFreeListener(AVCallActivity2 cavAct) {
		activity = cavAct;
	}

	public final void onClick(View v) {
		// Icon and speakerphone both follow nextSpeakerOn before the flip. True shows speaker-over and
		// turns the speaker on.
		activity.receiveHandsFreeButton.setBackgroundResource(activity.nextSpeakerOn ? R.drawable.button_call_speaker_over : R.drawable.handsfree);
		// AudioManager is fetched from the system on every click rather than kept.
		AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		am.setSpeakerphoneOn(activity.nextSpeakerOn);
		activity.nextSpeakerOn = !activity.nextSpeakerOn;
		// The log reads back mute and speaker states from AudioManager after the change.
		Log.d("AVCallActivity2", "handsfree.: am:" + am.isMicrophoneMute() + " sp;" + am.isSpeakerphoneOn());
	}
}
