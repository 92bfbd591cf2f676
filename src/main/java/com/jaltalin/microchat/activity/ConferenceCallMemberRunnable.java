/*
 * Runnable that re-adds its stored member to the conference by calling
 * ConferenceActivity.addMemberToConference on whatever thread runs it.
 */
package com.jaltalin.microchat.activity;

/**
 * Calls one member into the running conference again, off the UI thread (the add is an HTTP
 * request).
 */
final class ConferenceCallMemberRunnable implements Runnable
{
    private final ConferenceActivity activity;
    private final ConferenceMember member;

    ConferenceCallMemberRunnable(ConferenceActivity activity, ConferenceMember member)
    {
        this.activity = activity;
        this.member = member;
    }

    @Override
    public final void run()
    {
        this.activity.addMemberToConference(this.member);
    }
}
