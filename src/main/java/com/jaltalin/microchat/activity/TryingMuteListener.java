package com.jaltalin.microchat.activity;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;
import android.view.View;

final class TryingMuteListener implements View.OnClickListener {
	final AVCallActivity2 activity;

	TryingMuteListener(AVCallActivity2 cavAct) {
		activity = cavAct;
	}

	public final void onClick(View v) {
		AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		// Mutes when nextMicMute is true, then flips the field so clicks alternate. The log
		// shows the resulting audio states.
		am.setMicrophoneMute(activity.nextMicMute);
		activity.nextMicMute = !activity.nextMicMute;
		Log.d("AVCallActivity2", "muteBtn.: am:" + am.isMicrophoneMute() + " sp;" + am.isSpeakerphoneOn());
	}
}
