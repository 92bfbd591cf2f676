/*
 * Posted by ContactRecheckRunnable when its work ends, to close the progress dialog through that
 * runnable's activity.
 */
package com.jaltalin.microchat.activity;

final class ContactRecheckFinishRunnable implements Runnable {
    final ContactRecheckRunnable recheckTask;

    ContactRecheckFinishRunnable(ContactRecheckRunnable paramContactRecheckRunnable)
    {
        this.recheckTask = paramContactRecheckRunnable;
    }

    @Override
    public final void run()
    {
        this.recheckTask.activity.dismissProgressDialog();
    }
}
