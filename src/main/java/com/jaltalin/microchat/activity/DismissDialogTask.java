package com.jaltalin.microchat.activity;

/**
 * Dismisses the contact loading dialog after a reload attempt.
 */
final class DismissDialogTask implements Runnable {
    final ContactReloadTask reloadTask;

    DismissDialogTask(ContactReloadTask reloadTask)
    {
        this.reloadTask = reloadTask;
    }

    @Override
    public final void run()
    {
        // Does nothing if the dialog was never created or is already hidden.
        if ((this.reloadTask.activity.progressDialog3 == null) || (!this.reloadTask.activity.progressDialog3.isShowing()))
            return;
        this.reloadTask.activity.progressDialog3.dismiss();
    }
}
