/*
 * Handles a choice from a member action dialog, using the chosen row index plus the activity's
 * currentMember, its onlineState and isIdMode to call the member, run the stored action, lock the
 * conference on the member's number, or kick the member. Every branch cancels the dialog
 * afterwards, including unknown indexes.
 */
package com.jaltalin.microchat.activity;

import android.content.DialogInterface;

final class ConferenceActionClickListener
  implements DialogInterface.OnClickListener
{
  final ConferenceActivity activity;
  /**
   * Only passed on to toggleMemberMute; nothing else here reads it.
   */
  private final int action;

  ConferenceActionClickListener(ConferenceActivity paramConferenceActivity, int action)
  {
    this.activity = paramConferenceActivity;
    this.action = action;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int which)
  {
    switch (which)
    {
    case 0:
      // For an offline member (onlineState 0), item 0 places a call on a new thread so the network
      // work stays off the UI thread. For an online member, it runs the action outside id mode. In
      // id mode, it stores the member's number in selectedTel before lockConference, which takes
      // no argument.
      if (this.activity.currentMember.onlineState == 0)
      {
        new Thread(new ConferenceCallMemberRunnable(this.activity, this.activity.currentMember)).start();
      }
      else if (!this.activity.isIdMode)
      {
        this.activity.toggleMemberMute(this.action);
      }
      else
      {
        this.activity.selectedTel = this.activity.currentMember.phoneNumber;
        this.activity.lockConference();
      }
      paramDialogInterface.cancel();
      break;
    // Item 1 acts only on online members: in id mode it runs the action, otherwise it kicks the
    // member.
    case 1:
      if ((this.activity.currentMember.onlineState != 0) & (this.activity.isIdMode))
        this.activity.toggleMemberMute(this.action);
      else if ((this.activity.currentMember.onlineState != 0) & (!this.activity.isIdMode))
        this.activity.kickMember(this.activity.currentMember);
      paramDialogInterface.cancel();
      break;
    // Item 2 acts only in id mode, and kicks an online member.
    case 2:
      if ((this.activity.isIdMode) & (this.activity.currentMember.onlineState != 0))
        this.activity.kickMember(this.activity.currentMember);
      paramDialogInterface.cancel();
      break;
    default:
      paramDialogInterface.cancel();
      break;
    }
  }
}
