/*
 * Receives the startup login outcome on the UI thread. What 0 continues to the main screen. What 1
 * carries an ActionResult whose result object is a string code; it logs by code, then shows the
 * result message both as a toast and through showLoginFailed.
 */
package com.jaltalin.microchat.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.jaltalin.microchat.action.ActionResult;

final class InitHandler extends Handler
{

	final InitActivity activity;

	InitHandler(InitActivity initactivity)
	{
		activity = initactivity;
	}

	public final void handleMessage(Message message)
	{
		switch(message.what)
		{
		// What 0 is success: it registers the saved account (as InitContactsRunnable does), then
		// opens the main screen.
		case 0:
			Log.i("InitActivity", "\u767B\u9646\u6210\u529F\uFF0C\u5F00\u59CB\u83B7\u53D6\u8054\u7CFB\u4EBA\u5217\u8868");
			activity.doLogin();
			activity.goToMain();
			break;
		case 1:
		{
			Log.i("InitActivity", "\u767B\u9646\u5931\u8D25\uFF01");
			ActionResult actionresult = (ActionResult)message.obj;
			// The result object must be a String or null; with null, every equals check below is
			// false.
			String s = (String)actionresult.getResultObject();
			Log.d("InitActivity", "code:" + s);
			// Codes -6 and -5 still call doLogin before the failure is shown. Codes -1 and -10
			// only log, and any other code goes straight to the message.
			if("-6".equals(s) || "-5".equals(s))
			{
				Log.d("InitActivity", message.obj.toString());
				activity.doLogin();
			} else
			if("-1".equals(s))
			{
				Log.d("InitActivity", "\u672A\u77E5\u9519\u8BEF\u3002");
			} else
			if("-10".equals(s))
				Log.d("InitActivity", "\u767B\u5F55\u670D\u52A1\u5668\u5F02\u5E38\uFF0C\u6240\u6709\u7F51\u7EDC\u64CD\u4F5C\u90FD\u4E0D\u53EF\u7528\uFF1A" + actionresult.getResultMessage());
			Toast.makeText(activity.getApplicationContext(), actionresult.getResultMessage(), Toast.LENGTH_SHORT).show();
			InitActivity.showLoginFailed(activity, actionresult.getResultMessage());
			break;
		}
		default:
			break;
		}
		// Handler's default handling runs after the switch for every what value.
		super.handleMessage(message);
	}
}
