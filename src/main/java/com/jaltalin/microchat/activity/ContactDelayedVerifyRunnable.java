/*
 * Replaces the activity's refreshTask with a new ContactReloadTask2 and starts it.
 */
package com.jaltalin.microchat.activity;

import android.util.Log;

final class ContactDelayedVerifyRunnable implements Runnable {
    final ContactActivity2 activity;

    ContactDelayedVerifyRunnable(ContactActivity2 paramContactActivity2)
    {
        this.activity = paramContactActivity2;
    }

    @Override
    public final void run()
    {
        Log.d("ContactActivity2", "延迟验证变化的联系人。");
        this.activity.refreshTask = new ContactReloadTask2(this.activity);
        // An AsyncTask instance can run only once, so a fresh one is built each time; the task
        // receives an array holding one null.
        this.activity.refreshTask.execute(new Object[1]);
    }
}
