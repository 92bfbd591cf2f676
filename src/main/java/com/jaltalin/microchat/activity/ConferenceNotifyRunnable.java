/*
 * Wraps the member list refresh as a Runnable so other code can post it to the UI thread.
 */
package com.jaltalin.microchat.activity;

final class ConferenceNotifyRunnable implements Runnable
{
    private final ConferenceActivity activity;

    ConferenceNotifyRunnable(ConferenceActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.memberListAdapter.notifyDataSetChanged();
    }
}
