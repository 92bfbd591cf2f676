package com.jaltalin.microchat.activity;

import android.view.WindowManager;

/**
 * Adds the overlay view to the window.
 */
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
        // Wrap content in both directions, application window type 2, flags 24 (not focusable plus
        // not touchable), translucent format.
        WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams(-2, -2, 2, 24, -3);
        this.activity.windowManager.addView(this.activity.positionView, localLayoutParams);
    }
}
