/*
 * Acts on a choice from a call-log item dialog. The last item only closes the dialog. Any other
 * item closes it and may then save the number as a contact, start an in-app call or place a system
 * phone call.
 */
package com.jaltalin.microchat.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.jaltalin.microchat.R;

final class CallItemDialogListener implements DialogInterface.OnClickListener {
		CallItemDialogListener(CallsLogActivity cavAct, String[] items, String phone, String name) {
			activity = cavAct;
			itemsArray = items;
			phonenumber = phone;
			displayname = name;
		}

		public final void onClick(DialogInterface dialog, int which) {
			// With four items max is 3: which 3 only cancels, while which 2 without the save label
			// only logs.
			int max = itemsArray.length - 1;
			Log.d("CallsLogActivity", "选中的索引：" + which + " 总数量：" + max + " " + itemsArray[which].toString());
			if (which == max) {
				dialog.cancel();
			} else {
				dialog.cancel();
				String labelString = itemsArray[which].toString();
				// The label check runs before the index checks, so a save-contact label at index 0
				// or 1 opens the contact editor instead of a call.
				if (activity.getResources().getString(R.string.save_contact).equals(labelString)) {

					Intent answerIntent = new Intent(activity, AddContactActivity.class);
					answerIntent.putExtra("phonenumber", phonenumber);
					answerIntent.putExtra("type_id", 1);

					activity.startActivity(answerIntent);
				} else if (which == 0) {

					Intent answerIntent = new Intent(activity, AVCallActivity2.class);
					answerIntent.putExtra("call_type", 4096);

					answerIntent.putExtra("phonenumber", phonenumber);
					answerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					answerIntent.putExtra("video_type", 4098);
					if (displayname != null) {
						answerIntent.putExtra("caller_name", displayname);
					}

					activity.startActivity(answerIntent);

				} else if (which == 1) {
					// Index 1 starts the system ACTION_CALL with a tel: URI built from the number.
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", phonenumber, null));
					activity.startActivity(intent);
				}
				Log.d("CallsLogActivity", "号码为：" + labelString);

			}
		}

		private final CallsLogActivity activity;
		private final String[] itemsArray;
		private final String phonenumber;
		private final String displayname;
	}
