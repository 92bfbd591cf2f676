/*
 * Deletes each selected message from MessageProvider by _id and requeries the chat history between
 * sipId and ownSipId. It then posts the view work with runOnUiThread: first clearing the
 * selection, then either replacing the adapter items or running the empty-result runnable. All
 * view changes go through runOnUiThread, so run itself can execute on a worker thread.
 */
package com.jaltalin.microchat.activity;

import android.database.Cursor;

import com.jaltalin.microchat.data.SqliteWrapper;
import com.jaltalin.microchat.providers.MessageProvider;

import java.util.ArrayList;

final class ConversationDeleteRunnable implements Runnable {

    ConversationDeleteRunnable(ConversationActivity conversationactivity)
    {
        activity = conversationactivity;
    }

    @Override
    public void run()
    {
        int i = 0;

        int j = 0;
        // The first failed delete ends the loop and the remaining ids are not deleted. The history
        // is still requeried below.
        try {
            while (i < activity.adapter.selectedIds.size()) {
                j = ((Integer) activity.adapter.selectedIds.get(i)).intValue();
                activity.contentResolver.delete(MessageProvider.CONTENT_URI, "_id = ?", new String[]{String.valueOf(j)});
                i++;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        Cursor cursor = SqliteWrapper.queryChatHistory(activity, activity.sipId, activity.ownSipId);
        // Posted before the list update, so on the UI thread check mode is already off when the
        // new items are set.
        activity.runOnUiThread(new ConversationClearSelectionRunnable(this));
        if (cursor != null) {
            ArrayList list = ConversationActivity.toMessageList(cursor);
            activity.runOnUiThread(new ConversationUpdateRunnable(this, list));
        } else {
            activity.runOnUiThread(new ConversationEmptyRunnable(this));
        }
    }

    final ConversationActivity activity;


}
