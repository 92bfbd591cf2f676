/*
 * Either defers while refreshTask is running or starts a ContactSyncRunnable on a new thread. When
 * busy it cancels the pending hide-list callback and restarts the refresh timer; otherwise it
 * schedules hideListPositionRunnable.
 */
package com.jaltalin.microchat.activity;

import android.os.AsyncTask;
import android.util.Log;

final class ContactVerifyRunnable implements Runnable {
    final ContactActivity2 activity;

    ContactVerifyRunnable(ContactActivity2 paramContactActivity2)
    {
        this.activity = paramContactActivity2;
    }

    @Override
    public final void run()
    {
        if ((this.activity.refreshTask != null) && (this.activity.refreshTask.getStatus() == AsyncTask.Status.RUNNING))
        {
            this.activity.cancelHideListPosition();
            Log.d("ContactActivity2", "正在验证状态，停止更新操作。10秒后再进行。");
            this.activity.stopRefreshTimer();
            this.activity.startRefreshTimer();
        }
        else
        {
            new Thread(new ContactSyncRunnable(this)).start();
            // refreshInterval goes to postDelayed, so it is read as milliseconds.
            this.activity.handler.postDelayed(this.activity.hideListPositionRunnable, this.activity.refreshInterval);
        }
    }
}
