/*
 * Handles presses on the video screen's control buttons as touch events, acting on ACTION_DOWN
 * instead of waiting for a click. Each known button flips a flag in the activity and updates its
 * icon, or calls toggleSpeaker or toggleMute. Unknown views return false, so their events pass on.
 */
package com.jaltalin.microchat.activity;

import android.view.MotionEvent;
import android.view.View;

import com.jaltalin.microchat.R;

final class ConferenceControlTouchListener
  implements View.OnTouchListener
{
  final ConferenceActivity activity;

  ConferenceControlTouchListener(ConferenceActivity paramConferenceActivity)
  {
    this.activity = paramConferenceActivity;
  }

  @Override
  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    boolean handled = false;
    // Only ACTION_DOWN is handled. Returning true consumes it for known buttons, so no click
    // follows.
    if (paramMotionEvent.getAction() == MotionEvent.ACTION_DOWN)
    {
      switch (paramView.getId())
      {
      case R.id.toggle_camera:
        // videoMuted flips on each press and selects the over icon when true. The camera is
        // switched on every press, whatever the flag becomes.
        this.activity.videoMuted = !this.activity.videoMuted;
        this.activity.toggleCameraButton.setImageResource(this.activity.videoMuted ? R.drawable.meeting_switching_shot_over : R.drawable.meeting_switching_shot_nor);
        this.activity.localVideoProducer.switchCamera();
        handled = true;
        break;
      case R.id.control_camera:
        // The tab widget is shown only while cameraOn is false, so turning the camera on hides it.
        this.activity.cameraOn = !this.activity.cameraOn;
        this.activity.controlCameraButton.setImageResource(this.activity.cameraOn ? R.drawable.meeting_camera_over : R.drawable.meeting_camera_nor);
        this.activity.setTabWidgetVisible(!this.activity.cameraOn);
        handled = true;
        break;
      case R.id.loudspeaker:
        this.activity.toggleSpeaker();
        handled = true;
        break;
      case R.id.control_mute:
        this.activity.toggleMute();
        handled = true;
        break;
      default:
        break;
      }
    }
    return handled;
  }
}
