/*
 * Applies an identity choice to the first member in the list, the user's own row. Item 0 shows the
 * account id and turns id mode on. Item 1 shows the bound phone number and turns it off. The
 * dialog is dismissed first, whatever was chosen.
 */
package com.jaltalin.microchat.activity;

import android.content.DialogInterface;

final class ConferenceIdentityClickListener
  implements DialogInterface.OnClickListener
{
  final ConferenceActivity activity;

  ConferenceIdentityClickListener(ConferenceActivity paramConferenceActivity)
  {
    this.activity = paramConferenceActivity;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int which)
  {
    paramDialogInterface.dismiss();
    switch (which)
    {
    case 0:
      // join with the account id
      this.activity.members.get(0).phoneNumber = this.activity.userId;
      this.activity.memberListAdapter.notifyDataSetChanged();
      this.activity.isIdMode = true;
      break;
    case 1:
      // join with the bound phone number
      this.activity.members.get(0).phoneNumber = ConferenceActivity.getPreferencesManager().getString("IDENTITY_BINDTEL.gaohongvitime", "");
      this.activity.memberListAdapter.notifyDataSetChanged();
      this.activity.isIdMode = false;
      break;
    default:
      break;
    }
  }
}
