/*
 * Stops any running loadTask, re-runs ContactActivity2.initLocalMobiles with the given request
 * code, then, whether that succeeds, fails or throws, posts a dialog-closing runnable and starts a
 * new ContactSearchTask.
 */
package com.jaltalin.microchat.activity;

import android.os.AsyncTask;
import android.util.Log;

import com.jaltalin.microchat.action.ActionResult;

final class ContactRecheckRunnable implements Runnable {
    final ContactActivity2 activity;
    private final int requestCode;

    ContactRecheckRunnable(ContactActivity2 paramContactActivity2, int requestCode)
    {
        this.activity = paramContactActivity2;
        this.requestCode = requestCode;
    }

    @Override
    public final void run()
    {
        try
        {
            // cancel(true) may interrupt the running search; the reference is cleared and the
            // finally block installs a fresh task.
            if ((this.activity.loadTask != null) && (this.activity.loadTask.getStatus() == AsyncTask.Status.RUNNING))
            {
                Log.d("ContactActivity2", "结束查询线程。");
                this.activity.loadTask.cancel(true);
                this.activity.loadTask = null;
            }

            ActionResult actionResult = this.activity.initLocalMobiles(requestCode);
            // Codes 0 and -100 are only logged; the result code does not change what runs next.
            if (actionResult.getResultCode() == 0)
            {
                Log.d("ContactActivity2", "重新验证联系人成功，现在需要刷新界面数据列表。");
            }
            else
            {
                Log.d("ContactActivity2", "重新验证联系人成功：" + actionResult.getResultMessage());
                if (actionResult.getResultCode() == -100)
                {
                    Log.d("ContactActivity2", "没有新的联系人要处理。");
                }
            }
        }
        catch (Exception localException)
        {
            // Any exception is only printed, and the finally block still runs.
            localException.printStackTrace();
        }
        finally
        {
            // The dialog close goes through handler, and a new ContactSearchTask is built because
            // an AsyncTask instance cannot execute twice.
            this.activity.handler.post(new ContactRecheckFinishRunnable(this));
            this.activity.loadTask = new ContactSearchTask(activity);
            this.activity.loadTask.execute(new Object[1]);
        }
    }
}
