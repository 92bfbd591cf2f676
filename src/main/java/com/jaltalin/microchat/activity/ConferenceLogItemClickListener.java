/*
 * Reacts to a tap on a log row. In selection mode (requestCode 12) it records or drops the row's
 * position in selectedPositions. Otherwise it returns the tapped log's id as his_id with RESULT_OK
 * and closes the screen.
 */
package com.jaltalin.microchat.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.jaltalin.microchat.bean.ConferenceLogBean;
import com.jaltalin.microchat.widget.ChkLinearLayout;

final class ConferenceLogItemClickListener implements AdapterView.OnItemClickListener {
	final ConferenceLogActivity activity;
	
	ConferenceLogItemClickListener(ConferenceLogActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		ConferenceLogBean conferenceLogBean = null;

		if (activity.requestCode == 12) {
			// The row view is cast to ChkLinearLayout, and its first child is expected to be the
			// checkbox.
			ChkLinearLayout layout = (ChkLinearLayout) view;
			CheckBox checkBox = (CheckBox) layout.getChildAt(0);
			Log.d("ConferenceLogActivity", checkBox.isChecked() + "");
			// An unchecked box adds the position and a checked one removes it. The contains checks
			// keep a position from being added twice or removed when it is absent.
			if (checkBox.isChecked() == false) {
				if (activity.selectedPositions.contains(new Integer(position)) == false) {
					activity.selectedPositions.add(new Integer(position));
				}
			} else {
				if (activity.selectedPositions.contains(new Integer(position))) {
					activity.selectedPositions.remove(new Integer(position));
				}
			}
		} else {
			Intent intent = new Intent();
			conferenceLogBean = activity.logs.get(position);
			intent.putExtra("his_id", conferenceLogBean.id);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
	}
}
