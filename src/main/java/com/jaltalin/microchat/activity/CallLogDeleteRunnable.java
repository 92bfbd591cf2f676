/*
 * Worker step of the call log deletion: it reports back only through posts to uiHandler, which run
 * in the order they are posted.
 */
package com.jaltalin.microchat.activity;

import android.util.Log;

/**
 * Deletes all call logs, then posts the UI follow-up through uiHandler.
 */
final class CallLogDeleteRunnable
implements Runnable
{
    final CallsLogActivity activity;

    CallLogDeleteRunnable(CallsLogActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run() {
        int i = this.activity.deleteAllCallLogs();
        Log.d("CallsLogActivity", "删除的通话记录数：" + i);

        // Posted before the count check, so the progress dialog closes even when nothing was
        // deleted, and it runs before the clearing post.
        this.activity.uiHandler.post(new DeleteCompleteRunnable(this));
        if (i <= 0) {
            Log.d("CallsLogActivity", "删除通话记录失败。");
        } else {
            this.activity.uiHandler.post(new DeleteClearRunnable(this));
        }
    }
}
