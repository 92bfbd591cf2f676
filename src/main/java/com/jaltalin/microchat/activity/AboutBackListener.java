/*
 * Closes the about screen when its back button is clicked; clicks from any other view id fall
 * through the switch and are ignored.
 */
package com.jaltalin.microchat.activity;

import android.view.View;

import com.jaltalin.microchat.R;

final class AboutBackListener implements View.OnClickListener {
	
	AboutBackListener(AboutActivity cavAct) {
		aboutActivity = cavAct;
	}

	public final void onClick(View v) {


		switch (v.getId()) {
		case R.id.about_button_back:
			aboutActivity.finish();
			
			break;
		}
	}
	
	  final AboutActivity aboutActivity;
}
