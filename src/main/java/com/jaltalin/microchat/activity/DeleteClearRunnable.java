/*
 * Empties the shown call list and refreshes the adapter, reaching the activity through the delete
 * runnable that posted it.
 */
package com.jaltalin.microchat.activity;

final class DeleteClearRunnable
implements Runnable
{
    private final CallLogDeleteRunnable parent;

    DeleteClearRunnable(CallLogDeleteRunnable parent)
    {
        this.parent = parent;
    }

    @Override
    public final void run()
    {
        this.parent.activity.filteredLogs.clear();
        this.parent.activity.adapter.notifyDataSetChanged();
    }
}
