/*
 * Runs hideListPosition on the given ContactActivity2. Whatever posts it decides when and on which
 * thread.
 */
package com.jaltalin.microchat.activity;

final class ContactRefreshRunnable implements Runnable {

    ContactRefreshRunnable(ContactActivity2 contactactivity2) {
        activity = contactactivity2;
    }

    @Override
    public void run()
    {
        activity.hideListPosition();
    }

    final ContactActivity2 activity;
}
