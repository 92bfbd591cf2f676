/*
 * Receives the result of registering a new conference on the UI thread. Success (what 0) takes the
 * conference id from the ActionResult, switches the button and status texts, and calls
 * markInConference, acquireWakeLock and addMembers in that order. Failure (what 1) maps arg1 to an
 * error message, ends the conference and returns to the member list layout. Any other what shows a
 * generic failure toast.
 */
package com.jaltalin.microchat.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.jaltalin.microchat.R;
import com.jaltalin.microchat.action.ActionResult;

final class ConferenceRegisterHandler extends Handler
{
  final ConferenceActivity activity;

  ConferenceRegisterHandler(ConferenceActivity paramConferenceActivity)
  {
    this.activity = paramConferenceActivity;
  }

  @Override
  public final void handleMessage(Message paramMessage)
  {
    // Cleared for every outcome, including unknown what values, so a new request can start.
    this.activity.busy = false;
    switch (paramMessage.what)
    {
    case 0:
    {
      this.activity.dismissProgressDialog();
      ActionResult localActionResult = (ActionResult)paramMessage.obj;
      // The result object must be an Integer, and String.valueOf turns it into the string id; for
      // example, 42 becomes "42".
      this.activity.conferenceId = String.valueOf((Integer)localActionResult.getResultObject());
      Log.d("confId", "conferID---->" + this.activity.conferenceId);
      Log.d("ConferenceActivity", "注册会议成功:conferID:" + this.activity.conferenceId);
      this.activity.beginButton.setText(R.string.confernce_end);
      this.activity.statusText.setText(R.string.confernce_status_begin);
      this.activity.markInConference();
      this.activity.acquireWakeLock();
      this.activity.addMembers();
      // Unlike ConferenceAddHandler, success here also hides the edit button and refreshes the
      // conference views, so editing is not offered while the conference runs.
      this.activity.editButton.setVisibility(View.GONE);
      this.activity.refreshConferenceViews();
      break;
    }
    case 1:
    {
      Log.d("ConferenceActivity", "reg conference failed.");
      int i = paramMessage.arg1;
      // Codes -4, -7 and -8 share one message, and -5 and -6 each have their own. Any other code,
      // for example -1, gets the network error toast with the extra argument 1.
      if ((paramMessage.arg1 == -4) || (paramMessage.arg1 == -8) || (paramMessage.arg1 == -7))
        ConferenceActivity.showToast(this.activity, this.activity.resources.getString(R.string.error_4));
      else if (paramMessage.arg1 == -5)
        ConferenceActivity.showToast(this.activity, this.activity.resources.getString(R.string.error_5));
      else if (paramMessage.arg1 == -6)
        ConferenceActivity.showToast(this.activity, this.activity.resources.getString(R.string.error_6));
      else
        ConferenceActivity.showToast(this.activity, this.activity.resources.getString(R.string.connect_net_error), 1);
      this.activity.onConferenceEnded();
      this.activity.beginConferenceLayout.setVisibility(View.GONE);
      this.activity.conferenceMainLayout.setVisibility(View.VISIBLE);
      break;
    }
    default:
      ConferenceActivity.showToast(this.activity, this.activity.resources.getString(R.string.opratefail), 1);
      break;
    }
    super.handleMessage(paramMessage);
  }
}
