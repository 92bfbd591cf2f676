/*
 * Loads call logs on a worker thread: it queries the provider newest first (filtered to missed
 * incoming calls in mode 2), turns the rows into beans, hands them to showCallLogs, then signals
 * uiHandler.
 */
package com.jaltalin.microchat.activity;

import android.database.Cursor;
import android.os.Message;
import android.util.Log;

import com.jaltalin.microchat.providers.CallLogProvider;

import java.util.ArrayList;

final class CallLogLoader implements Runnable
{
    private final CallsLogActivity activity;

    CallLogLoader(CallsLogActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Cursor cursor = null;
        try {
            String where = null;
            // Any mode other than 2 leaves where null, so every row is returned.
            if (this.activity.currentMode == 2)
            {
                where = "type=1 and call_type=4";
                Log.d("CallsLogActivity", "where:" + "type=1 and call_type=4");
            }

            cursor = this.activity.resolver.query(CallLogProvider.CONTENT_URI, null, where, null, "begin_time desc");
            // An empty or unreadable result sends what=1. The return still runs finally, so a
            // second message with the default what of 0 follows.
            if ((cursor == null) || (cursor.getCount() <= 0) || (!cursor.moveToFirst())) {
                Message emptyMessage = Message.obtain();
                emptyMessage.what = 1;
                this.activity.uiHandler.sendMessage(emptyMessage);
                Log.d("CallsLogActivity", "没有找到通话日志！");
                return;
            }
            Log.d("CallsLogActivity", "count:" + cursor.getCount());
            ArrayList logs = new ArrayList();
            CallsLogActivity.prepareBean(cursor, logs);
            this.activity.showCallLogs(logs);
            Log.d("CallsLogActivity", "列表：" + this.activity.filteredLogs.size());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close(); 
            // Sent after success, after empty results and after caught exceptions alike.
            Message doneMessage = Message.obtain();
            this.activity.uiHandler.sendMessage(doneMessage);
        }
    }
}
