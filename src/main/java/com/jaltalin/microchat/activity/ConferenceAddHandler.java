/*
 * Receives the outcome of adding a conference on the UI thread: what 0 is success and what 1 is a
 * logged failure. On success it keeps any non-empty id from obj as the conference id and switches
 * the button and status to their in-conference texts. It then calls markInConference,
 * acquireWakeLock and addMembers, in that order.
 */
package com.jaltalin.microchat.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.jaltalin.microchat.R;

final class ConferenceAddHandler extends Handler
{
  final ConferenceActivity activity;

  ConferenceAddHandler(ConferenceActivity paramConferenceActivity)
  {
    this.activity = paramConferenceActivity;
  }

  @Override
  public final void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    case 0:
    {
      String str = (String)paramMessage.obj;
      Log.d("ConferenceActivity", "addHandler :" + str + " conferID:" + this.activity.conferenceId);
      // A null or empty obj keeps the existing conferenceId.
      if ((str != null) && (!str.equals("")))
        this.activity.conferenceId = str;
      this.activity.beginButton.setText(R.string.confernce_end);
      this.activity.statusText.setText(R.string.confernce_status_begin);
      this.activity.markInConference();
      this.activity.acquireWakeLock();
      this.activity.addMembers();
      break;
    }
    case 1:
      Log.d("ConferenceActivity", "add conference failed.");
      break;
    default:
      break;
    }
    super.handleMessage(paramMessage);
  }
}
