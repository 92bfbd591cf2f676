/*
 * Validates the change-password form on the UI thread and, if the form is valid, starts a
 * SyncActionTask. The three edit texts are first copied into the activity's fields, which
 * ModPwdHandler later reads for the new password. The checks run in order: all fields filled, old
 * password equal to the activity's password field, new password equal to the repeat. Only the
 * first failing check shows its toast.
 */
package com.jaltalin.microchat.activity;

import android.text.TextUtils;
import android.view.View;

import com.jaltalin.microchat.AppContext;
import com.jaltalin.microchat.R;
import com.jaltalin.microchat.action.SyncActionTask;
import com.jaltalin.microchat.action.ValidateAction;

/**
 * Save button of the change-password screen: checks the three fields, then sends the change
 * (ac=modpwd) through ValidateAction; the reply goes to the activity's handler.
 */
final class ModPwdClickListener implements View.OnClickListener {
	final ModPwdActivity activity;

	ModPwdClickListener(ModPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.oldPasswordText = activity.oldPasswordEdit.getText().toString();
		activity.newPasswordText = activity.newPasswordEdit.getText().toString();
		activity.repeatPasswordText = activity.repeatPasswordEdit.getText().toString();
		// The keyboard is hidden before any toast, so the message is not covered.
		activity.inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
		if (TextUtils.isEmpty(activity.oldPasswordText) || TextUtils.isEmpty(activity.newPasswordText)
				|| TextUtils.isEmpty(activity.repeatPasswordText)) {
			ModPwdActivity.showToast(activity, activity.resources.getString(R.string.pwd_empty));
		} else if (!activity.oldPasswordText.equals(activity.password)) {
			ModPwdActivity.showToast(activity, activity.resources.getString(R.string.pwd_old_wrong));
		} else if (!activity.newPasswordText.equals(activity.repeatPasswordText)) {
			ModPwdActivity.showToast(activity, activity.resources.getString(R.string.pwd_not_match));
		} else {
			// Gives an empty user id when none is stored.
			String userId = AppContext.getInstance().getSettings().getString("IDENTITY_USERID.gaohongvitime", "");
			// The arguments go in this order: user id, old password, new password, then the
			// handler that receives the reply.
			new SyncActionTask(activity, new ValidateAction(), activity.resources.getString(R.string.modpwd_progress))
					.execute(userId, activity.oldPasswordText, activity.newPasswordText, activity.handler);
		}
	}
}
