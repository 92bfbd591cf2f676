/*
 * Deletes each selected conference log on the calling thread, then posts a
 * ConferenceLogDeleteFinisher to reset the screen.
 */
package com.jaltalin.microchat.activity;

import android.util.Log;

import com.jaltalin.microchat.providers.ConferenceLogProvider;

import java.util.ArrayList;

final class ConferenceLogDeleteTask implements Runnable {
	final ConferenceLogActivity activity;
	
	ConferenceLogDeleteTask(ConferenceLogActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		try {
			ArrayList ids = ConferenceLogActivity.getSelectedLogIds(activity);

			Log.d("ConferenceLogActivity", "删除组的会议ids：" + ids);

			// Each id takes two deletes: first the rows whose clog_id points at it, which are its
			// member records, then the row whose own _id is that id.
			for (int i = 0; i < ids.size(); i++) {
				int clog_id = (Integer) ids.get(i);

				int count = activity.contentResolver.delete(ConferenceLogProvider.CONTENT_URI, "clog_id="
							+ clog_id, null);

				Log.d("ConferenceLogActivity", "删除成员记录：" + count);

				count = activity.contentResolver.delete(ConferenceLogProvider.CONTENT_URI, "_id=" + clog_id, null);

				Log.d("ConferenceLogActivity", "删除会议记录：" + count);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Posting from finally resets the screen even when a delete throws partway through the
			// list.
			activity.handler.post(new ConferenceLogDeleteFinisher(this));
		}
	}
}
