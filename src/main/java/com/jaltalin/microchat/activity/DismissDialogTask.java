/*
 * Closes the activity's loadingDialog; it does nothing when the dialog was never built or is not
 * showing, so a second post is harmless.
 */
package com.jaltalin.microchat.activity;

final class DismissDialogTask implements Runnable {
    final ContactReloadTask reloadTask;

    DismissDialogTask(ContactReloadTask reloadTask)
    {
        this.reloadTask = reloadTask;
    }

    @Override
    public final void run()
    {
        if ((this.reloadTask.activity.loadingDialog == null) || (!this.reloadTask.activity.loadingDialog.isShowing()))
            return;
        this.reloadTask.activity.loadingDialog.dismiss();
    }
}
