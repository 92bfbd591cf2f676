/*
 * View click listener that forwards every click to AVCallActivity.toggleLocalVideo, whichever view
 * was clicked.
 */
package com.jaltalin.microchat.activity;

import android.view.View;

/**
 * Click listener that toggles the local video of AVCallActivity.
 */
final class LocalVideoToggleListener implements View.OnClickListener
{
  final AVCallActivity activity;

  LocalVideoToggleListener(AVCallActivity paramAVCallActivity)
  {
    this.activity = paramAVCallActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.activity.toggleLocalVideo();
  }
}
