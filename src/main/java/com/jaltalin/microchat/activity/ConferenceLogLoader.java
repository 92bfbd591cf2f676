/*
 * Fills the log activity's logs list from the conference log provider. It signals the handler with
 * code 2 when rows were found and code 1 when none were, and ConferenceLogHandler turns either
 * message into a list refresh.
 */
package com.jaltalin.microchat.activity;

import android.database.Cursor;
import android.os.Message;
import android.util.Log;

import com.jaltalin.microchat.bean.ConferenceLogBean;
import com.jaltalin.microchat.providers.ConferenceLogProvider;

import java.util.ArrayList;

/**
 * Loads this user's type 1 logs, newest _id first, on the activity's handler (the UI thread), and
 * reports the outcome to the handler.
 */
final class ConferenceLogLoader implements Runnable {
	final ConferenceLogActivity activity;
	
	ConferenceLogLoader(ConferenceLogActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		Cursor cursor = null;

		try {
			cursor = activity.contentResolver.query(ConferenceLogProvider.CONTENT_URI, null,
			  "type=1 and vtime_id=" + activity.userId, null, "_id desc");

			Log.d("ConferenceLogActivity", "count:" + cursor.getCount());

			if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
				ArrayList<ConferenceLogBean> lst = ConferenceLogActivity.prepareBean(cursor);
				// logs is cleared and refilled in place rather than replaced, because the adapter
				// reads this same list object.
				activity.logs.clear();
				if (lst.size() > 0)
					activity.logs.addAll(lst);

				Log.d("ConferenceLogActivity", "列表：" + activity.logs.size());
				Message msg = Message.obtain();
				msg.what = 2;
				// The message is sent only after logs is updated, so the handler's
				// notifyDataSetChanged sees the new contents.
				activity.handler.sendMessage(msg);
			} else {
				activity.logs.clear();
				Message msg = Message.obtain();
				msg.what = 1;
				activity.handler.sendMessage(msg);
				Log.d("ConferenceLogActivity", "没有找到会议日志！");
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// The cursor is closed on every path, including when an exception is thrown.
			if (cursor != null)
				cursor.close();
		}
	}	
}
