/*
 * Replaces the contents of filteredLogs with a new list and refreshes the adapter. Clearing and
 * refilling keeps the same list object that the adapter reads from.
 */
package com.jaltalin.microchat.activity;

import java.util.ArrayList;

final class CallLogUpdateRunnable
implements Runnable
{
    private final ArrayList list;
    private final CallsLogActivity activity;

    CallLogUpdateRunnable(CallsLogActivity activity, ArrayList list)
    {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public final void run() {
        this.activity.filteredLogs.clear();
        this.activity.filteredLogs.addAll(this.list);
        this.activity.adapter.notifyDataSetChanged();
    }
}
