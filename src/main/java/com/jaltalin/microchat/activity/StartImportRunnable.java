/*
 * Launches ImportContactActivity for a result with request code 16, so onActivityResult receives
 * its outcome under 16; it can be posted to a handler.
 */
package com.jaltalin.microchat.activity;

import android.content.Intent;

final class StartImportRunnable implements Runnable {
    final ContactActivity2 activity;

    StartImportRunnable(ContactActivity2 paramContactActivity2)
    {
        this.activity = paramContactActivity2;
    }

    @Override
    public final void run()
    {
        android.content.Intent localIntent = new Intent(this.activity, ImportContactActivity.class);
        this.activity.startActivityForResult(localIntent, 16);
    }
}
