/*
 * Click handler that sets speakerphone to the activity's speakerOn flag and then inverts the flag,
 * so the flag holds the state for the following click.
 */
package com.jaltalin.microchat.activity;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;

final class SpeakerToggleListener
implements android.view.View.OnClickListener
{

	final AVCallActivity activity;
	
	SpeakerToggleListener(AVCallActivity aVCallActivity) {
		activity = aVCallActivity;
	}

	public final void onClick(View view)
    {
        ((AudioManager)activity.getSystemService(Context.AUDIO_SERVICE)).setSpeakerphoneOn(activity.speakerOn);
        activity.speakerOn = !activity.speakerOn;
    }
}
