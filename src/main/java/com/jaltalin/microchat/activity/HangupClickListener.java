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
	 * Hangs up in the activity first, then reports the hang-up to the app-wide call handler.
	 */
	public final void onClick(View view)
    {
        activity.hangupCall();
        AppContext.getInstance().getCallHandler().onHangUp();
       
    }
}
