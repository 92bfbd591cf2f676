/*
 * Reacts to call-log load results; every message first dismisses the progress dialog, even codes
 * the switch ignores.
 */
package com.jaltalin.microchat.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;

final class CallsUiHandler extends Handler {
    final CallsLogActivity activity;

    CallsUiHandler(CallsLogActivity cavAct) {
        activity = cavAct;
    }

    public final void handleMessage(Message msg) {
        activity.dismissProgressDialog();
        switch (msg.what) {
            // Code 1 empties the filtered list, shows an empty log list and a short toast.
            case 1:
                activity.filteredLogs.clear();
                
                activity.showCallLogs(new ArrayList<>());
                CallsLogActivity.showToast(activity, "通话日志为空。", Toast.LENGTH_SHORT);
                break;
            // Code 2 only logs, and only when the filtered list is empty.
            case 2:
                if (activity.filteredLogs.size() <=0)  {
                    Log.d("CallsLogActivity","通话日志列表为空！");
                }
                break;
        }
    }
}
