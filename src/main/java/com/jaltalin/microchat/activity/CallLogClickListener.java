/*
 * Routes the call log screen's button taps. The two filter buttons set currentMode, swap which
 * button is enabled and reload; the edit button asks to confirm deletion; back only reloads.
 */
package com.jaltalin.microchat.activity;

import com.jaltalin.microchat.R;
import android.view.View;

final class CallLogClickListener implements View.OnClickListener
{
    private final CallsLogActivity activity;

    CallLogClickListener(CallsLogActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
        case R.id.missed_calls:
            // Mode 2 makes the loader query only missed incoming calls. Disabling the active
            // button leaves only the other filter clickable.
            this.activity.currentMode = 2;
            this.activity.allCallsButton.setEnabled(true);
            this.activity.missedCallsButton.setEnabled(false);
            this.activity.loadCallLogs();
            break;
        case R.id.all_calls:
            this.activity.currentMode = 1;
            this.activity.allCallsButton.setEnabled(false);
            this.activity.missedCallsButton.setEnabled(true);
            this.activity.loadCallLogs();
            break;
        case R.id.chat_btn_edit:
            this.activity.showDeleteConfirmDialog();
            break;
        case R.id.btn_back:
            this.activity.loadCallLogs();
        default:
        }
    }
}
