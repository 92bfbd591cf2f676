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
	 * Passes the click on to AVCallActivity.access$1300 along with the activity.
	 */
	public final void onClick(View view)
    {
        AVCallActivity.access$1300(activity);
       
    }
}
