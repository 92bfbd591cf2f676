/*
 * Reacts to a tap on a call row in one of two ways, chosen by selectedPosition: it toggles the
 * row's position in callLogs, or it looks the tapped number up in contacts and opens the members
 * dialog with or without the stored name.
 */
package com.jaltalin.microchat.activity;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.jaltalin.microchat.bean.CallLogBean;
import com.jaltalin.microchat.data.SqliteWrapper;
import com.jaltalin.microchat.widget.ChkLinearLayout;

/**
 * Handles taps in the call list: in selection mode it toggles the row, otherwise it opens the
 * call dialog (in-app call, phone call, save contact) for the tapped number.
 */
final class CallLogItemClickListener implements AdapterView.OnItemClickListener
{
    private final CallsLogActivity activity;

    CallLogItemClickListener(CallsLogActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Only the value 12 takes the toggle branch; any other value opens the dialog.
        if (activity.selectedPosition == 12) {
            ChkLinearLayout layout = (ChkLinearLayout)view;

            CheckBox checkBox = (CheckBox)layout.getChildAt(0);
            Log.d("CallsLogActivity", String.valueOf(checkBox.isChecked()));
            // The checkbox is read as it is now: an unchecked box adds the position and a checked
            // box removes it, and the contains checks stop duplicates. Integer.valueOf makes
            // remove match by value rather than by index.
            if (!checkBox.isChecked()) {
                if (!activity.callLogs.contains(Integer.valueOf(position)))
                    activity.callLogs.add(Integer.valueOf(position));
            }
            else if (activity.callLogs.contains(Integer.valueOf(position)))
                activity.callLogs.remove(Integer.valueOf(position));

        }
        else
        {
            CallLogBean callLog = (CallLogBean)this.activity.filteredLogs.get(position);
            Cursor cursor = null;
            boolean found = false;
            try {
                // The contact lookup only decides whether the saved memberName is passed. A failed
                // query is printed and treated as not found, and the cursor is closed in every
                // case.
                cursor = SqliteWrapper.queryContactByPhone(activity, callLog.phoneNumber);
                if ((cursor != null) && (cursor.getCount() > 0))
                    found = true;
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            finally {
                if (cursor != null) cursor.close();
            }

            if (found) {
                Log.d("CallsLogActivity", "已经关联到联系人了。" + callLog.phoneNumber);
                this.activity.createMembersDialog(callLog.phoneNumber, callLog.memberName);
            } else {
                Log.d("CallsLogActivity", "没有查找到相关的联系人：" + callLog.phoneNumber);
                this.activity.createMembersDialog(callLog.phoneNumber, null);
            }
        }
    }
}
