/*
 * Handles the login result on the main thread: code 0 opens the main activity, code 1 logs the
 * error object and shows a failure toast, any other code is ignored.
 */
package com.jaltalin.microchat.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.jaltalin.microchat.R;

final class LoginResultHandler extends Handler{
	final RegisterActivity activity;
	LoginResultHandler(RegisterActivity activity)
	{
		this.activity = activity;
		
	}

	public final void handleMessage(Message msg)
	{
		switch(msg.what)
		{
		default:
			break;

			case 1:
			
				Log.i("RegisterActivity", "登陆失败！" + msg.obj);
				Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.fail_to_login), Toast.LENGTH_SHORT).show();
				break;
			case 0:
			
				Log.i("RegisterActivity", "登陆成功，开始获取联系人列表");
				RegisterActivity.startMainActivity(activity);
				break;
			}
		
	}

}
