package com.jaltalin.microchat.activity;

import android.view.View;

import com.jaltalin.microchat.AppContext;

final class HangupClickListener
implements android.view.View.OnClickListener
{

	final AVCallActivity activity;
	
	HangupClickListener(AVCallActivity aVCallActivity) {
		activity = aVCallActivity;
	}

	/**
	 * Rejects the incoming call without answering it, then stops the ring tone.
	 */
	public final void onClick(View view)
    {
        activity.hangupCall();
        AppContext.getInstance().getSoundService().stopRingTone();
       
    }
}
