package com.jaltalin.microchat.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

final class LoginCountdownHandler extends Handler
{

	final LoginActivity activity;

	LoginCountdownHandler(LoginActivity loginactivity)
	{
		activity = loginactivity;
	}

	/**
	 * message.what carries the seconds left. At 0 the text is cleared and hidden, and the recover link becomes clickable again.
	 */
	public final void handleMessage(Message message)
	{
		activity.remindText.setText(message.what + " \u79D2\u540E\u53EF\u91CD\u65B0\u627E\u56DE");
		Log.d("threadid", "handlerThread ---->" + String.valueOf(Thread.currentThread().getId()));
		if(message.what == 0)
		{
			activity.forgetPasswordText.setClickable(true);
			activity.remindText.setText(null);
			activity.remindText.setVisibility(View.INVISIBLE);
		}
	}
}
