/*
 * Handles the result of a request for the conference member at index. Code 0 flips that member's
 * micState between 1 and 0, passes the result message to processMute, refreshes both member views
 * and shows a success toast. Code 1 may report failure.
 */
package com.jaltalin.microchat.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jaltalin.microchat.R;
import com.jaltalin.microchat.action.ActionResult;

final class ConferenceJoinCallback implements Handler.Callback {
	final ConferenceActivity activity;
	
	int index;
	
	public ConferenceJoinCallback(ConferenceActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}
	
	@Override
	public final boolean handleMessage(Message msg) {

		// The cast runs before the switch, so msg.obj must be an ActionResult or null for every
		// code, including unknown ones.
		final ActionResult result = (ActionResult) msg.obj;

		switch (msg.what) {
		case 0:
			String resMsg = result.getResultMessage();
			// toggle the member's state between 1 and 0
			switch (activity.members.get(index).micState) {
			case 1:
				activity.members.get(index).micState = 0;
				break;
			default:
				activity.members.get(index).micState = 1;
				break;
			}

			activity.processMute(resMsg);
			activity.gridAdapter.notifyDataSetChanged();
			activity.memberListAdapter.notifyDataSetChanged();
			Toast.makeText(activity, activity.resources.getString(R.string.jiekou_succes),
			  Toast.LENGTH_SHORT).show();
			break;

		case 1:
			// The failure toast appears only while in a conference, outside ID mode and with a
			// network available.
			if (activity.inConference && activity.isIdMode == false
 && activity.checkNetwork()) {
				Toast.makeText(activity,activity.resources.getString(R.string.jiekou_fail),
				  Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}

		// Returning false lets the Handler still pass the message on to its own handleMessage.
		return false;
	}
}
