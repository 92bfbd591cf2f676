/*
 * Each click on the attached view calls toggleLocalVideo on the call activity given at
 * construction.
 */
package com.jaltalin.microchat.activity;

import android.view.View;

final class VideoPreviewToggleListener implements View.OnClickListener {
	final AVCallActivity2 activity;

	VideoPreviewToggleListener(AVCallActivity2 cavAct) {
		activity = cavAct;
	}

	public final void onClick(View v) {
		activity.toggleLocalVideo();
	}
}
