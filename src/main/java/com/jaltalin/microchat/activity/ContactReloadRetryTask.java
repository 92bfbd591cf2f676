/*
 * Posted by ContactReloadTask after a -100 result to show that result's message as a long toast
 * through ContactActivity.showToast, using the ActionResult captured at construction.
 */
package com.jaltalin.microchat.activity;

import android.widget.Toast;

import com.jaltalin.microchat.action.ActionResult;

final class ContactReloadRetryTask implements Runnable {
    final ContactReloadTask reloadTask;
    private final ActionResult result;

    ContactReloadRetryTask(ContactReloadTask reloadTask, ActionResult actionResult)
    {
        this.reloadTask = reloadTask;
        this.result = actionResult;
    }

    @Override
    public final void run()
    {
        ContactActivity.showToast(this.reloadTask.activity, this.result.getResultMessage(), Toast.LENGTH_LONG);
    }
}
