/*
 * Dispatches LoginActivity's button clicks by view id: open registration, start a login, or start
 * password recovery. Login and recovery both set taskRunning, store a SyncActionTask in loginTask
 * and pass the handler for the reply as the last task parameter. Those handlers clear taskRunning
 * again.
 */
package com.jaltalin.microchat.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.jaltalin.microchat.R;
import com.jaltalin.microchat.action.FindPasswordAction;
import com.jaltalin.microchat.action.LoginAction;
import com.jaltalin.microchat.action.SyncActionTask;

final class LoginClickListener implements android.view.View.OnClickListener
{

	final LoginActivity activity;

	LoginClickListener(LoginActivity loginactivity)
	{
		activity = loginactivity;
	}

	public final void onClick(View v)
	{
		Intent intent;
		switch(v.getId())
		{
		case R.id.register_btn_confirm: 
			intent = new Intent(activity, RegisterActivity.class);
			activity.startActivity(intent);
			return;

		case R.id.login_btn_confirm: 
			// Checks run in order and stop at the first failure: empty phone, empty password,
			// phone under 4 characters, password under 6. The two empty checks also move focus to
			// the field.
			if(activity.telEdit.getText().toString().equals(""))
			{
				Toast.makeText(activity, activity.getResources().getString(R.string.checkedt_telnumber_null), Toast.LENGTH_SHORT).show();
				activity.telEdit.requestFocus();
				return;
			}
			if(activity.passwordEdit.getText().toString().equals(""))
			{
				Toast.makeText(activity, activity.getResources().getString(R.string.checkedt_user_null), Toast.LENGTH_SHORT).show();
				activity.passwordEdit.requestFocus();
				return;
			}
			// Example: a phone of "123" passes the empty check and fails here with the
			// minimum-length toast.
			if(activity.telEdit.getText().length() < 4)
			{
				LoginActivity.showToast(activity, activity.getResources().getString(R.string.tel_min_len));
				return;
			}
			if(activity.passwordEdit.getText().length() < 6)
			{
				LoginActivity.showToast(activity, activity.getResources().getString(R.string.psw_min_len));
				return;
			}
			// The activity keeps these values before the task starts, and the same strings are the
			// task's first two parameters.
			activity.savedTel = activity.telEdit.getText().toString();
			activity.savedPassword = activity.passwordEdit.getText().toString();
			activity.taskRunning = true;
			activity.loginTask = new SyncActionTask(activity, new LoginAction(), activity.getResources().getString(R.string.loginprogress));
			activity.loginTask.execute(new Object[] {
				activity.savedTel, activity.savedPassword, activity.loginHandler
			});
			return;

		case R.id.login_txt_getpswback: 
			// Recovery starts only when checkTelNumber accepts the phone. Replies go to
			// recoverHandler.
			if(LoginActivity.checkTelNumber(activity, activity.telEdit.getText().toString()))
			{
				activity.taskRunning = true;
				activity.loginTask = new SyncActionTask(activity, new FindPasswordAction(), activity.getResources().getString(R.string.findpwdprogress));
				// The phone is read from the field again rather than from savedTel, which only a
				// login sets.
				activity.loginTask.execute(new Object[] {
					activity.telEdit.getText().toString(), activity.recoverHandler
				});
				return;
			} else
			{
				return;
			}
		}
	}
}
