/*
 * Turns the Enter key in the message field into a send. A send starts on key release, and only
 * when there is input text.
 */
package com.jaltalin.microchat.activity;

import android.view.KeyEvent;
import android.view.View;

final class ConversationEnterKeyListener implements android.view.View.OnKeyListener {

    ConversationEnterKeyListener(ConversationActivity conversationactivity) {
        activity = conversationactivity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // True for both the down and up events of Enter consumes them, so the field does no
        // default Enter handling. Other keys return false.
        boolean flag = true;
        if (keyCode != KeyEvent.KEYCODE_ENTER) {
            flag = false;
        } else {
            if (event.getAction() == KeyEvent.ACTION_UP && activity.hasInputText()) {
                activity.startBackgroundSend();
            }
        }
        return flag;
    }

    final ConversationActivity activity;

}
