/*
 * Runs on the UI thread and updates ConferenceActivity from member messages. Once members have
 * been added during a conference, it starts the polling thread on refreshRunnable, the countdown
 * and a confId timestamp. It then picks a default selectedTel and, in id mode, locks the
 * conference. State lists go straight to processState.
 */
package com.jaltalin.microchat.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.util.Iterator;
import java.util.List;

/**
 * Handles member messages: 2 when members have been added, 3 with the polled member states, and 4 with a
 * message to show.
 */
final class ConferenceMemberHandler extends Handler
{
  final ConferenceActivity activity;

  ConferenceMemberHandler(ConferenceActivity paramConferenceActivity)
  {
    this.activity = paramConferenceActivity;
  }

  @Override
  public final void handleMessage(Message paramMessage)
  {
    Log.d("ConferenceActivity", "mHandler.msg:" + paramMessage);
    switch (paramMessage.what)
    {
    case 2:
      this.activity.busy = false;
      this.activity.dismissProgressDialog();
      // If the conference is no longer running when the add completes, nothing is started, though
      // busy and the progress dialog are still cleared.
      if (this.activity.inConference)
      {
        Log.d("ConferenceActivity", "添加会议成员完毕。");
        Iterator localIterator = this.activity.addResults.iterator();
        while (localIterator.hasNext())
          Log.d("ConferenceActivity", "threadId:" + (String)localIterator.next());
        // start polling member states
        this.activity.workerThread = new Thread(this.activity.refreshRunnable);
        this.activity.workerThread.start();
        this.activity.startCountdown();
        // confId is the local start time in milliseconds and is separate from the server's
        // conferenceId string.
        this.activity.confId = System.currentTimeMillis();
        Log.d("ConferenceActivity", "现在时间是" + this.activity.confId);
        // A number already chosen through the action dialog is kept; otherwise the user's own id
        // becomes selectedTel.
        if (this.activity.selectedTel == null)
        {
          boolean bool = this.activity.isIdMode;
          this.activity.selectedTel = this.activity.userId;
        }
        if (this.activity.isIdMode)
          this.activity.lockConference();
      }
      break;
    case 3:
    {
      // obj must be a List and is passed to processState unchecked.
      List localList = (List)paramMessage.obj;
      this.activity.processState(localList);
      break;
    }
    case 4:
      ConferenceActivity.showToast(this.activity, paramMessage.obj.toString(), Toast.LENGTH_SHORT);
      break;
    default:
      break;
    }
  }
}
