/*
 * Filters the chat list as the user types: every text change stores the full text in chatAccount
 * and reloads the messages. The before and after callbacks are left empty.
 */
package com.jaltalin.microchat.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

final class ChatListTextWatcher
implements TextWatcher
{
    private final ChatListActivity activity;

    ChatListTextWatcher(ChatListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s)
    {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // Set before the reload, so the reload runs with the current text in chatAccount.
        this.activity.chatAccount = s.toString();
        Log.d("ChatListActivity", "onTextChanged:" + this.activity.chatAccount);

        this.activity.loadChatMessages();
    }
}
