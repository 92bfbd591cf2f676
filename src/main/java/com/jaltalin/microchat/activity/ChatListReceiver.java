/*
 * Broadcast receiver that reloads the chat list when a budy_msg broadcast arrives, first logging
 * the remote URI and phrase from the NgnCallEventArgs extra; any other action is only logged.
 */
package com.jaltalin.microchat.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.jaltalin.microchat.events.NgnCallEventArgs;

final class ChatListReceiver extends BroadcastReceiver
{
    private final ChatListActivity activity;

    ChatListReceiver(ChatListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.i("ChatListActivity", "action:" + action);

        if ("budy_msg".equals(action)) {
            NgnCallEventArgs arg = (NgnCallEventArgs) intent.getParcelableExtra(NgnCallEventArgs.EXTRA_KEY);
            Log.d("ChatListActivity", "receive:remoteUri:" + arg.getRemoteUri() + " phrase:" + arg.getPhrase());

            // The extra is used only for logging; the reload reads the messages afresh.
            this.activity.loadChatMessages();
        }
    }
}
