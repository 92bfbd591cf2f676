/*
 * Closes the deletion progress dialog, reaching the activity through the delete runnable that
 * posts it after each deletion.
 */
package com.jaltalin.microchat.activity;

final class DeleteCompleteRunnable
implements Runnable
{
    private final CallLogDeleteRunnable parent;

    DeleteCompleteRunnable(CallLogDeleteRunnable parent)
    {
        this.parent = parent;
    }

    @Override
    public final void run()
    {
        this.parent.activity.dismissProgressDialog();
    }
}
