/*
 * Adds a batch of conference members one by one, then schedules message what=2 on uiHandler five
 * seconds later.
 */
package com.jaltalin.microchat.activity;

import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

final class ConferenceAddMemberRunnable implements Runnable
{
    private final ArrayList list;
    private final ConferenceActivity activity;

    ConferenceAddMemberRunnable(ConferenceActivity activity, ArrayList list)
    {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public final void run() {
        try {
            Log.d("threadid", "addmemberrun---->" + Thread.currentThread().getId());
            Iterator iterator = this.list.iterator();
            while (iterator.hasNext())

            {
                ConferenceMember member = (ConferenceMember)iterator.next();
                // inConference is checked for each member, so if it turns false partway through
                // the batch, the remaining members are skipped.
                if (this.activity.inConference)
                {
                    this.activity.addMemberToConference(member);
                }
            }
        }
        catch (Exception e) {
            // An exception ends the loop early, but the delayed message is still sent.
            e.printStackTrace();
        }

        Message msg = this.activity.uiHandler.obtainMessage();
        msg.what = 2;
        this.activity.uiHandler.sendMessageDelayed(msg, 5000L);
    }
}
