/*
 * Swaps the mute button's background, sets the system microphone mute from the activity's micMuted
 * flag, then inverts the flag. The flag's value before flipping picks both the drawable and the
 * mute setting.
 */
package com.jaltalin.microchat.activity;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;
import android.view.View;

import com.jaltalin.microchat.R;

final class MuteButtonClickListener implements android.view.View.OnClickListener {
	  final AVCallActivity activity;

	    MuteButtonClickListener(AVCallActivity activity1)
	    {
	        activity = activity1;
	    }

	    public final void onClick(View view)
	    {
	        // With micMuted true the button shows button_call_mic_over and the microphone is
	        // muted; with false it shows mute and the microphone is unmuted.
	        activity.muteButton.setBackgroundResource(activity.micMuted ? R.drawable.button_call_mic_over : R.drawable.mute);
	        AudioManager audiomanager = (AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);
	        audiomanager.setMicrophoneMute(activity.micMuted);
	        activity.micMuted = !activity.micMuted;
	        Log.d("AVCallActivity", "muteBtn.: am:" + audiomanager.isMicrophoneMute() + " sp;" + audiomanager.isSpeakerphoneOn());
	    }
}
