/*
 * Click handler that answers the incoming call through the service from
 * SpeedApplication.getService(); onClick does not read the stored activity.
 */
package com.jaltalin.microchat.activity;

import android.view.View;

import com.jaltalin.microchat.SpeedApplication;

final class CallStateClickListener implements View.OnClickListener {
	final AVCallActivity activity;
	

    CallStateClickListener(AVCallActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        SpeedApplication.getService().answerCall();
    }

}
