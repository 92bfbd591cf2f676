/*
 * Routes registration results on the main thread: success starts a login task with the activity's
 * stored phone and password, codes -2, -3, -4, -10 and -11 show the message object as a toast,
 * code 1 shows a verification error, and any other code a generic failure.
 */
package com.jaltalin.microchat.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.jaltalin.microchat.R;
import com.jaltalin.microchat.action.ActionTask;
import com.jaltalin.microchat.action.LoginAction;

final class RegisterResultHandler extends Handler
{
    final RegisterActivity activity;

    RegisterResultHandler(RegisterActivity activity)
    {
        this.activity = activity;
    	
    }
    public final void handleMessage(Message message)
    {
    	// The base handler runs first; the switch then acts on the same message.
    	super.handleMessage(message);
        switch(message.what)
        {
        case 0:
			Log.d("RegisterActivity", "regist successfully.");
			// The login result is delivered to activity.loginHandler.
			ActionTask loginTask = new ActionTask(this.activity,
					new LoginAction());
			loginTask
					.execute(new Object[] {
							RegisterActivity.getLoginTel(),
							RegisterActivity.getLoginPassword(),
							this.activity.loginHandler });
			break;
        // These codes need message.obj to be non-null, since its text becomes the toast.
        case -2:
        	
        case -11:
        case -10:
        case -3:
        case -4:

        	Log.d("RegisterActivity", "验证码错误");
        	RegisterActivity.showToast(activity, message.obj.toString());
        	break;
        	
        // Code 1 uses message.obj only in the log.
        case 1:
        	Log.d("RegisterActivity", "操作失败" + message.obj);
            Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.verification_error), Toast.LENGTH_LONG).show();
            break;
        default:
			Log.d("RegisterActivity", "操作失败" + message.obj);
			Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.opratefail), Toast.LENGTH_LONG).show();
            break;
            
        
        }
    }
}
