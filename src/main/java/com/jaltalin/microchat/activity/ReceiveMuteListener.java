/*
 * Alternates microphone mute with each click of its button, using nextMicMute on AVCallActivity2
 * as the flag for the next state.
 */
package com.jaltalin.microchat.activity;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;
import android.view.View;

import com.jaltalin.microchat.R;

final class ReceiveMuteListener implements View.OnClickListener {
	final AVCallActivity2 activity;

	ReceiveMuteListener(AVCallActivity2 cavAct) {
		activity = cavAct;
	}

	public final void onClick(View v) {
		// Icon and mute both follow nextMicMute before the flip. True shows mic-over and
		// mutes the microphone.
		activity.phoneMuteButton.setBackgroundResource(activity.nextMicMute ? R.drawable.button_call_mic_over : R.drawable.mute);
		AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		am.setMicrophoneMute(activity.nextMicMute);
		// Flipping after the call means two clicks restore the first state, e.g. true mutes, then
		// false unmutes.
		activity.nextMicMute = !activity.nextMicMute;
		Log.d("AVCallActivity2", "muteBtn.: am:" + am.isMicrophoneMute() + " sp;" + am.isSpeakerphoneOn());
	}

}
