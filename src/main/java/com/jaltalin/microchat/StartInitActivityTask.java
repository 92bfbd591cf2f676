/*
 * Runs on the UI thread after ClearConfigTask: it opens InitActivity from the activity's context
 * field, then finishes the activity.
 */
package com.jaltalin.microchat;

import android.content.Intent;
import android.util.Log;

import com.jaltalin.microchat.activity.InitActivity;

final class StartInitActivityTask implements Runnable {
	final ClearConfigTask parentTask;

	StartInitActivityTask(ClearConfigTask paramClearConfigTask) {
		this.parentTask = paramClearConfigTask;
	}

	public final void run() {
		Intent localIntent = new Intent(
				this.parentTask.activity.context, InitActivity.class);
		this.parentTask.activity.startActivity(localIntent);
		Log.d("MicroChatActivity", "finish MicroChatActivity.");
		this.parentTask.activity.finish();
	}
}
