package com.jaltalin.microchat.activity;

import android.view.View;

final class CallControlClickListener
implements android.view.View.OnClickListener
{

	final AVCallActivity activity;
	
	CallControlClickListener(AVCallActivity aVCallActivity) {
		activity = aVCallActivity;
	}

	/**
	 * Loads the video view of the call (show_video button).
	 */
	public final void onClick(View view)
    {
        AVCallActivity.loadInCallVideoView(activity);
       
    }
}
