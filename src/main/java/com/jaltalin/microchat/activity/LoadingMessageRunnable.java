/*
 * Shows the activity's progress dialog with the loading_contact string, wrapped as a Runnable so
 * it can be posted to a handler.
 */
package com.jaltalin.microchat.activity;

import com.jaltalin.microchat.R;

final class LoadingMessageRunnable implements Runnable {
    final ContactActivity2 activity;

    LoadingMessageRunnable(ContactActivity2 paramContactActivity2)
    {
        this.activity = paramContactActivity2;
    }

    @Override
    public final void run()
    {
        this.activity.showProgressDialog(R.string.loading_contact);
    }
}
