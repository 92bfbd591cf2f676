package com.jaltalin.microchat.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class CallEventReceiver2 extends BroadcastReceiver {
	final AVCallActivity activity;
	

    CallEventReceiver2(AVCallActivity aVCallActivity)
    {
        activity = aVCallActivity;
    }

    /**
     * Forwards every received intent, without filtering, to AVCallActivity.dispatchSipEvent along with
     * the activity.
     */
    public final void onReceive(Context context, Intent intent)
    {
        AVCallActivity.dispatchSipEvent(activity, intent);
    }
}
