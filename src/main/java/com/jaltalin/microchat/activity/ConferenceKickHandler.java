/*
 * Receives the result of a kick request on the UI thread, with an ActionResult in obj. busy is
 * cleared first for every message. When ending is set by a hang-up, success ends the conference
 * and clears the current and pending members. Failure shows the server's message and issues one
 * more kick of all members.
 */
package com.jaltalin.microchat.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jaltalin.microchat.R;
import com.jaltalin.microchat.action.ActionResult;
import com.jaltalin.microchat.action.ConferenceAction;
import com.jaltalin.microchat.action.SyncGetActionTask;

final class ConferenceKickHandler extends Handler
{
  final ConferenceActivity activity;

  ConferenceKickHandler(ConferenceActivity paramConferenceActivity)
  {
    this.activity = paramConferenceActivity;
  }

  @Override
  public final void handleMessage(Message paramMessage)
  {
    this.activity.busy = false;
    ActionResult localActionResult = (ActionResult)paramMessage.obj;
    switch (paramMessage.what)
    {
    case 0:
      if (this.activity.ending)
      {
        this.activity.onConferenceEnded();
        this.activity.ending = false;
        this.activity.currentMember = null;
        this.activity.pendingMember = null;
      }
      break;
    case 1:
      ConferenceActivity.showToast(this.activity, localActionResult.getResultMessage(), Toast.LENGTH_SHORT);
      // retry kicking all members
      if (this.activity.ending)
      {
        // The retry passes this same handler, so its result comes back here. ending is cleared
        // once the retry has started, so a second failure only shows the toast and does not kick
        // again.
        this.activity.currentTask = new SyncGetActionTask(this.activity, new ConferenceAction(), this.activity.resources.getString(R.string.kickactionprogress));
        this.activity.currentTask.execute(new Object[] { this.activity.userId, this.activity.password, this.activity.conferenceId, "all", com.jaltalin.microchat.data.ConferenceAction.kick.toString(), Long.valueOf(-1L), this.activity.kickHandler });
        this.activity.ending = false;
      }
      break;
    default:
      break;
    }
    super.handleMessage(paramMessage);
  }
}
