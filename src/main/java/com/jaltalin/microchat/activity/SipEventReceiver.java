/*
 * Broadcast receiver bound to one AVCallActivity that keeps no state of its own and hands each
 * intent to the activity's static dispatcher. Whoever registers it decides which intents arrive.
 */
package com.jaltalin.microchat.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SipEventReceiver extends BroadcastReceiver {
	final AVCallActivity activity;
	

    SipEventReceiver(AVCallActivity aVCallActivity)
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
