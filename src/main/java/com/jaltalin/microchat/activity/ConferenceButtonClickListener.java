/*
 * Dispatches clicks from the conference screen's buttons, by view id, to the activity. Three
 * buttons move between the member list layout (conferenceMainLayout) and the video layout
 * (beginConferenceLayout). back_to_conframe enters video in landscape behind a wait dialog.
 * back_to_conf returns to the list in portrait without ending the conference. hang_up returns to
 * the list and kicks everyone. The remaining ids start or end the conference, toggle edit mode,
 * pick contacts, add a typed number or open the conference log.
 */
package com.jaltalin.microchat.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.util.Log;
import android.view.View;

import com.jaltalin.microchat.R;

final class ConferenceButtonClickListener
  implements View.OnClickListener
{
  final ConferenceActivity activity;

  ConferenceButtonClickListener(ConferenceActivity paramConferenceActivity)
  {
    this.activity = paramConferenceActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    switch (paramView.getId())
    {
    // Entering video sets conferenceStarted true and pendingDelete false. ConferenceStateHandler
    // reads both flags when deciding whether to show the tab widget.
    case R.id.back_to_conframe:
      this.activity.beginProgressDialog = new ProgressDialog(this.activity);
      this.activity.pendingReconfig = true;
      this.activity.conferenceStarted = true;
      this.activity.releaseEngine();
      this.activity.pendingDelete = false;
      this.activity.beginProgressDialog.setMessage(this.activity.getText(R.string.wait_minute));
      this.activity.beginProgressDialog.show();
      this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
      this.activity.conferenceMainLayout.setVisibility(View.GONE);
      this.activity.beginConferenceLayout.setVisibility(View.VISIBLE);
      break;
    case R.id.conference_edit:
      this.activity.toggleEditMode();
      break;
    case R.id.conference_bt_add:
      this.activity.selectContacts();
      break;
    case R.id.conference_bt_input:
      this.activity.addInputNumber();
      break;
    // After starting or ending, the list is redrawn, the edit button gets back its edit text and
    // delete mode is left, so the list does not stay in delete mode.
    case R.id.conference_btn_beginconference:
      this.activity.beginOrEndConference();
      this.activity.memberListAdapter.notifyDataSetChanged();
      this.activity.editButton.setText(this.activity.getText(R.string.edit));
      this.activity.exitDeleteMode();
      break;
    case R.id.conference_btn_record:
    {
      Intent localIntent = new Intent(this.activity, ConferenceLogActivity.class);
      // The second argument is the request code that the activity's result callback receives back.
      this.activity.startActivityForResult(localIntent, 19871212);
      break;
    }
    // ending is set before kickAll, so ConferenceKickHandler, on the kick result, either ends the
    // conference (success) or retries a kick of all members (failure). Capture and preview are
    // stopped only when they exist.
    case R.id.hang_up:
      this.activity.conferenceMainLayout.setVisibility(View.VISIBLE);
      this.activity.beginConferenceLayout.setVisibility(View.GONE);
      this.activity.ending = true;
      if (this.activity.localVideoProducer != null)
        this.activity.localVideoProducer.stopCapture(true);
      if (this.activity.videoPreview != null)
        this.activity.videoPreview.stop();
      this.activity.setTabWidgetVisible(false);
      this.activity.kickAll();
      this.activity.backToConframeButton.setVisibility(View.GONE);
      Log.d("ConferenceActivity", "现在时间是" + this.activity.lastTime);
      break;
    // Leaves video while the conference goes on. It sets conferenceStarted false and pendingDelete
    // true, empties both video frames, releases the engine and shows back_to_conframe so the user
    // can return.
    case R.id.back_to_conf:
      this.activity.conferenceStarted = false;
      this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      this.activity.conferenceMainLayout.setVisibility(View.VISIBLE);
      this.activity.beginConferenceLayout.setVisibility(View.GONE);
      this.activity.backToConframeButton.setVisibility(View.VISIBLE);
      if (this.activity.localVideoProducer != null)
        this.activity.localVideoProducer.stopCapture(true);
      this.activity.videoPreview.stop();
      this.activity.localFrame.removeAllViews();
      this.activity.conferenceFrame.removeAllViews();
      this.activity.releaseEngine();
      this.activity.setTabWidgetVisible(false);
      this.activity.pendingDelete = true;
      break;
    default:
      break;
    }
  }
}
