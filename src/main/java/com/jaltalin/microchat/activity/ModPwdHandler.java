/*
 * Handles the password-change reply on the handler's looper. On success, it writes the encoded new
 * password under the same key that AppContext.start decodes, commits, shows a toast and closes the
 * screen. Otherwise, it appends msg.obj to the failure text.
 */
package com.jaltalin.microchat.activity;

import android.os.Handler;
import android.os.Message;

import com.jaltalin.microchat.AppContext;
import com.jaltalin.microchat.R;
import com.jaltalin.microchat.TextCodec;
import com.jaltalin.microchat.config.ConfigStore;

/**
 * Reply of the password change: what 0 stores the new password (encoded) and closes the screen;
 * any other code shows the failure with the reply's message.
 */
final class ModPwdHandler extends Handler {
	final ModPwdActivity activity;

	ModPwdHandler(ModPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 0) {
			ConfigStore settings = AppContext.getInstance().getSettings();
			// The new password comes from the copy the click listener made, so edits made after
			// submitting are not saved.
			settings.putString("IDENTITY_PASSWORD.gaohongvitime", TextCodec.encode(activity.newPasswordText));
			// The commit runs before finish, so the stored password is updated before the screen
			// closes.
			settings.commit();
			ModPwdActivity.showToast(activity, activity.resources.getString(R.string.modpwd_success));
			activity.finish();
		} else {
			ModPwdActivity.showToast(activity, activity.resources.getString(R.string.modpwd_fail) + msg.obj);
		}
	}
}
