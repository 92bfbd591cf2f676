/*
 * Loads the conference log rows for one clog_id off the UI thread and turns them into a member
 * list. Then, on the UI thread, it merges them into the activity's members and refreshes the list.
 */
package com.jaltalin.microchat.activity;

import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;

import com.jaltalin.microchat.providers.ConferenceLogProvider;

import java.util.List;

final class ConferenceLoadTask extends AsyncTask 
{
    private final ConferenceActivity activity;

    ConferenceLoadTask(ConferenceActivity activity)
    {
        this.activity = activity;
    }

    private List queryCallLog(Integer[] params) {
        long begin = System.currentTimeMillis();

        List loglist = null;
        // The id is appended to the selection text, so params[0] = 7 gives "clog_id=7".
        String sql = "clog_id=" + params[0];

        Cursor cursor = null;
        try {
            cursor = this.activity.getContentResolver().query(ConferenceLogProvider.CONTENT_URI, null, sql, null, null);
            // prepareBean reads the cursor before finally closes it.
            loglist = this.activity.prepareBean(cursor);
        } catch (Exception e) {
            // Any query failure yields null, which onPostExecute skips.
            loglist = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            Log.d("ConferenceActivity", "end:" + (System.currentTimeMillis() - begin));
        }

        return loglist;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return queryCallLog((Integer[])params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        List memberlist = (List)result;

        if (memberlist != null)
            this.activity.mergeMembers(memberlist);

        // Notified even when loading failed, so the list redraws whatever members it already has.
        this.activity.memberListAdapter.notifyDataSetChanged();
    }
}
