/*
 * Copies the given button's label into the activity's titleText; the label is read when run
 * executes, not when the runnable is built.
 */
package com.jaltalin.microchat.activity;

import android.widget.Button;

final class ButtonTextUpdater implements Runnable {
    final ContactActivity2 activity;
    private final Button button;

    ButtonTextUpdater(ContactActivity2 paramContactActivity2, Button paramButton)
    {
        this.activity = paramContactActivity2;
        this.button = paramButton;
    }

    @Override
    public final void run()
    {
        this.activity.titleText.setText(this.button.getText());
    }
}
