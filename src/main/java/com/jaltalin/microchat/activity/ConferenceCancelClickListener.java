/*
 * Dialog listener that only cancels its dialog, whichever item or button was pressed; the activity
 * it holds is not used.
 */
package com.jaltalin.microchat.activity;

import android.content.DialogInterface;

final class ConferenceCancelClickListener
  implements DialogInterface.OnClickListener
{
  final ConferenceActivity activity;

  ConferenceCancelClickListener(ConferenceActivity paramConferenceActivity)
  {
    this.activity = paramConferenceActivity;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int which)
  {
    paramDialogInterface.cancel();
  }
}
