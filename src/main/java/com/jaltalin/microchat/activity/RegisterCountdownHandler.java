/*
 * Shows each countdown tick's seconds, carried in msg.what, in the info view; at 0 it re-enables
 * the code button and hides the info view.
 */
package com.jaltalin.microchat.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

final class RegisterCountdownHandler extends Handler{
	
	final RegisterActivity activity;
	
	RegisterCountdownHandler(RegisterActivity activity){
		
		this.activity = activity;
	}
	
	public final void handleMessage(Message msg)
	{
    	activity.infoView.setText(msg.what + " 秒后可重新获取验证码");
		
    	Log.d("threadid", "handlerThread ---->" + String.valueOf(Thread.currentThread().getId()));
		if(msg.what == 0)
		{
			activity.authButton.setEnabled(true);
			activity.infoView.setVisibility(View.INVISIBLE);
		}
		
	}

}
