package com.jaltalin.microchat.activity;

/**
 * Posted to hide the list position indicator.
 */
final class ContactRefreshRunnable implements Runnable {

    private ContactRefreshRunnable(ContactActivity2 contactactivity2) {
        activity = contactactivity2;
    }

    @Override
    public void run()
    {
        activity.hideListPosition();
    }

    /**
     * The byte argument is ignored and only reaches the private constructor.
     */
    ContactRefreshRunnable(ContactActivity2 contactactivity2, byte byte0) {
        this(contactactivity2);
    }

    final ContactActivity2 activity;
}
