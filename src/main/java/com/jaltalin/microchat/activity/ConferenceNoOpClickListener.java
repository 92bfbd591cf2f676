/*
 * Dialog click listener that ignores every click, for places where a listener must be supplied but
 * no action is wanted. It holds the activity but never uses it.
 */
package com.jaltalin.microchat.activity;

import android.content.DialogInterface;

final class ConferenceNoOpClickListener
  implements DialogInterface.OnClickListener
{
  final ConferenceActivity activity;

  ConferenceNoOpClickListener(ConferenceActivity paramConferenceActivity)
  {
    this.activity = paramConferenceActivity;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int which)
  {
  }
}
