/*
 * Deletes the selected conversations in three steps. onPreExecute, on the UI thread, turns each
 * selected position into its one_sip_id and remote_id pair. doInBackground deletes the messages
 * matching each pair, and onPostExecute refreshes the cursor, leaves edit mode and reports any
 * error as a toast.
 */
package com.jaltalin.microchat.activity;

import android.content.ContentResolver;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.jaltalin.microchat.providers.MessageProvider;
import com.jaltalin.microchat.data.SqliteWrapper;

import java.util.ArrayList;

final class ChatListDeleteTask extends AsyncTask {
    private final ChatListActivity activity;
    // one_sip_id and remote_id of each selected row, read on the UI thread, where the adapter
    // moves the same cursor
    private final ArrayList<String[]> conversations = new ArrayList<String[]>();

    ChatListDeleteTask(ChatListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // A null return means every pair was deleted. A caught exception stops the loop and
        // returns its text, so any later pairs stay undeleted.
        int i = 0;
        ContentResolver resolver = this.activity.getContentResolver();
        try {
            for (i = 0; i < this.conversations.size(); i++) {
                String[] selectionArgs = this.conversations.get(i);
                Log.d("ChatListActivity", "sipId：" + selectionArgs[0] + " remoteId:" + selectionArgs[1]);

                Log.d("ChatListActivity", "where：" + "one_sip_id=? and remote_id=?");

                // Bound arguments fill the two placeholders, so a conversation is removed only
                // where both ids match.
                resolver.delete(MessageProvider.CONTENT_URI, "one_sip_id=? and remote_id=?", selectionArgs);
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return e.toString();
        }
    }

    @Override
    protected final void onPostExecute(Object result) {
        this.activity.dismissProgressDialog();
        this.activity.editMode = false;

        // Requerying chatCursor makes it reflect the deletions before edit mode is exited.
        SqliteWrapper.requery(this.activity, this.activity.chatCursor);

        this.activity.exitEditMode();
        if ((result != null))
            ChatListActivity.showToast(this.activity, (String)result, Toast.LENGTH_SHORT);
    }

    @Override
    protected final void onPreExecute()
    {
        this.activity.showDeleteProgress();
        for (Object index : this.activity.selectedItems) {
            // Each selected position is used as a cursor row, so the selection must still match
            // the cursor's current rows.
            this.activity.chatCursor.moveToPosition(((Integer) index).intValue());
            String sipId = this.activity.chatCursor.getString(this.activity.chatCursor.getColumnIndex("one_sip_id"));
            String remoteId = this.activity.chatCursor.getString(this.activity.chatCursor.getColumnIndex("remote_id"));
            this.conversations.add(new String[] { sipId, remoteId });
        }
    }
}
