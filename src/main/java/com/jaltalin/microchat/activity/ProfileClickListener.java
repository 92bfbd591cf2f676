/*
 * Shared click listener of the profile screen that switches on the view id; ids other than the two
 * below are ignored.
 */
package com.jaltalin.microchat.activity;

import android.view.View;

import com.jaltalin.microchat.R;

/**
 * Back closes the profile screen; the portrait button opens the camera/album chooser.
 */
final class ProfileClickListener implements View.OnClickListener {
	final ProfileActivity activity;

	ProfileClickListener(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.profiles_button_back:
			activity.finish();
			break;
		case R.id.profiles_button_changeportrait:
			// Static helper on ProfileActivity, given the activity it should show the chooser for.
			ProfileActivity.showPortraitChooser(activity);
			break;
		}
	}
}
