/*
 * Receives the password-recovery reply on the UI thread: -6 reports an unknown user, 0 starts the
 * recovery countdown and 1 reports failure. taskRunning is cleared first for any what value.
 */
package com.jaltalin.microchat.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.jaltalin.microchat.R;

final class LoginRecoverHandler extends Handler
{

	final LoginActivity activity;

	LoginRecoverHandler(LoginActivity loginactivity)
	{
		activity = loginactivity;
	}

	public final void handleMessage(Message message)
	{
		activity.taskRunning = false;
		switch(message.what)
		{
		case -6:
		{
			LoginActivity loginactivity = activity;
			LoginActivity.showToast(activity, activity.getResources().getString(R.string.user_not_exist));
			break;
		}
		case 0:
			Toast.makeText(activity, activity.getResources().getString(R.string.resoult_password), Toast.LENGTH_SHORT).show();
			// The link stays unclickable until LoginCountdownHandler receives 0, so no second
			// request can start during the wait.
			activity.forgetPasswordText.setClickable(false);
			activity.remindText.setVisibility(View.VISIBLE);
			// Each success message starts a new countdown thread.
			new Thread(new LoginCountdownRunnable(activity)).start();
			break;
		case 1:
			Log.i("LoginActivity", "\u627E\u56DE\u5BC6\u7801\u5931\u8D25" + message.obj);
			Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.fail_to_ret_psw), Toast.LENGTH_LONG).show();
			break;
		default:
			Log.d("LoginActivity", "default.");
			break;
		}
		super.handleMessage(message);
	}
}
