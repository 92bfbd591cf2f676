/*
 * Looks up the member records of one conference log in the background. Given a position in the
 * activity's logs, it queries the rows whose clog_id is that log's id for the user id stored in
 * preferences. Then, on the UI thread, it dismisses the progress dialog and opens the members
 * dialog if any rows came back.
 */
package com.jaltalin.microchat.activity;

import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;

import com.jaltalin.microchat.AppContext;
import com.jaltalin.microchat.bean.ConferenceLogBean;
import com.jaltalin.microchat.providers.ConferenceLogProvider;

import java.util.ArrayList;

final class ConferenceMemberQueryTask extends AsyncTask {
	final ConferenceLogActivity activity;
	
	ConferenceMemberQueryTask(ConferenceLogActivity activity) {
		this.activity = activity;
    }
	
	private Object queryMembers(Integer... p) {

		ArrayList ids = null;
		
		// Only the first parameter is used. For example, execute(new Integer[]{3}) looks up
		// logs.get(3).
		int pos = p[0];
		ConferenceLogBean conferenceLogBean = activity.logs.get(pos);

		String userid = AppContext.getInstance().getPreferences()
				.getString("IDENTITY_USERID.gaohongvitime", "");

		String where = "clog_id=" + conferenceLogBean.id + " and vtime_id=" + userid;
		
		Log.d("ConferenceLogActivity", "pos:" + pos
		  + " conferenceLogBean.id:" + conferenceLogBean.id + " where:" + where);

		Cursor cursor = null;
		try { 
			cursor = activity.contentResolver.query(ConferenceLogProvider.CONTENT_URI,  null, where, null, null);
			Log.d("ConferenceLogActivity", "count:" + cursor.getCount());

			if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
				ids = ConferenceLogActivity.prepareBean(cursor);
			} else {
				Log.d("ConferenceLogActivity", "没有找到会议成员信息！");
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}

		// null stands for no rows or a failed query, and onPostExecute treats it as nothing to
		// show.
		return ids;

	}

	@Override
	protected final Object doInBackground(Object... p) {	
		// The varargs array is cast to Integer[], which holds because the caller passes an Integer
		// array to execute.
		return queryMembers((Integer[]) p);
	}

	@Override
	protected final void onPostExecute(Object result) {
		activity.dismissProgressDialog();

		if (result == null) {
			Log.d("ConferenceLogActivity","没有查询到数据，不能对会议日志成员操作。");
		} else {

			ArrayList lst = (ArrayList) result;

			if (lst.size() > 0)
				ConferenceLogActivity.createMembersDialog(activity, lst);
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
	
}
