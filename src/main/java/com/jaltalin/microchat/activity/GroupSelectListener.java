/*
 * Handles a pick in the group dialog: the tapped index selects a name from the activity's
 * groupNames, that name is passed on, then the dialog closes.
 */
package com.jaltalin.microchat.activity;

import android.content.DialogInterface;

final class GroupSelectListener implements DialogInterface.OnClickListener {
        final AddContactActivity activity;
		 GroupSelectListener(AddContactActivity cavAct) {
    		activity = cavAct;
		}
 
		 @Override
       public void onClick(DialogInterface dialog, int which) {
           CharSequence groupNames = activity.groupNames[which];
           AddContactActivity.onGroupSelected(activity,groupNames);
           dialog.cancel();
       }
    };
