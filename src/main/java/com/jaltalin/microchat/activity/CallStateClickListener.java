package com.jaltalin.microchat.activity;

import android.view.View;

final class CallStateClickListener implements View.OnClickListener {
	final AVCallActivity activity;
	

    CallStateClickListener(AVCallActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Calls the static AVCallActivity.access$600 without passing the activity.
     */
    public final void onClick(View view)
    {
        AVCallActivity.access$600();
    }

}
