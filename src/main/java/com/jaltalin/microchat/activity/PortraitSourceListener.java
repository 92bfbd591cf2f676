/*
 * Dialog listener that maps chooser indexes to ProfileActivity's photo actions: 0 calls takePhoto,
 * 1 calls pickPhoto, and any other index does nothing.
 */
package com.jaltalin.microchat.activity;

import android.content.DialogInterface;

/**
 * Item 0 of the portrait chooser takes a photo, item 1 picks one from the album.
 */
final class PortraitSourceListener implements DialogInterface.OnClickListener {
	final ProfileActivity activity;

	PortraitSourceListener(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			activity.takePhoto();
			break;
		case 1:
			activity.pickPhoto();
			break;
		}
	}
}
