package com.jaltalin.microchat.activity;

import android.util.Log;

import com.jaltalin.microchat.action.ActionResult;

/**
 * Refreshes contact online status in the background and reloads contacts only on success.
 */
final class ContactSyncRunnable implements Runnable {
    final ContactVerifyRunnable verifyRunnable;

    ContactSyncRunnable(ContactVerifyRunnable paramContactVerifyRunnable)
    {
        this.verifyRunnable = paramContactVerifyRunnable;
    }

    @Override
    public final void run()
    {
        // refreshContactOnlineStatus must return a non-null result. Its code is read without a
        // check.
        ActionResult actionResult = this.verifyRunnable.activity.refreshContactOnlineStatus();
        Log.d("ContactActivity2", "actionResult:" + actionResult);
        // Only result code 0 reloads the list; any other code leaves it unchanged. The reload is
        // posted to the UI thread, and searchState is reset so searchContacts does not skip it.
        if (actionResult.getResultCode() == 0)
        {
            final ContactActivity2 activity = this.verifyRunnable.activity;
            activity.handler.post(new Runnable()
            {
                public final void run()
                {
                    activity.searchState = 0;
                    ContactActivity2.searchContacts(activity, null);
                }
            });
        }
    }
}
