/*
 * Receives the result of choosing a video source on the UI thread. On success during a conference
 * it clears lockedByPeer, may show the tab widget, marks the user online, moves the video-source
 * mark from pendingMember to currentMember, refreshes both adapters and loads the preview. Failure
 * with result code -9 sets lockedByPeer and shows loading, and the state poll then shortens its
 * interval to 3 seconds. Other failures show a network error.
 */
package com.jaltalin.microchat.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.jaltalin.microchat.R;
import com.jaltalin.microchat.action.ActionResult;

final class ConferenceStateHandler extends Handler
{
  final ConferenceActivity activity;

  ConferenceStateHandler(ConferenceActivity paramConferenceActivity)
  {
    this.activity = paramConferenceActivity;
  }

  @Override
  public final void handleMessage(Message paramMessage)
  {
    // Cleared first, for every outcome.
    this.activity.busy = false;
    ActionResult localActionResult = (ActionResult)paramMessage.obj;
    switch (paramMessage.what)
    {
    case 0:
      if (this.activity.inConference)
      {
        Log.d("ConferenceActivity", "linearlayout visible ------>  " + this.activity.conferenceMainLayout.getVisibility());
        this.activity.backToConframeButton.setVisibility(View.VISIBLE);
        this.activity.lockedByPeer = false;
        // The tab widget is shown on the video screen when the camera is on, or when the camera is
        // off and no source is pending, or when a return from the list is pending (pendingDelete,
        // which is then cleared). Otherwise its visibility is left as it was.
        if ((this.activity.conferenceStarted) && (this.activity.cameraOn))
        {
          this.activity.setTabWidgetVisible(true);
        }
        else if ((this.activity.conferenceStarted) && (!this.activity.cameraOn) && (this.activity.pendingMember == null))
        {
          this.activity.setTabWidgetVisible(true);
        }
        else if ((this.activity.conferenceStarted) && (this.activity.pendingDelete))
        {
          this.activity.pendingDelete = false;
          this.activity.setTabWidgetVisible(true);
        }
        this.activity.selfMember.onlineState = 1;
        // With no member chosen, the user's own selfMember becomes the video source.
        if (this.activity.currentMember == null)
        {
          Log.d("videosource", "resultbean---videosource----admin");
          this.activity.currentMember = this.activity.selfMember;
        }
        this.activity.releaseEngine();
        // mark the new video source and clear the previous one
        if (!this.activity.currentMember.equals(this.activity.pendingMember))
        {
          // Example: choosing B while A is pending gives B videoState 1 and A videoState 0, and B
          // becomes pendingMember. Choosing the member who is already pending changes nothing.
          this.activity.currentMember.videoState = 1;
          if (this.activity.pendingMember != null)
            this.activity.pendingMember.videoState = 0;
          this.activity.pendingMember = this.activity.currentMember;
        }
        // The member list draws its video-source icon from videoState, so it is redrawn after the
        // mark moves.
        this.activity.memberListAdapter.notifyDataSetChanged();
        this.activity.gridAdapter.notifyDataSetChanged();
        this.activity.loadVideoPreview();
      }
      break;
    case 1:
      // Code -9 breaks out before the toast, so only the other codes show the network error.
      if (localActionResult.getResultCode() == -9)
      {
        this.activity.lockedByPeer = true;
        this.activity.showLoading();
        Log.d("nine", "选择视频源-9错误");
        break;
      }
      ConferenceActivity.showToast(this.activity, this.activity.resources.getString(R.string.connect_net_error), Toast.LENGTH_SHORT);
      break;
    default:
      ConferenceActivity.showToast(this.activity, this.activity.resources.getString(R.string.connect_net_error), Toast.LENGTH_SHORT);
      break;
    }
    super.handleMessage(paramMessage);
  }
}
