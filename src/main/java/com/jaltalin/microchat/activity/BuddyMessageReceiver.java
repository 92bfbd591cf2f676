/*
 * Listens for broadcasts and, only for the action "budy_msg", logs the NgnCallEventArgs carried in
 * the intent and asks the owning ConversationActivity to reload its messages asynchronously.
 */
package com.jaltalin.microchat.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.jaltalin.microchat.events.NgnCallEventArgs;

final class BuddyMessageReceiver extends BroadcastReceiver {

    BuddyMessageReceiver(ConversationActivity conversationactivity) {
        super();
        activity = conversationactivity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        Log.i("ConversationActivity", "action:" + action);
        if("budy_msg".equals(action))
        {
            // A budy_msg intent must carry this parcelable extra, because args is dereferenced for
            // the log line below.
            NgnCallEventArgs args = (NgnCallEventArgs)intent.getParcelableExtra(NgnCallEventArgs.EXTRA_KEY);
            Log.d("ConversationActivity", "receive:remoteUri:" + args.getRemoteUri() + " phrase:" + args.getPhrase());
            activity.reloadMessagesAsync();
        }
    }

    final ConversationActivity activity;
}
