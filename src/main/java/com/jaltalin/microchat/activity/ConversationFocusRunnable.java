/*
 * Focuses the message input and clears its text together with its input state through
 * TextKeyListener.clear. It then hides the soft keyboard for that field's window.
 */
package com.jaltalin.microchat.activity;

import android.text.method.TextKeyListener;

final class ConversationFocusRunnable implements Runnable {

    ConversationFocusRunnable(ConversationActivity conversationactivity) {
        activity = conversationactivity;
    }

    @Override
    public void run()
    {
        activity.contentEdit.requestFocus();
        TextKeyListener.clear(activity.contentEdit.getText());
        activity.inputMethodManager.hideSoftInputFromWindow(activity.contentEdit.getWindowToken(), 0);
    }

    final ConversationActivity activity;
}
