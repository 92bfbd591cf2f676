/*
 * Runs ContactActivity2.markResumed on its activity, then attaches the activity's positionView to
 * its windowManager as a small translucent overlay.
 */
package com.jaltalin.microchat.activity;

import android.graphics.PixelFormat;
import android.view.WindowManager;

final class AddOverlayViewRunnable implements Runnable {
    final ContactActivity2 activity;

    AddOverlayViewRunnable(ContactActivity2 paramContactActivity2)
    {
        this.activity = paramContactActivity2;
    }

    @Override
    public final void run()
    {
        // The ready flag is set before the overlay is added to the window manager.
        ContactActivity2.markResumed(this.activity);
        // WRAP_CONTENT sizes the overlay to positionView, and the two flags let key and touch
        // input pass through to the windows beneath it.
        WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        // Adding a view that is already attached throws, so this should run only while
        // positionView is detached.
        this.activity.windowManager.addView(this.activity.positionView, localLayoutParams);
    }
}
