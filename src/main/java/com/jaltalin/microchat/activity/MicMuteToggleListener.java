/*
 * Click handler that applies the activity's micMuted flag to the system microphone mute and then
 * flips the flag, so the flag holds the value for the next click.
 */
package com.jaltalin.microchat.activity;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;
import android.view.View;

final class MicMuteToggleListener
implements android.view.View.OnClickListener
{

	final AVCallActivity activity;
	
	MicMuteToggleListener(AVCallActivity aVCallActivity) {
		activity = aVCallActivity;
	}

	public final void onClick(View view)
    {
        AudioManager audiomanager = (AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);
        audiomanager.setMicrophoneMute(activity.micMuted);
        // For example, with micMuted false the click unmutes the microphone and leaves micMuted
        // true.
        activity.micMuted = !activity.micMuted;
        Log.d("AVCallActivity", "muteBtn.: am:" + audiomanager.isMicrophoneMute() + " sp;" + audiomanager.isSpeakerphoneOn());
    }
}
