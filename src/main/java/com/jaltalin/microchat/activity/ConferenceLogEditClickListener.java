/*
 * Handles the edit button on the log screen. In browse mode (11) with at least one log, it
 * relabels the button as delete and switches to selection mode (12). In any other mode it calls
 * completeSelect, and in mode 11 with no logs it does nothing.
 */
package com.jaltalin.microchat.activity;

import android.view.View;

import com.jaltalin.microchat.R;

final class ConferenceLogEditClickListener implements View.OnClickListener {
	final ConferenceLogActivity activity;
	
	ConferenceLogEditClickListener(ConferenceLogActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.chat_btn_edit:
			if (activity.requestCode == 11) {
				if (activity.logs.size() > 0) {
					activity.editButton.setText(R.string.delete);
					activity.requestCode = 12;
					activity.adapter.notifyDataSetChanged();
				}
			} else {
				ConferenceLogActivity.completeSelect(activity);
			}
			break;
		}
	}
}
