/*
 * Receives the login task's reply on the UI thread, clearing taskRunning first. What 0 registers
 * the account and opens the main screen; what 1 shows a dialog built from obj's text.
 */
package com.jaltalin.microchat.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class LoginHandler extends Handler
{

	final LoginActivity activity;

	LoginHandler(LoginActivity loginactivity)
	{
		activity = loginactivity;
	}

	public final void handleMessage(Message message)
	{
		activity.taskRunning = false;
		switch(message.what)
		{
		case 0:
			activity.doLogin();
			LoginActivity.goToMain(activity);
			break;
		case 1:
		{
			Log.i("LoginActivity", "\u767B\u5F55\u5931\u8D25");
			// obj must be non-null for toString.
			String s = message.obj.toString();
			LoginActivity.createDialog(activity, s).show();
			break;
		}
		default:
			Log.d("LoginActivity", "default.");
			break;
		}
		super.handleMessage(message);
	}
}
