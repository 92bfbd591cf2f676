/*
 * Receives load results on the log screen and dismisses the progress dialog for every message
 * first. Code 1 (no logs) refreshes the list and shows a toast, and code 2 (logs loaded) refreshes
 * the list.
 */
package com.jaltalin.microchat.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

final class ConferenceLogHandler extends Handler {
	final ConferenceLogActivity activity;
	
	ConferenceLogHandler(ConferenceLogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		
		// The dialog is dismissed before the switch so that it closes even for unknown codes.
		activity.dismissProgressDialog();

		switch (msg.what) {
		case 1:
			activity.adapter.notifyDataSetChanged();
			ConferenceLogActivity.showToast(activity, "会议日志为空。", Toast.LENGTH_SHORT);
			break;

		case 2:
			activity.adapter.notifyDataSetChanged();

			if (activity.logs.size() <= 0) {
				Log.d("ConferenceLogActivity", "会议日志列表为空！");
			}
			break;
		}
	}
}
